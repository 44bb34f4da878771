/*
 * Connects the activity's annotated fields and click handler to views in the inflated layout, and
 * undoes that on unbind. The constructor looks up each required view by id and writes it into the
 * target's fields. It then gives the three clickable views debouncing listeners that forward to
 * onViewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.lanmera.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.lanmera.base.XgameImageView;

public class SingleBattleDetailActivity_ViewBinding implements Unbinder {
  private SingleBattleDetailActivity target;

  private View icBackView;
  private View relBackView;
  private View txtRuleView;

  public SingleBattleDetailActivity_ViewBinding(SingleBattleDetailActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes binding fail with the quoted field name in
    // the message.
    target.mImgGame = Utils.findRequiredViewAsType(source, R.id.img_game, "field 'mImgGame'", XgameImageView.class);
    target.mRecyclerBattles = Utils.findRequiredViewAsType(source, R.id.recycler_battles, "field 'mRecyclerBattles'", RecyclerView.class);
    target.mSwipeBattles = Utils.findRequiredViewAsType(source, R.id.swipe_battles, "field 'mSwipeBattles'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onViewClicked'");
    icBackView = view;
    // The debouncing listener drops a click that follows another before the debounce resets, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_back, "method 'onViewClicked'");
    relBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_rule, "method 'onViewClicked'");
    txtRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SingleBattleDetailActivity target = this.target;
    // A second unbind throws, so it must be called at most once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes any later unbind call hit the check above.
    this.target = null;

    target.mImgGame = null;
    target.mRecyclerBattles = null;
    target.mSwipeBattles = null;

    icBackView.setOnClickListener(null);
    icBackView = null;
    relBackView.setOnClickListener(null);
    relBackView = null;
    txtRuleView.setOnClickListener(null);
    txtRuleView = null;
  }
}
