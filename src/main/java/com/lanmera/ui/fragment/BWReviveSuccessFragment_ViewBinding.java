/*
 * Binds a title text view and a positive button from a fragment's layout into its fields, and
 * nulls them in unbind so the fragment stops referencing these views after teardown.
 */
package com.lanmera.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class BWReviveSuccessFragment_ViewBinding implements Unbinder {
  private BWReviveSuccessFragment target;

  public BWReviveSuccessFragment_ViewBinding(BWReviveSuccessFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mPositiveBtn = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'mPositiveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    BWReviveSuccessFragment target = this.target;
    // A repeated unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPositiveBtn = null;
  }
}
