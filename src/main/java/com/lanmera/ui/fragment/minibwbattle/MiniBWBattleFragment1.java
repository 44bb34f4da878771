/*
 * Drives a pre-battle screen whose widgets switch between two states, chosen by whether the host
 * activity reports under five minutes left before start. ButterKnife binds the views in
 * onCreateView, and refreshView fills them from the battle detail cached in BattleManager.
 * refreshView runs on each resume and again whenever EventBus delivers a five-minute or
 * detail-loaded event. The fragment is registered on EventBus only between onResume and onPause,
 * so no event refreshes views while paused. Clicks funnel through onViewClicked into actions that
 * each send a click report, and two flags keep exposure reports to one per display cycle.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.bumptech.glide.Glide;
import com.google.common.collect.Maps;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.XgameApplication;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleWallet;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.minibwbattle.MiniBWBattleActivity;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MiniBWBattleFragment1 extends Fragment {
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView; between those calls the
     * bound view fields below are non-null.
     */
    private Unbinder unbinder;
    @BindView(R.id.ic_back)
    ImageView mBack;
    @BindView(R.id.btn_try)
    RelativeLayout mTry;
    @BindView(R.id.txt_try)
    TextView mTxtCentral;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_time_value)
    TextView mTxtTimeValue;
    @BindView(R.id.txt_bonus_value)
    TextView mTxtBonusValue;
    @BindView(R.id.txt_open_alarm)
    TextView mTxtLeft;
    @BindView(R.id.txt_learn_rule)
    TextView mTxtRight;
    @BindView(R.id.txt_rmb_val)
    TextView mRmbVal;
    @BindView(R.id.txt_cash_val)
    TextView mCashVal;
    @BindView(R.id.rel_cash)
    RelativeLayout mRelCash;
    @BindView(R.id.view_content)
    ImageView mViewContent;

    /**
     * Stop refreshView from reporting the same exposure on every refresh; they are cleared only by
     * resetExposeFlags, on each resume and on the five-minute event.
     */
    private boolean hasExposedEnter;
    private boolean hasExposedAlarm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minibwbattle1, container, false);
        // Binding must come first because underlineTexts reads mTxtLeft and mTxtRight, which are
        // null until bound.
        unbinder = ButterKnife.bind(this, view);
        underlineTexts();
        return view;
    }

    @Override
    public void onDestroyView() {
        // unbind() nulls every bound field, so any view access after this point would throw
        // NullPointerException.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flags before refreshView lets each return to the screen report its
        // exposures once again.
        resetExposeFlags();
        // Paired with unregister in onPause so registrations stay balanced across resume cycles;
        // EventBus throws if the same subscriber is registered twice.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInto5Minutes(MiniBWBattleActivity.FiveMinuteStateEvent event) {
        Logger.log("MiniBWBattleFragment1", "onInto5Minutes()");
        resetExposeFlags();
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailLoaded(MiniBWBattleActivity.BattleDetailLoadedEvent event) {
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletLoaded(BWBattleWallet wallet) {
        updateWallet(wallet);
    }

    @OnClick({R.id.ic_back, R.id.btn_try, R.id.txt_open_alarm, R.id.txt_learn_rule, R.id.rel_invite,
            R.id.rel_cash})
    public void onViewClicked(View view) {
        // rel_invite has no field on this fragment but is still bound for clicks, so it appears
        // here.
        switch (view.getId()) {
            case R.id.ic_back:
                goBack();
                break;
            case R.id.btn_try:
                onCentralButtonClick();
                break;
            case R.id.txt_open_alarm:
                onLeftTextClick();
                break;
            case R.id.txt_learn_rule:
                onRightTextClick();
                break;
            case R.id.rel_cash:
                openCash();
                break;
            case R.id.rel_invite:
                inviteFriend();
                break;
        }
    }

    private void goBack() {
        // getActivity() may return null, and the back press is then dropped.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void underlineTexts() {
        // Adds the underline flag and keeps the paint's other flags.
        this.mTxtLeft.getPaint().setFlags(this.mTxtLeft.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.mTxtRight.getPaint().setFlags(this.mTxtRight.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Outside the five-minute window the central button opens the alarm and the left text starts a
     * trial; inside it the central button enters the game, the left text opens the alarm and the
     * right text is hidden. With no detail loaded, the time, bonus and balance texts fall back to
     * default strings.
     */
    public void refreshView() {
        BWBattleDetail bwBattleDetail = BattleManager.getInstance().getBattleDetail();
        boolean succeedToLoad = bwBattleDetail != null;
        if (!isWithinFiveMinutes()) {
            this.mTxtCentral.setText(R.string.bw_battle_open_alarm);
            // Without a detail the title is left as it was, whether from the layout or from an
            // earlier refresh.
            if (succeedToLoad)
                this.mTxtTitle.setText(bwBattleDetail.getTitle());
            mTxtRight.setVisibility(View.VISIBLE);
            mTxtLeft.setVisibility(View.VISIBLE);
            mTxtLeft.setText(R.string.bw_battle_try);

            if (canExposeAlarm()) exposeAlarm();
        } else {
            this.mTxtCentral.setText(R.string.bw_battle_enter);
            this.mTxtTitle.setText(R.string.bw_battle_start_soon);
            // INVISIBLE rather than GONE keeps the text's space, so the other widgets do not shift
            // between states.
            mTxtRight.setVisibility(View.INVISIBLE);
            mTxtLeft.setVisibility(View.VISIBLE);
            mTxtLeft.setText(R.string.bw_battle_open_alarm);

            if (canExposeEnter()) exposeEnter();
            if (canExposeAlarm()) exposeAlarm();
        }
        if (succeedToLoad) {
            this.mTxtTimeValue.setText(bwBattleDetail.getShowStartTimeStr());
            this.mTxtBonusValue.setText(bwBattleDetail.getShownBonus());
            Glide.with(this)
                    .load(bwBattleDetail.getImageBanner())
                    .into(mViewContent);
            // Balances come from the detail here but can be replaced later by updateWallet.
            this.mRmbVal.setText(BattleLauncher.formatBonus(bwBattleDetail.getTotalBonus()));
            this.mCashVal.setText(BattleLauncher.formatBonus(bwBattleDetail.getCashBonus()));

        } else {
            this.mTxtTimeValue.setText(R.string.bw_battle_start_time_default);
            this.mTxtBonusValue.setText(R.string.bw_battle_bonus_default);
            this.mRmbVal.setText(R.string.bw_battle_rmb_default);
            this.mCashVal.setText(R.string.bw_battle_rmb_default);
        }
    }

    private void updateWallet(BWBattleWallet wallet) {
        // A null wallet is ignored and the current balances stay.
        if (wallet != null) {
            this.mRmbVal.setText(BattleLauncher.formatBonus(wallet.getTotalBonus()));
            this.mCashVal.setText(BattleLauncher.formatBonus(wallet.getCashBonus()));
        }
    }

    /**
     * Threshold is 5 * 60 * 1000 = 300000 ms: 299999 remaining gives true, 300000 gives false, and
     * a negative remaining time also gives true. A host that is not MiniBWBattleActivity always
     * yields false, so the screen stays in its earlier state.
     */
    private boolean isWithinFiveMinutes() {
        FragmentActivity activity = this.getActivity();
        if (activity != null && activity instanceof MiniBWBattleActivity) {
            MiniBWBattleActivity battleActivity = (MiniBWBattleActivity) activity;
            long time = battleActivity.getRemainingTime();
            return time < 5 * 60 * 1000;
        }
        return false;
    }

    /**
     * Both branches match the central label refreshView set for the same state.
     */
    private void onCentralButtonClick() {
        Logger.log("MiniBWBattleFragment1", "onBtnCentralClick()");
        if (!isWithinFiveMinutes()) {
            openAlarm();
        } else {
            enterGame();
        }
    }

    private void onLeftTextClick() {
        // more than 5 minutes before start : try
        // within 5 minutes                 : alarmOpen
        Logger.log("MiniBWBattleFragment1", "onTxtLeftClick()");
        if (!isWithinFiveMinutes()) {
            tryPlay();
        } else {
            openAlarm();
        }
    }

    private void onRightTextClick() {
        Logger.log("MiniBWBattleFragment1", "onTxtRightClick()");
        showRules();
    }

    private void enterGame() {
        FragmentActivity activity = this.getActivity();
        // The game is entered only from MiniBWBattleActivity, but the click report is sent in
        // every case.
        if (activity != null && activity instanceof MiniBWBattleActivity) {
            MiniBWBattleActivity battleActivity = (MiniBWBattleActivity) activity;
            battleActivity.enterBWBattle();
        }
        StatisticReporter.reportClick("CLICK", null, "百万页进入游戏按钮", "btn", "小百万对战页", "小百万对战页", buildStatParams());
    }

    private void tryPlay() {
        BWBattleDetail bwBattleDetail = BattleManager.getInstance().getBattleDetail();
        // With no detail loaded nothing is launched, yet the click is still reported.
        if (bwBattleDetail != null) {
            BattleLauncher.startGame(this.getActivity(), (int) bwBattleDetail.getGameId(), bwBattleDetail.getTitle(), String.valueOf(bwBattleDetail.getGameUrl()));
        }
        StatisticReporter.reportClick("CLICK", null, "百万页试玩按钮", "btn", "小百万对战页", "小百万对战页", buildStatParams());
    }

    private void openAlarm() {
        Logger.log("MiniBWBattleFragment1", "alarmOpen()");
        BWBattleDetail bwBattleDetail = BattleManager.getInstance().getBattleDetail();
        if (bwBattleDetail != null && bwBattleDetail.getAlarmDialog() != null) {
            // Moves the server start time onto the device clock by adding the offset clientTime -
            // serverTime. Example: client 1000000, server 1000500, start 1600500 gives 1600000.
            // With an interval of 60000 and a current time of 1100000, diff = 1600000 - 60000 -
            // 1100000 = 440000 ms. Once the current time passes start minus interval, diff is
            // negative and is passed on unchanged.
            long startClientTime = bwBattleDetail.getClientTime() + bwBattleDetail.getShowStartTime() - bwBattleDetail.getServerTime();
            long currentTime = System.currentTimeMillis();
            long diff = startClientTime - bwBattleDetail.getAlarmDialog().getIntervalTime() - currentTime;
            Logger.log("MiniBWBattleFragment1", "bwBattleDetail.getBwId() : " + bwBattleDetail.getBwId());
            Logger.log("MiniBWBattleFragment1", "bwBattleDetail.getClientTime() : " + bwBattleDetail.getClientTime());
            Logger.log("MiniBWBattleFragment1", "bwBattleDetail.getShowStartTime() : " + bwBattleDetail.getShowStartTime());
            Logger.log("MiniBWBattleFragment1", "bwBattleDetail.getServerTime() : " + bwBattleDetail.getServerTime());
            Logger.log("MiniBWBattleFragment1", "startClientTime : " + startClientTime);
            Logger.log("MiniBWBattleFragment1", "bwBattleDetail.getAlarmDialog().getIntervalTime() : " + bwBattleDetail.getAlarmDialog().getIntervalTime());
            Logger.log("MiniBWBattleFragment1", "startClientTime : " + startClientTime);
            Logger.log("MiniBWBattleFragment1", "currentTime : " + currentTime);
            Logger.log("MiniBWBattleFragment1", "noticeDelay : " + diff);

            // Success is announced as soon as the alarm is scheduled; the failure toast covers
            // both a missing detail and a detail without alarm dialog settings.
            BattleManager.getInstance().scheduleAlarm(diff, bwBattleDetail.getAlarmDialog(), startClientTime, bwBattleDetail.getShowStartTimeStr(), bwBattleDetail.getBwId());
            ToastUtil.show(XgameApplication.getInstance(), R.string.bw_battle_notice_success);
        } else {
            ToastUtil.show(XgameApplication.getInstance(), R.string.bw_battle_notice_fail);
        }
        StatisticReporter.reportClick("CLICK", null, "百万页开场提醒按钮", "btn", "小百万对战页", "小百万对战页", buildStatParams());
    }

    private void showRules() {
        BattleLauncher.openRulePage(getActivity());
        StatisticReporter.reportClick("CLICK", null, "百万页了解规则按钮", "btn", "小百万对战页", "小百万对战页", buildStatParams());
    }

    private void openCash() {
        AppRouter.openWithdraw();
        StatisticReporter.reportClick("CLICK", null, "百万页提现入口按钮", "btn", "小百万对战页", "小百万对战页", buildStatParams());
    }

    private void inviteFriend() {
        MarioSdk.inviteFollower(getActivity(), AccountManager2.getInstance().getAdToken());
        StatisticReporter.reportClick("CLICK", null, "百万页邀请好友按钮", "btn", "小百万对战页", "小百万对战页", buildStatParams());
        StatisticReporter.reportPageView("收徒页", "READY", buildStatParams());
    }

    /**
     * Builds a new map on each call, taking bw_id from BattleManager rather than from the loaded
     * detail, so a report can go out before any detail exists.
     */
    private Map<String, String> buildStatParams() {
        Map<String, String> params = Maps.newHashMap();
        params.put("bw_id", String.valueOf(BattleManager.getInstance().getBwId()));
        return params;
    }

    /**
     * Reports only if not yet sent since the last reset and only when isStartTimeReached holds.
     */
    private boolean canExposeAlarm() {
        return !hasExposedAlarm && isStartTimeReached();
    }

    private void exposeAlarm() {
        StatisticReporter.reportExpose("EXPOSE", null, "百万页开场提醒按钮", "btn", null, "小百万对战页", "小百万对战页", buildStatParams(), -1);
        hasExposedAlarm = true;
    }

    private boolean canExposeEnter() {
        return !hasExposedEnter && isStartTimeReached();
    }

    private void exposeEnter() {
        StatisticReporter.reportExpose("EXPOSE", null, "百万页进入游戏按钮", "btn", null, "小百万对战页", "小百万对战页", buildStatParams(), -1);
        hasExposedEnter = true;
    }

    /**
     * True only when a detail is loaded and its server time is at or before its show start time,
     * e.g. server 100 and start 200 give true. With no detail it returns false, so no exposure is
     * reported.
     */
    private boolean isStartTimeReached() {
        BWBattleDetail bwBattleDetail = BattleManager.getInstance().getBattleDetail();
        return bwBattleDetail != null && bwBattleDetail.getServerTime() <= bwBattleDetail.getShowStartTime();
    }

    private void resetExposeFlags() {
        hasExposedEnter = false;
        hasExposedAlarm = false;
    }
}
