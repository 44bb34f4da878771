/*
 * Butter Knife binding for PKBattleDetailActivity. The constructor looks up the five annotated
 * views in the source view, assigns them to the activity's fields, and routes clicks on the rule
 * text, back icon and back row to onViewClicked through debouncing listeners. unbind, reached
 * through the Unbinder that onDestroy calls, clears those fields and listeners.
 */
package com.lanmera.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class PKBattleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind call throw.
   */
  private PKBattleDetailActivity target;

  private View viewIcBack;

  private View viewTxtRule;

  private View viewRelBack;

  public PKBattleDetailActivity_ViewBinding(final PKBattleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mImgGame = Utils.findRequiredViewAsType(source, R.id.img_game, "field 'mImgGame'", ImageView.class);
    target.mRecyclerBattles = Utils.findRequiredViewAsType(source, R.id.recycler_battles, "field 'mRecyclerBattles'", RecyclerView.class);
    target.mSwipeBattles = Utils.findRequiredViewAsType(source, R.id.swipe_battles, "field 'mSwipeBattles'", SwipeRefreshLayout.class);
    // txt_rule is looked up once and used both as the mTxtRule field and as a click source.
    view = Utils.findRequiredView(source, R.id.txt_rule, "field 'mTxtRule' and method 'onViewClicked'");
    target.mTxtRule = Utils.castView(view, R.id.txt_rule, "field 'mTxtRule'", TextView.class);
    viewTxtRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mBackText = Utils.findRequiredViewAsType(source, R.id.back_title, "field 'mBackText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onViewClicked'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_back, "method 'onViewClicked'");
    viewRelBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PKBattleDetailActivity target = this.target;
    // Guards against a double unbind by failing fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGame = null;
    target.mRecyclerBattles = null;
    target.mSwipeBattles = null;
    target.mTxtRule = null;
    target.mBackText = null;

    // Listeners are removed so the views no longer call back into the activity after unbinding.
    viewTxtRule.setOnClickListener(null);
    viewTxtRule = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewRelBack.setOnClickListener(null);
    viewRelBack = null;
  }
}
