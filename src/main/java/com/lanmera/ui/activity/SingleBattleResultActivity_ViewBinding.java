/*
 * ButterKnife binder for the single-game result activity. The constructor finds each required view
 * in the source, casts it and stores it in the target's fields. It attaches a debouncing click
 * listener to the start, ranking and back views, each forwarding to onViewClicked. It keeps those
 * three clicked views so unbind can detach their listeners. unbind clears the target's view fields
 * and its own references, and can run only once.
 */
package com.lanmera.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.lanmera.base.XgameButton;

public class SingleBattleResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private SingleBattleResultActivity target;

  /**
   * Kept only so unbind can remove their listeners; back has no field in the target, so this is
   * its only reference.
   */
  private View viewStartGame;
  private View viewAllRanking;
  private View viewBack;

  public SingleBattleResultActivity_ViewBinding(final SingleBattleResultActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.start_game, "field 'mStartGame' and method 'onViewClicked'");
    target.mStartGame = Utils.castView(view, R.id.start_game, "field 'mStartGame'", XgameButton.class);
    viewStartGame = view;
    // A DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mTvScore'", TextView.class);
    target.mScoreTitle = Utils.findRequiredViewAsType(source, R.id.score_title, "field 'mScoreTitle'", TextView.class);
    target.mIvBestOfToday = Utils.findRequiredViewAsType(source, R.id.best_for_today, "field 'mIvBestOfToday'", TextView.class);
    target.mScoreContainer = Utils.findRequiredViewAsType(source, R.id.max_score_container, "field 'mScoreContainer'", LinearLayout.class);
    target.mRankTitleLeft = Utils.findRequiredViewAsType(source, R.id.rank_title_left, "field 'mRankTitleLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_ranking, "field 'mAllRanking' and method 'onViewClicked'");
    target.mAllRanking = Utils.castView(view, R.id.all_ranking, "field 'mAllRanking'", TextView.class);
    viewAllRanking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMaxScore = Utils.findRequiredViewAsType(source, R.id.max_score, "field 'mTvMaxScore'", TextView.class);
    // Back is bound only for its click handler; no target field stores it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SingleBattleResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the exception above.
    this.target = null;

    target.mStartGame = null;
    target.mTvScore = null;
    target.mScoreTitle = null;
    target.mIvBestOfToday = null;
    target.mScoreContainer = null;
    target.mRankTitleLeft = null;
    target.mAllRanking = null;
    target.mTvMaxScore = null;

    viewStartGame.setOnClickListener(null);
    viewStartGame = null;
    viewAllRanking.setOnClickListener(null);
    viewAllRanking = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
