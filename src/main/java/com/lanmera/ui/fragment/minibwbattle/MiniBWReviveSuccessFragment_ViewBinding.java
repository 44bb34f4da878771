/*
 * Connects MiniBWReviveSuccessFragment's title and positive button fields to views found by id
 * under the root view, and nulls them on unbind. A second unbind throws IllegalStateException
 * because the first one clears the target reference.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class MiniBWReviveSuccessFragment_ViewBinding implements Unbinder {
  private MiniBWReviveSuccessFragment target;

  public MiniBWReviveSuccessFragment_ViewBinding(MiniBWReviveSuccessFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mPositiveBtn = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'mPositiveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MiniBWReviveSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPositiveBtn = null;
  }
}
