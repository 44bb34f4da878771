/*
 * Connects BWBattleFragment1's view fields and click handler to the views of its layout, and later
 * disconnects them. The constructor looks up each required view in the source, checks its type and
 * stores it on the fragment. Five of these views (back, try, learn-rule, cash and invite) also get
 * a debouncing click listener that forwards to the fragment's onViewClicked. Those five are kept
 * here so that unbind can remove the listeners. unbind may run only once; it clears the fragment's
 * fields and the listeners so the fragment no longer holds the views.
 */
package com.lanmera.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class BWBattleFragment1_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private BWBattleFragment1 target;

  private View backView;

  private View tryView;

  private View learnRuleView;

  private View cashView;

  private View inviteView;

  public BWBattleFragment1_ViewBinding(final BWBattleFragment1 target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.ic_back, "field 'mBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so
    // onViewClicked gets one call per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked receives the clicked view, so one handler can tell the five targets apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_try, "field 'mTry' and method 'onViewClicked'");
    target.mTry = Utils.castView(view, R.id.btn_try, "field 'mTry'", RelativeLayout.class);
    tryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are bound without listeners.
    target.mTxtTry = Utils.findRequiredViewAsType(source, R.id.txt_try, "field 'mTxtTry'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtTimeValue = Utils.findRequiredViewAsType(source, R.id.txt_time_value, "field 'mTxtTimeValue'", TextView.class);
    target.mTxtBonusValue = Utils.findRequiredViewAsType(source, R.id.txt_bonus_value, "field 'mTxtBonusValue'", TextView.class);
    target.mOpenAlarm = Utils.findRequiredViewAsType(source, R.id.txt_open_alarm, "field 'mOpenAlarm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_learn_rule, "field 'mLearnRule' and method 'onViewClicked'");
    target.mLearnRule = Utils.castView(view, R.id.txt_learn_rule, "field 'mLearnRule'", TextView.class);
    learnRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRmbVal = Utils.findRequiredViewAsType(source, R.id.txt_rmb_val, "field 'mRmbVal'", TextView.class);
    target.mCashVal = Utils.findRequiredViewAsType(source, R.id.txt_cash_val, "field 'mCashVal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_cash, "field 'mRelCash' and method 'onViewClicked'");
    target.mRelCash = Utils.castView(view, R.id.rel_cash, "field 'mRelCash'", RelativeLayout.class);
    cashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mViewContent'", ImageView.class);
    // The invite view gets a listener but no fragment field, so only inviteView here refers to it.
    view = Utils.findRequiredView(source, R.id.rel_invite, "method 'onViewClicked'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BWBattleFragment1 target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTry = null;
    target.mTxtTry = null;
    target.mTxtTitle = null;
    target.mTxtTimeValue = null;
    target.mTxtBonusValue = null;
    target.mOpenAlarm = null;
    target.mLearnRule = null;
    target.mRmbVal = null;
    target.mCashVal = null;
    target.mRelCash = null;
    target.mViewContent = null;

    // Listeners are removed through the kept views, because the fragment's fields were just nulled
    // and the invite view never had a fragment field.
    backView.setOnClickListener(null);
    backView = null;
    tryView.setOnClickListener(null);
    tryView = null;
    learnRuleView.setOnClickListener(null);
    learnRuleView = null;
    cashView.setOnClickListener(null);
    cashView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
