/*
 * Connects BWBattleRuleActivity's view fields to views found under source and sends ic_back clicks
 * to target.onViewClicked through a DebouncingOnClickListener, which drops rapid repeat clicks.
 * unbind nulls those fields and detaches the click listener, and can succeed only once.
 */
package com.lanmera.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class BWBattleRuleActivity_ViewBinding implements Unbinder {
  private BWBattleRuleActivity target;

  /**
   * Held only so unbind can detach the click listener after target's fields are cleared.
   */
  private View backView;

  public BWBattleRuleActivity_ViewBinding(final BWBattleRuleActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception thrown when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.ic_back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_battle_title, "field 'mTitle'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.txt_battle_des, "field 'mDes'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.txt_time_value, "field 'mTime'", TextView.class);
    target.mBonus = Utils.findRequiredViewAsType(source, R.id.txt_bonus_value, "field 'mBonus'", TextView.class);
  }

  @Override
  public void unbind() {
    BWBattleRuleActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mDes = null;
    target.mTime = null;
    target.mBonus = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
