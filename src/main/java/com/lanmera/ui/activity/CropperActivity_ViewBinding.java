/*
 * Copies four views found under a source view into a CropperActivity's fields when constructed,
 * and sets those fields back to null on unbind so the activity no longer holds them.
 */
package com.lanmera.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropperActivity_ViewBinding implements Unbinder {
  private CropperActivity target;

  public CropperActivity_ViewBinding(CropperActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given type, so
    // a layout missing any of these views stops binding here.
    target.mCropImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
    target.mCancel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mRotateImageview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rotate_imageview, "field 'mRotateImageview'", ImageView.class);
    target.mSure = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sure, "field 'mSure'", TextView.class);
  }

  @Override
  public void unbind() {
    CropperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;
    target.mCancel = null;
    target.mRotateImageview = null;
    target.mSure = null;
  }
}
