/*
 * Connects MiniBWBattleRuleActivity to its layout. The constructor looks up the back icon and four
 * text views in the source view, stores them in the activity's fields and routes back-icon clicks
 * to onViewClicked through a debouncing listener. unbind clears those references and the listener.
 */
package com.lanmera.ui.activity.minibwbattle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class MiniBWBattleRuleActivity_ViewBinding implements Unbinder {
  private MiniBWBattleRuleActivity target;

  private View backIconView;

  public MiniBWBattleRuleActivity_ViewBinding(final MiniBWBattleRuleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.ic_back, "field 'mBack'", ImageView.class);
    // The back icon is kept here so unbind can remove its click listener after the activity's
    // field is cleared.
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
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
    MiniBWBattleRuleActivity target = this.target;
    // target is set to null on the first call, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mDes = null;
    target.mTime = null;
    target.mBonus = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
