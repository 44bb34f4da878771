/*
 * Binds a GamesPrixView to its inflated layout in the ButterKnife pattern: the constructor looks
 * up each required child by id, stores the ones the target reads into its fields, and attaches
 * debounced click listeners that forward taps to the target's handler methods. The six clickable
 * views are also kept in this binding's own fields, because unbind needs them to detach the
 * listeners after the target's fields are cleared. The constructor must run before unbind, and
 * unbind may run only once; a second call throws.
 */
package com.lanmera.home2.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class GamesPrixView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private GamesPrixView target;

  /**
   * Holds the clickable view so unbind can remove its listener, since the target has no field for
   * it.
   */
  private View myRankingEnterView;

  private View game1View;

  private View game2View;

  private View game3View;

  private View challengeNowView;

  private View allRankingView;

  public GamesPrixView_ViewBinding(final GamesPrixView target, View source) {
    this.target = target;

    // One local is reused for each clickable view in turn; each value is copied into its matching
    // field before the next lookup overwrites it.
    View view;
    // Each lookup fails if the id is missing from source or the view has another type; the quoted
    // text names the field in that failure message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImg1 = Utils.findRequiredViewAsType(source, R.id.iv_img1, "field 'mImg1'", ImageView.class);
    target.mImg2 = Utils.findRequiredViewAsType(source, R.id.iv_img2, "field 'mImg2'", ImageView.class);
    target.mImg3 = Utils.findRequiredViewAsType(source, R.id.iv_img3, "field 'mImg3'", ImageView.class);
    target.mTvText1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'mTvText1'", TextView.class);
    target.mTvText2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'mTvText2'", TextView.class);
    target.mTvText3 = Utils.findRequiredViewAsType(source, R.id.tv_text3, "field 'mTvText3'", TextView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'mTvRank'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mTvScore'", TextView.class);
    // The three selection markers are bound as plain View, so no type cast is checked for them.
    target.mVSelect1 = Utils.findRequiredView(source, R.id.selected_1, "field 'mVSelect1'");
    target.mVSlected2 = Utils.findRequiredView(source, R.id.selected_2, "field 'mVSlected2'");
    target.mVSlected3 = Utils.findRequiredView(source, R.id.selected_3, "field 'mVSlected3'");
    target.mTvPacket = Utils.findRequiredViewAsType(source, R.id.tv_rank_packet, "field 'mTvPacket'", TextView.class);
    target.mTvPacketCenter = Utils.findRequiredViewAsType(source, R.id.tv_rank_packet_center, "field 'mTvPacketCenter'", TextView.class);
    target.mTvPacketRight = Utils.findRequiredViewAsType(source, R.id.tv_rank_packet_right, "field 'mTvPacketRight'", TextView.class);
    target.mTvRankTextLeft = Utils.findRequiredViewAsType(source, R.id.tv_rank_left, "field 'mTvRankTextLeft'", TextView.class);
    target.mTvRankTextRight = Utils.findRequiredViewAsType(source, R.id.tv_rank_right, "field 'mTvRankTextRight'", TextView.class);
    target.mTvRankTextCenter = Utils.findRequiredViewAsType(source, R.id.tv_rank_center, "field 'mTvRankTextCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_ranking_enter, "method 'onRankingEnterClick'");
    myRankingEnterView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches the handler
    // once; these handlers take no View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRankingEnterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_game1, "method 'onGame1Click'");
    game1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGame1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_game2, "method 'onGame2Click'");
    game2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGame2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_game3, "method 'onGame3Click'");
    game3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGame3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.challenge_now, "method 'onChallengeClick'");
    challengeNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChallengeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_ranking, "method 'onAllRankClick'");
    allRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllRankClick();
      }
    });
  }

  @Override
  public void unbind() {
    GamesPrixView target = this.target;
    // Guards against a second unbind, which would otherwise reset fields on a target this binding
    // no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets below, so the guard above fires on any later call even if a later
    // step throws.
    this.target = null;

    target.mTvTitle = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mImg3 = null;
    target.mTvText1 = null;
    target.mTvText2 = null;
    target.mTvText3 = null;
    target.mTvRank = null;
    target.mTvScore = null;
    target.mVSelect1 = null;
    target.mVSlected2 = null;
    target.mVSlected3 = null;
    target.mTvPacket = null;
    target.mTvPacketCenter = null;
    target.mTvPacketRight = null;
    target.mTvRankTextLeft = null;
    target.mTvRankTextRight = null;
    target.mTvRankTextCenter = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that call into the target.
    myRankingEnterView.setOnClickListener(null);
    myRankingEnterView = null;
    game1View.setOnClickListener(null);
    game1View = null;
    game2View.setOnClickListener(null);
    game2View = null;
    game3View.setOnClickListener(null);
    game3View = null;
    challengeNowView.setOnClickListener(null);
    challengeNowView = null;
    allRankingView.setOnClickListener(null);
    allRankingView = null;
  }
}
