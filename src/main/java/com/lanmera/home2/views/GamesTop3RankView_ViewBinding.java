/*
 * Connects a GamesTop3RankView to the views inside its layout through Butterknife. The constructor
 * looks up each required view by id, writes it into the target's fields, and wires the three rank
 * containers to the target's onRankClick. unbind undoes this exactly once, clearing those fields
 * and removing the click listeners. The target's fields are usable only between construction and
 * unbind.
 */
package com.lanmera.home2.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class GamesTop3RankView_ViewBinding implements Unbinder {
  private GamesTop3RankView target;

  /**
   * The three rank container views are kept here so that unbind can detach their click listeners
   * after the target's fields are cleared.
   */
  private View rankClickView1;

  private View rankClickView2;

  private View rankClickView3;

  public GamesTop3RankView_ViewBinding(final GamesTop3RankView target, View source) {
    this.target = target;

    target.mImg1 = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mImg1'", ImageView.class);
    target.mImg2 = Utils.findRequiredViewAsType(source, R.id.iv_img2, "field 'mImg2'", ImageView.class);
    target.mImg3 = Utils.findRequiredViewAsType(source, R.id.iv_img3, "field 'mImg3'", ImageView.class);
    target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle1'", TextView.class);
    target.mTvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'mTvTitle2'", TextView.class);
    target.mTvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'mTvTitle3'", TextView.class);
    target.mTvNums = Utils.findRequiredViewAsType(source, R.id.tv_online_nums, "field 'mTvNums'", TextView.class);
    target.mTvNums2 = Utils.findRequiredViewAsType(source, R.id.tv_online_nums2, "field 'mTvNums2'", TextView.class);
    target.mTvNums3 = Utils.findRequiredViewAsType(source, R.id.tv_online_nums3, "field 'mTvNums3'", TextView.class);
    View view;
    // Each rank container is both a GamesBeanHolder field and the click source; the lookup
    // requires the view to exist, and castView requires it to implement GamesBeanHolder.
    view = Utils.findRequiredView(source, R.id.rank_content_1, "field 'mRankView1' and method 'onRankClick'");
    target.mRankView1 = Utils.castView(view, R.id.rank_content_1, "field 'mRankView1'", GamesBeanHolder.class);
    rankClickView1 = view;
    // The debouncing listener keeps rapid repeated taps from calling onRankClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_content_2, "field 'mRankView2' and method 'onRankClick'");
    target.mRankView2 = Utils.castView(view, R.id.rank_content_2, "field 'mRankView2'", GamesBeanHolder.class);
    rankClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_content_3, "field 'mRankView3' and method 'onRankClick'");
    target.mRankView3 = Utils.castView(view, R.id.rank_content_3, "field 'mRankView3'", GamesBeanHolder.class);
    rankClickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GamesTop3RankView target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg1 = null;
    target.mImg2 = null;
    target.mImg3 = null;
    target.mTvTitle1 = null;
    target.mTvTitle2 = null;
    target.mTvTitle3 = null;
    target.mTvNums = null;
    target.mTvNums2 = null;
    target.mTvNums3 = null;
    target.mRankView1 = null;
    target.mRankView2 = null;
    target.mRankView3 = null;

    // Removing the listeners stops the container views from holding callbacks into the released
    // target.
    rankClickView1.setOnClickListener(null);
    rankClickView1 = null;
    rankClickView2.setOnClickListener(null);
    rankClickView2 = null;
    rankClickView3.setOnClickListener(null);
    rankClickView3 = null;
  }
}
