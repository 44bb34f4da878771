/*
 * Binds GamesRankItemView's fields to the children of its inflated layout and clears them on
 * unbind; the row has no click handlers, so no views are kept here. The constructor throws if any
 * id is missing or has the wrong type, and unbind throws when called a second time.
 */
package com.lanmera.home2.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.lanmera.ui.view.DownloadingProgress;

public class GamesRankItemView_ViewBinding implements Unbinder {
  private GamesRankItemView target;

  public GamesRankItemView_ViewBinding(GamesRankItemView target, View source) {
    this.target = target;

    target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mTvIndex'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.downloadingProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'downloadingProgress'", DownloadingProgress.class);
    target.mLabelViews = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mLabelViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'mLabelViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_label3, "field 'mLabelViews'", TextView.class));
    target.mVLines = Utils.listOf(Utils.findRequiredView(source, R.id.line, "field 'mVLines'"), Utils.findRequiredView(source, R.id.line2, "field 'mVLines'"));
  }

  @Override
  public void unbind() {
    GamesRankItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvIndex = null;
    target.mIvImg = null;
    target.mTvTitle = null;
    target.downloadingProgress = null;
    target.mLabelViews = null;
    target.mVLines = null;
  }
}
