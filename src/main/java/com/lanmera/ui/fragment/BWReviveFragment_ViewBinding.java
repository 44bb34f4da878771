/*
 * Binds eight views of a fragment's layout into its fields and clears them in unbind: a lose panel
 * with its title and button, and a revive panel with a title, a message and two buttons. The
 * bindings last from construction until the single allowed unbind call. After that call the
 * fragment holds no references to these views.
 */
package com.lanmera.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class BWReviveFragment_ViewBinding implements Unbinder {
  private BWReviveFragment target;

  public BWReviveFragment_ViewBinding(BWReviveFragment target, View source) {
    this.target = target;

    target.mLoseLayout = Utils.findRequiredViewAsType(source, R.id.lose_layout, "field 'mLoseLayout'", LinearLayout.class);
    target.mLoseTitle = Utils.findRequiredViewAsType(source, R.id.lose_title, "field 'mLoseTitle'", TextView.class);
    target.mLoseBtn = Utils.findRequiredViewAsType(source, R.id.lose_btn, "field 'mLoseBtn'", Button.class);
    target.mReviveLayout = Utils.findRequiredViewAsType(source, R.id.revive_layout, "field 'mReviveLayout'", LinearLayout.class);
    // The ids tv_title and btn_positive are also bound by the revive-success binder, but each
    // binder searches only the source view it was given.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mMsg'", TextView.class);
    target.mNegativeBtn = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'mNegativeBtn'", Button.class);
    target.mPositiveBtn = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'mPositiveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    BWReviveFragment target = this.target;
    // A second unbind throws rather than repeating the cleanup, because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoseLayout = null;
    target.mLoseTitle = null;
    target.mLoseBtn = null;
    target.mReviveLayout = null;
    target.mTitle = null;
    target.mMsg = null;
    target.mNegativeBtn = null;
    target.mPositiveBtn = null;
  }
}
