/*
 * Connects MiniBWReviveFragment's eight view fields to views found by id under the given root
 * view, and clears them again on unbind. The constructor fills every field at once. Unbind nulls
 * the same eight and refuses a second call.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class MiniBWReviveFragment_ViewBinding implements Unbinder {
  private MiniBWReviveFragment target;

  /**
   * Each lookup throws if source has no view with that id, or if the view found is not of the
   * stated type. The quoted field name goes into that error message.
   */
  public MiniBWReviveFragment_ViewBinding(MiniBWReviveFragment target, View source) {
    this.target = target;

    target.mLoseLayout = Utils.findRequiredViewAsType(source, R.id.lose_layout, "field 'mLoseLayout'", LinearLayout.class);
    target.mLoseTitle = Utils.findRequiredViewAsType(source, R.id.lose_title, "field 'mLoseTitle'", TextView.class);
    target.mLoseBtn = Utils.findRequiredViewAsType(source, R.id.lose_btn, "field 'mLoseBtn'", Button.class);
    target.mReviveLayout = Utils.findRequiredViewAsType(source, R.id.revive_layout, "field 'mReviveLayout'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mMsg'", TextView.class);
    target.mNegativeBtn = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'mNegativeBtn'", Button.class);
    target.mPositiveBtn = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'mPositiveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MiniBWReviveFragment target = this.target;
    // The target reference is cleared before the fields are nulled, so a second unbind stops here
    // instead of nulling fields of a target it no longer holds.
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
