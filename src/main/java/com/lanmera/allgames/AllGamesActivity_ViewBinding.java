/*
 * Connects an AllGamesActivity to its layout: the constructor looks up the pager, tab strip,
 * spinner and alert stub by id and wires the back button to goback, and unbind later clears those
 * references.
 */
package com.lanmera.allgames;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.lanmera.allgames.views.tablayoutext.TabLayoutExt;

public class AllGamesActivity_ViewBinding implements Unbinder {
  private AllGamesActivity target;

  private View viewGoBack;

  public AllGamesActivity_ViewBinding(final AllGamesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // keep these ids.
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    target.mTlTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'mTlTabs'", TabLayoutExt.class);
    target.mLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'mLoading'");
    target.mVsAlert = Utils.findRequiredViewAsType(source, R.id.vs_alert_layout, "field 'mVsAlert'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.go_back, "method 'goback'");
    viewGoBack = view;
    // The debouncing listener filters rapid repeated taps before calling goback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goback();
      }
    });
  }

  @Override
  public void unbind() {
    AllGamesActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpContent = null;
    target.mTlTabs = null;
    target.mLoading = null;
    target.mVsAlert = null;

    // The back view is kept in viewGoBack only so its listener can be removed here.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
  }
}
