/*
 * Binds a GuideActivity's banner, skip text and enter layout from a source view, and routes clicks
 * on the skip and enter views to the same onViewClicked method, which receives the clicked view.
 * Unbind clears the fields and removes both click listeners, so the views no longer call into the
 * activity.
 */
package com.lanmera.ui.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baiwan.pk.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * The view is kept here so unbind can detach its listener after the activity's own field has
   * been nulled.
   */
  private View guideSkipView;

  private View guideEnterView;

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    target.mBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.guide_skip, "field 'mGuideSkip' and method 'onViewClicked'");
    target.mGuideSkip = butterknife.internal.Utils.castView(view, R.id.guide_skip, "field 'mGuideSkip'", TextView.class);
    guideSkipView = view;
    // ButterKnife's debouncing listener ignores further clicks until the re-enable step it posts
    // has run, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.guide_enter, "field 'mGuideEnterBtn' and method 'onViewClicked'");
    target.mGuideEnterBtn = butterknife.internal.Utils.castView(view, R.id.guide_enter, "field 'mGuideEnterBtn'", ConstraintLayout.class);
    guideEnterView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mGuideSkip = null;
    target.mGuideEnterBtn = null;

    guideSkipView.setOnClickListener(null);
    guideSkipView = null;
    guideEnterView.setOnClickListener(null);
    guideEnterView = null;
  }
}
