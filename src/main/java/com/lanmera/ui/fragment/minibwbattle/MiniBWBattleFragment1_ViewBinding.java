/*
 * Links MiniBWBattleFragment1 to its layout: the constructor looks up each required view by id
 * under source, casts it and stores it in the fragment's fields. Clickable views also get a
 * debouncing listener that forwards to onViewClicked. unbind() clears those fields and listeners
 * and nulls target, so a second call throws. An instance is what ButterKnife.bind returns in the
 * fragment's onCreateView, and the fragment calls unbind() in onDestroyView.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

/**
 * Finds the fragment's views, assigns them to its fields and routes their clicks to
 * onViewClicked(). unbind() undoes all of this.
 */
public class MiniBWBattleFragment1_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null to detect a repeated call.
     */
    private MiniBWBattleFragment1 target;

    /**
     * Clickable views are held here so unbind() can remove their listeners. This includes rel_invite,
     * which has no field on the fragment.
     */
    private View viewBack;
    private View viewTry;
    private View viewOpenAlarm;
    private View viewLearnRule;
    private View viewCash;
    private View viewInvite;

    /**
     * findRequiredView and findRequiredViewAsType throw IllegalStateException when an id is absent
     * from source, and castView throws when the view has the wrong type, so a layout lacking any
     * of these ids fails here rather than later.
     */
    public MiniBWBattleFragment1_ViewBinding(final MiniBWBattleFragment1 target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error message when the view is missing or of
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.ic_back, "field 'mBack'", ImageView.class);
        viewBack = view;
        // This listener keeps a reference to the fragment until unbind() removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_try, "field 'mTry' and method 'onViewClicked'");
        target.mTry = Utils.castView(view, R.id.btn_try, "field 'mTry'", RelativeLayout.class);
        viewTry = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables, so a fast
        // double tap runs the fragment's action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are looked up and cast in one step, and no extra reference
        // to them is kept.
        target.mTxtCentral = Utils.findRequiredViewAsType(source, R.id.txt_try, "field 'mTxtCentral'", TextView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTxtTimeValue = Utils.findRequiredViewAsType(source, R.id.txt_time_value, "field 'mTxtTimeValue'", TextView.class);
        target.mTxtBonusValue = Utils.findRequiredViewAsType(source, R.id.txt_bonus_value, "field 'mTxtBonusValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_open_alarm, "field 'mTxtLeft' and method 'onViewClicked'");
        target.mTxtLeft = Utils.castView(view, R.id.txt_open_alarm, "field 'mTxtLeft'", TextView.class);
        viewOpenAlarm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_learn_rule, "field 'mTxtRight' and method 'onViewClicked'");
        target.mTxtRight = Utils.castView(view, R.id.txt_learn_rule, "field 'mTxtRight'", TextView.class);
        viewLearnRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRmbVal = Utils.findRequiredViewAsType(source, R.id.txt_rmb_val, "field 'mRmbVal'", TextView.class);
        target.mCashVal = Utils.findRequiredViewAsType(source, R.id.txt_cash_val, "field 'mCashVal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rel_cash, "field 'mRelCash' and method 'onViewClicked'");
        target.mRelCash = Utils.castView(view, R.id.rel_cash, "field 'mRelCash'", RelativeLayout.class);
        viewCash = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mViewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mViewContent'", ImageView.class);
        // The description names only the method, since this view is bound for clicks and never
        // assigned to a fragment field.
        view = Utils.findRequiredView(source, R.id.rel_invite, "method 'onViewClicked'");
        viewInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the field, so the rest of this method can
        // still reach the fragment.
        MiniBWBattleFragment1 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBack = null;
        target.mTry = null;
        target.mTxtCentral = null;
        target.mTxtTitle = null;
        target.mTxtTimeValue = null;
        target.mTxtBonusValue = null;
        target.mTxtLeft = null;
        target.mTxtRight = null;
        target.mRmbVal = null;
        target.mCashVal = null;
        target.mRelCash = null;
        target.mViewContent = null;

        // Removing each listener drops the anonymous class's captured reference to the fragment,
        // so the views no longer keep it reachable.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTry.setOnClickListener(null);
        viewTry = null;
        viewOpenAlarm.setOnClickListener(null);
        viewOpenAlarm = null;
        viewLearnRule.setOnClickListener(null);
        viewLearnRule = null;
        viewCash.setOnClickListener(null);
        viewCash = null;
        viewInvite.setOnClickListener(null);
        viewInvite = null;
    }
}
