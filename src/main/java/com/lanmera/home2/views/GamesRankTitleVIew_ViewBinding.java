/*
 * Binds GamesRankTitleVIew to its layout: each of the two tab text views is both stored in a field
 * and given a debounced click listener that calls the matching handler with the tapped view.
 * unbind clears the fields and listeners, and throws if run twice.
 */
package com.lanmera.home2.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class GamesRankTitleVIew_ViewBinding implements Unbinder {
  private GamesRankTitleVIew target;

  private View hotView;

  private View latestView;

  public GamesRankTitleVIew_ViewBinding(final GamesRankTitleVIew target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'mTvHot' and method 'showHotData'");
    // castView reuses the view found above, so one lookup serves both the field and the click
    // handler, and the quoted text names both in any failure message.
    target.mTvHot = Utils.castView(view, R.id.tv_hot, "field 'mTvHot'", TextView.class);
    hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHotData(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_latest, "field 'mTvLatest' and method 'showLatestData'");
    target.mTvLatest = Utils.castView(view, R.id.tv_latest, "field 'mTvLatest'", TextView.class);
    latestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLatestData(v);
      }
    });
  }

  @Override
  public void unbind() {
    GamesRankTitleVIew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHot = null;
    target.mTvLatest = null;

    hotView.setOnClickListener(null);
    hotView = null;
    latestView.setOnClickListener(null);
    latestView = null;
  }
}
