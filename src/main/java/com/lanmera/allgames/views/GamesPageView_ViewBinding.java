/*
 * Connects a GamesPageView to its inflated layout: the constructor looks up the list, spinner and
 * alert stub by id, throwing if any is missing or of the wrong type, and unbind clears them.
 */
package com.lanmera.allgames.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class GamesPageView_ViewBinding implements Unbinder {
  private GamesPageView target;

  public GamesPageView_ViewBinding(GamesPageView target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'mRvList'", RecyclerView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'mLoading'");
    target.mVsAlert = Utils.findRequiredViewAsType(source, R.id.vs_alert_layout, "field 'mVsAlert'", ViewStub.class);
  }

  @Override
  public void unbind() {
    GamesPageView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mLoading = null;
    target.mVsAlert = null;
  }
}
