/*
 * Runs the countdown screen for a scheduled battle: onCreate reads the battle id from the launch
 * URI and requests the battle detail. The detail callback converts the server's start time into
 * local clock time and stores it in startTime. A one-second watchdog tick then compares the
 * remaining time against five-minute and one-minute thresholds, moves state from far to near to
 * imminent, swaps between the two fragments, sends one join request and hands off to the battle
 * launcher in the final second. Match results can arrive from the join response or from an
 * EventBus push, and both write into the shared BattleManager singletons.
 */
package com.lanmera.ui.activity.minibwbattle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baiwan.pk.R;
import com.google.common.collect.Maps;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.ui.DialogHelper;
import com.lanmera.base.ApiProvider;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.battle.model.BWBattleWallet;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.JsonParser;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.push.request.PushRequestB;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.fragment.minibwbattle.MiniBWBattleFragment1;
import com.lanmera.ui.fragment.minibwbattle.MiniBWBattleFragment2;
import com.lanmera.util.dialog.operatedialog.SimpleDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MiniBWBattleActivity extends com.lanmera.ui.activity.BaseActivity {

    /**
     * Posted on EventBus with no payload when the watchdog moves the countdown from the far range
     * into the near range; subscribers react to the event type alone.
     */
    public static final class FiveMinuteStateEvent {
    }

    /**
     * Posted after valid battle detail has been stored in BattleManager and the state initialised,
     * so subscribers can read the detail from there.
     */
    public static final class BattleDetailLoadedEvent {
    }

    /**
     * Forwards a non-null wallet response to EventBus subscribers; null responses and failures are
     * only logged. Built without an activity, unlike the detail and match callbacks.
     */
    private static class BattleWalletCallback extends ActivityCallback<BWBattleWallet> {

        @Override
        public void afterSuccess(BWBattleWallet response, boolean noError) {
            Logger.log(TAG, "BWBattleWalletCallback.onResponse() : " + response);
            if (response != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(response);
            }
        }

        @Override
        public void afterFailure(BWBattleWallet response, boolean noError) {
            Logger.log(TAG, "BWBattleWalletCallback.onFailure()");
        }
    }

    private static class BattleDetailCallback extends ActivityCallback<BWBattleDetail> {

        public BattleDetailCallback(MiniBWBattleActivity activity) {
            super(activity);
        }

        @Override
        public void afterSuccess(BWBattleDetail response, boolean success) {
            Logger.log(TAG, "BWBattleDetailCallback.onResponse() : " + response);
            // Clears the previous battle's state before storing the new one, so a stale match
            // result or detail cannot carry over.
            BattleManager.getInstance().clear();
            if (success) {
                if (((MiniBWBattleActivity) getActivity()).loadingDialog != null) {
                    ((MiniBWBattleActivity) getActivity()).loadingDialog.dismissDialog();
                }
                if (response == null || response.getUserId() <= 0) {
                    ((MiniBWBattleActivity) getActivity()).showFailDialog();
                } else {
                    // Stamps the local receive time; both this method and checkBattleStartTime
                    // derive the local start time from it.
                    response.setClientTime(System.currentTimeMillis());
                    BattleManager.getInstance().setBwId(response.getBwId());
                    BattleManager.getInstance().setBattleDetail(response);
                    logTime("getServerTime", response.getServerTime());
                    logTime("getShowStartTime", response.getShowStartTime());
                    logTime("getOpenDoorTime", response.getOpenDoorTime());
                    logTime("getCloseDoorTime", response.getCloseDoorTime());
                    logTime("getRealStartTime", response.getRealStartTime());
                    logTime("getFirstRoundMatchOverTime", response.getFirstRoundMatchOverTime());
                    logTime("getClientTime", response.getClientTime());
                    long nowTime = response.getClientTime();
                    // Translates the server's start into device time by adding the server-side gap
                    // to the local receive time. Example: serverTime 1,000,000, showStartTime
                    // 1,420,000 and clientTime 5,000,000 give startTime 5,420,000, seven minutes
                    // ahead, so initState picks STATE_FAR.
                    long startTime = nowTime + (response.getShowStartTime() - response.getServerTime());
                    ((MiniBWBattleActivity) getActivity()).startTime = startTime;
                    ((MiniBWBattleActivity) getActivity()).initState();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BattleDetailLoadedEvent());
                    // Server already past the show start: no watchdog is started, the page view is
                    // reported with missing_status 1, and the method returns before the normal
                    // report below.
                    if (response.getServerTime() > response.getShowStartTime()) {
                        Logger.log(TAG, "BWBattleDetailCallback.onResponse() : over start time");
                        ((MiniBWBattleActivity) getActivity()).showDoorClosedDialog(response.getOverTimeStr());
                        reportReady(true, ((MiniBWBattleActivity) getActivity()).battleId);
                        return;
                    }
                    ((MiniBWBattleActivity) getActivity()).startWatchDog(startTime);
                }
                // Also reached after the fail dialog for an invalid detail, so that case reports
                // missing_status 0 as well.
                reportReady(false, ((MiniBWBattleActivity) getActivity()).battleId);
            }
        }

        @Override
        public void afterFailure(BWBattleDetail response, boolean success) {
            Logger.log(TAG, "BWBattleDetailCallback.onFailure() : " + response);
            BattleManager.getInstance().clear();
            if (success) {
                if (((MiniBWBattleActivity) getActivity()).loadingDialog != null) {
                    ((MiniBWBattleActivity) getActivity()).loadingDialog.dismissDialog();
                }
                ((MiniBWBattleActivity) getActivity()).showFailDialog();
                reportReady(false, ((MiniBWBattleActivity) getActivity()).battleId);
            }
        }
    }

    /**
     * Only logs the outcome of the cancel request; the back-press handler navigates home without
     * waiting for it.
     */
    private static class CancelBattleCallback extends ActivityCallback<Void> {

        @Override
        public void afterSuccess(Void response, boolean noError) {
            Logger.log(TAG, "CancelBWBattleCallback.onResponse()");
        }

        @Override
        public void afterFailure(Void response, boolean noError) {
            Logger.log(TAG, "CancelBWBattleCallback.onFailure()");
        }
    }

    private static class MatchResultCallback extends ActivityCallback<BWBattleMatchResult> {

        /**
         * Game URL from the battle detail, captured at join time and stored next to the room id
         * once a match arrives.
         */
        private String gameUrl;

        public MatchResultCallback(MiniBWBattleActivity activity, String gameURL) {
            super(activity);
            gameUrl = gameURL;
        }

        @Override
        public void afterSuccess(BWBattleMatchResult response, boolean noError) {
            Logger.log(TAG, "BWBattleMatchResultCallback.onResponse() : " + response);
            // match status 2 means an opponent has been matched
            if (response != null
                    && response.getMatchStatus() == 2
                    && noError) {
                response.setClientTime(System.currentTimeMillis());
                Logger.log(TAG, "BWBattleMatchResultCallback.onResponse() : has match");
                ((MiniBWBattleActivity) getActivity()).hasMatch = true;
                BattleManager.getInstance().setMatchResult(response);
                BattleManager2.getInstance().setRoomId(response.getRoomId());
                BattleManager2.getInstance().setGameUrl(gameUrl);
            }
        }

        @Override
        public void afterFailure(BWBattleMatchResult response, boolean noError) {
            Logger.log(TAG, "BWBattleMatchResultCallback.onFailure() : " + response);
            if (noError) {
                ((MiniBWBattleActivity) getActivity()).showFailDialog();
            }
        }
    }

    /**
     * Drives the one-second countdown tick. It holds the activity only weakly, so a queued delayed
     * message does not keep a closed activity reachable.
     */
    private static class WatchDogHandler extends Handler {

        private WeakReference<MiniBWBattleActivity> activityRef;

        public WatchDogHandler(MiniBWBattleActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void start() {
            dispatchWatchDog();
        }

        /**
         * Removes pending ticks so the chain ends; startWatchDog and stopWatchDog rely on this
         * before discarding the handler.
         */
        public void stop() {
            removeMessages(WD_APP_ID);
        }

        @Override
        public void handleMessage(Message msg) {
            dispatchWatchDog();
        }

        /**
         * Each tick runs onWatchDog and then schedules the next one WD_INTERVAL later; once the
         * activity is finishing, destroyed or collected, no new message is sent and the chain
         * stops by itself.
         */
        private void dispatchWatchDog() {
            if (activityRef != null) {
                MiniBWBattleActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()
                        && !activity.isDestroyed()) {
                    activity.onWatchDog();
                    sendEmptyMessageDelayed(WD_APP_ID, WD_INTERVAL);
                }
            }
        }

    }

    /**
     * Only logs connectivity changes and the current network type; it does not alter state or
     * retry requests.
     */
    private class NetworkReceiver extends BroadcastReceiver {

        public NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log(TAG, "NetworkReceiver receive broadcast : " + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Logger.log(TAG,
                        "network type - " + NetworkUtils.getNetworkType(MiniBWBattleActivity.this.getApplicationContext()));
            }
        }
    }

    private static final String TAG = "MiniBWBattleActivity";

    /**
     * State values are ordered: isStateBelowOne and isStateBelowTwo compare numerically, so the
     * values must stay ascending from far to imminent.
     */
    private static final int STATE_FAR = 0;

    private static final int STATE_NEAR = 1;

    private static final int STATE_IMMINENT = 2;

    private static final long MILLIS_IN_A_MINUTE = 60 * 1000;

    private static final long FIVE_MINUTES = 5 * MILLIS_IN_A_MINUTE;

    private static final int WD_APP_ID = 1000;

    /**
     * Tick period; also used as a one-second margin so the imminent state and the launch can fire
     * up to one tick before the exact start.
     */
    private static final long WD_INTERVAL = 1000; // 1000ms

    private BroadcastReceiver networkReceiver;

    private DialogHelper loadingDialog;

    private MiniBWBattleFragment1 fragment1;

    private MiniBWBattleFragment2 fragment2;

    private WatchDogHandler watchDogHandler;

    /**
     * Starts at STATE_FAR; initState and updateState are the only writers.
     */
    private int state = STATE_FAR;

    /**
     * Local device time in milliseconds at which the battle starts; set by the detail callback and
     * read through getRemainingTime.
     */
    private long startTime;

    private long battleId;

    /**
     * Set by whichever of the join response or the push delivers a match first; guards the push
     * handler against recording a second match.
     */
    private boolean hasMatch = false;

    /**
     * Ensures joinBattle is sent at most once, whether triggered by enterBWBattle or by the
     * watchdog.
     */
    private boolean joined = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bwbattle);
        // Registered here and unregistered in onDestroy; onBWBattleMatchPush only receives pushes
        // while registered.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initFragments();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        loadingDialog = new DialogHelper(this);
        registerNetworkReceiver();
        // The battle id comes from the launch URI's bwId query parameter and is stored in
        // BattleManager, where loadBWData reads it back. Without a URI, battleId stays 0 and
        // loadBWData uses whatever id BattleManager already holds.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String bwIdStr = uri.getQueryParameter("bwId");
            Logger.log(TAG, "onCreate() : bwIdStr - " + bwIdStr);
            battleId = BattleLauncher.parseLong(bwIdStr);
            Logger.log(TAG, "onCreate() : bwId - " + battleId);
            BattleManager.getInstance().setBwId(battleId);
        }
        loadBWData();
    }

    /**
     * Reports the READY page view; hasMissing becomes missing_status 1 when the battle had already
     * started at load time, otherwise 0.
     */
    private static void reportReady(boolean hasMissing, long battleId) {
        Map<String, String> map = Maps.newHashMap();
        map.put("missing_status", hasMissing ? "1" : "0");
        map.put("bw_id", String.valueOf(battleId));
        StatisticReporter.reportPageView("小百万对战页", "READY", map);
    }

    /**
     * Formats epoch milliseconds in the device's default time zone, for the debug timeline log
     * only.
     */
    private static void logTime(String name, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String text = sdf.format(time);
        Logger.log("DEBUG_TIME_LINE", name + " : " + text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBWBattleMatchPush(PushRequestB pushMsg) {
        Logger.log(TAG, "onBWBattleMatchPush() : " + pushMsg);
        if (hasMatch) {
            Logger.log(TAG, "onBWBattleMatchPush() : has match");
            return;
        }
        BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();
        if (detail == null) {
            return;
        }
        if (pushMsg != null) {
            String content = pushMsg.getContent();
            Logger.log(TAG, "onBWBattleMatchPush() content : " + content);
            BWBattleMatchResult response = JsonParser.getInstance().fromJson(content,
                    BWBattleMatchResult.class);
            Logger.log(TAG, "onBWBattleMatchPush() result : " + response);
            if (response != null) {
                Logger.log(TAG, "onBWBattleMatchPush() result ok, has match");
                response.setClientTime(System.currentTimeMillis());
                hasMatch = true;
                BattleManager.getInstance().setMatchResult(response);
                BattleManager2.getInstance().setRoomId(response.getRoomId());
                BattleManager2.getInstance().setGameUrl(detail.getGameUrl());
            }

        }
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Requests the wallet only after the detail has loaded; a resume before then sends nothing.
     */
    private void loadBWWallet() {
        Logger.log(TAG, "loadBWWallet()");
        BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();
        if (detail != null) {
            String token = AccountManager2.getInstance().getToken();
            ApiProvider.getBattleApi().getBWBattleWallet(token, detail.getBwId())
                    .enqueue(new BattleWalletCallback());
        }
    }

    /**
     * Shows the loading dialog, which BattleDetailCallback dismisses, then requests the detail for
     * the id held in BattleManager. Only the presence of the token is logged, not its value.
     */
    private void loadBWData() {
        long bwId = BattleManager.getInstance().getBwId();
        Logger.log(TAG, "loadBWData() : bwId - " + bwId);
        String token = AccountManager2.getInstance().getToken();
        Logger.log(TAG, "loadBWData() : has token - " + !TextUtils.isEmpty(token));
        if (loadingDialog != null) {
            loadingDialog.showDialog(R.string.bw_battle_loading);
        }
        ApiProvider.getBattleApi().getBWBattleDetail(token, bwId).enqueue(
                new BattleDetailCallback(this));
    }

    /**
     * Stops any existing handler first so only one tick chain runs, then ticks immediately rather
     * than after the first interval.
     */
    private void startWatchDog(long startTime) {
        stopWatchDog();
        if (this.startTime != startTime)
            this.startTime = startTime;
        watchDogHandler = new WatchDogHandler(this);
        watchDogHandler.start();
    }

    private void stopWatchDog() {
        if (watchDogHandler != null) {
            watchDogHandler.stop();
            watchDogHandler = null;
        }
    }

    @Override
    protected void onResume() {
        Logger.log(TAG, "onResume()");
        super.onResume();
        updateUI();
        loadBWWallet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        stopWatchDog();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (isStateImminent()) {
            SimpleDialog dialog = new SimpleDialog(this);
            dialog.setMessage(getString(R.string.battle_back_title_bw));
            dialog.setFirstButtonText(getString(R.string.battle_back_no));
            dialog.setSecondButtonText(getString(R.string.battle_back_yes));
            dialog.setSecondAction("ACTION_BACK");
            dialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {

                @Override
                public void onSimpleButtonClick(String action) {
                    if (TextUtils.equals(action, "ACTION_BACK")) {
                        BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();
                        if (detail != null) {
                            Logger.log(TAG, "onBackPressed() : call cancel BW battle");
                            ApiProvider.getBattleApi().cancelBWBattle(detail.getBwId(),
                                    detail.getGameId(), 1L)
                                    .enqueue(new CancelBattleCallback());
                        }
                        BattleManager.getInstance().clear();
                        AppRouter.openRoute("xgame://lanmera.com/home");
                        finish();
                    }
                }
            });
            dialog.show();
        } else {
            BattleManager.getInstance().clear();
            super.onBackPressed();
        }
    }

    /**
     * The MatchResultCallback carries gameUrl so it can be stored once a match arrives.
     */
    private void handleJoin(String token, long bwId, long gameId, long matchType, String gameUrl) {
        Logger.log(TAG, "handleJoin()");
        ApiProvider.getBattleApi().joinBWBattle(token, bwId, gameId, matchType)
                .enqueue(new MatchResultCallback(this, gameUrl));
    }

    /**
     * Runs on the UI thread whatever thread calls it. Falls back to the built-in door-closed text
     * when the server sends no message; the dialog cannot be cancelled, so the return button is
     * the only way out.
     */
    private void showDoorClosedDialog(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SimpleDialog dialog = new SimpleDialog(MiniBWBattleActivity.this);
                dialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.bw_battle_door_closed) : message);
                dialog.setFirstButtonText(getString(R.string.bw_battle_door_closed_home));
                dialog.setFirstAction("ACTION_RETURN");
                dialog.setFirstButtonStyle(1);
                dialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {

                    @Override
                    public void onSimpleButtonClick(String action) {
                        if (TextUtils.equals(action, "ACTION_RETURN")) {
                            BattleManager.getInstance().clear();
                            AppRouter.openRoute("xgame://lanmera.com/home");
                            finish();
                        }
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Stops the tick chain first so the countdown cannot launch the battle behind the dialog; the
     * only exit clears BattleManager and goes home.
     */
    private void showFailDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                stopWatchDog();
                SimpleDialog dialog = new SimpleDialog(MiniBWBattleActivity.this);
                dialog.setMessage(getString(R.string.bw_battle_fail_common));
                dialog.setFirstButtonText(getString(R.string.bw_battle_fail_common_yes));
                dialog.setFirstAction("ACTION_RETURN");
                dialog.setFirstButtonStyle(1);
                dialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {

                    @Override
                    public void onSimpleButtonClick(String action) {
                        if (TextUtils.equals(action, "ACTION_RETURN")) {
                            BattleManager.getInstance().clear();
                            AppRouter.openRoute("xgame://lanmera.com/home");
                            finish();
                        }
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private void initFragments() {
        fragment1 = new MiniBWBattleFragment1();
        fragment2 = new MiniBWBattleFragment2();
    }

    /**
     * commitAllowingStateLoss lets the swap go through even after the activity's state has been
     * saved, where a plain commit would throw; these methods are called from callbacks and ticks
     * that can arrive at such times.
     */
    public void showFragment1() {
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment1);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showFragment2() {
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment2);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Negative once the start has passed; startTime 5,420,000 at now 5,420,500 gives -500.
     */
    public long getRemainingTime() {
        long now = System.currentTimeMillis();
        return startTime - now;
    }

    /**
     * Public entry that jumps straight to the imminent state and joins if no join has been sent
     * yet.
     */
    public void enterBWBattle() {
        Logger.log(TAG, "enterBWBattle()");
        updateState(STATE_IMMINENT);
        if (!joined) {
            joined = true;
            joinBattle();
        }
    }

    private void joinBattle() {
        BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();
        if (detail != null) {
            String token = AccountManager2.getInstance().getToken();
            handleJoin(token, detail.getBwId(), detail.getGameId(), 1, detail.getGameUrl());
        }
    }

    private boolean isStateFar() {
        return state == STATE_FAR;
    }

    private boolean isStateNear() {
        return state == STATE_NEAR;
    }

    private boolean isStateImminent() {
        return state == STATE_IMMINENT;
    }

    /**
     * True only for a state below STATE_FAR; all three state constants are zero or higher.
     */
    private boolean isStateNegative() {
        return state < 0;
    }


    private boolean isStateBelowOne() {
        return state < STATE_NEAR;
    }

    private boolean isStateBelowTwo() {
        return state < STATE_IMMINENT;
    }

    /**
     * Picks the state from the remaining time: over five minutes is far, over one minute near,
     * over zero imminent. At zero or below no branch matches and state keeps its prior value;
     * updateUI then shows the fragment for whatever state is set.
     */
    private void initState() {
        long now = getRemainingTime();
        if (now > FIVE_MINUTES) {
            state = STATE_FAR;
        } else if (now > MILLIS_IN_A_MINUTE) {
            state = STATE_NEAR;
        } else if (now > 0) {
            state = STATE_IMMINENT;
        }
        updateUI();
        Logger.log(TAG, "initState() : mState - " + state);
    }

    /**
     * Ignores values outside the three states and repeats of the current one, so the fragment is
     * replaced only on a real change.
     */
    private void updateState(int newState) {
        Logger.log(TAG, "updateState() : state - " + newState + ", mState - " + state);
        boolean legal = newState == STATE_FAR || newState == STATE_NEAR
                || newState == STATE_IMMINENT;
        if (legal && state != newState) {
            state = newState;
            updateUI();
        }
    }

    /**
     * Far and near share fragment1; only imminent shows fragment2.
     */
    private void updateUI() {
        Logger.log(TAG, "updateUI() : mState - " + state);
        if (isStateFar() || isStateNear()) {
            showFragment1();
        } else if (isStateImminent()) {
            showFragment2();
        }
    }

    /**
     * Updates state before the launch check, so on the final tick the join request is sent before
     * checkBattleStartTime may finish the activity.
     */
    private void onWatchDog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.log("MiniBWBattleActivity_WD", "onWatchDog");
                onWatchDogHandleUpdateStateAndUI();
                checkBattleStartTime();
            }
        });
    }

    /**
     * Moves state only forward and only once the detail exists. Example: delta 180,000 is within
     * five minutes, so a far state posts FiveMinuteStateEvent and becomes near; delta -500 still
     * passes delta + 1000 > 0, so the state becomes imminent and the join is sent; at -1000 or
     * below nothing changes here.
     */
    private void onWatchDogHandleUpdateStateAndUI() {
        long delta = getRemainingTime();
        if (BattleManager.getInstance().getBattleDetail() != null) {
            if (delta > FIVE_MINUTES) {
                Logger.log("MiniBWBattleActivity_WD",
                        "onWatchDogHandleUpdateStateAndUI : over 5 minutes");
                if (isStateNegative()) {
                    updateState(MiniBWBattleActivity.STATE_FAR);
                }
            } else if (delta > MILLIS_IN_A_MINUTE) {
                Logger.log("MiniBWBattleActivity_WD", "onWatchDogHandleUpdateStateAndUI : in 5 minutes");
                if (isStateBelowOne()) {
                    if (state != STATE_NEAR) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FiveMinuteStateEvent());
                    }
                    updateState(MiniBWBattleActivity.STATE_NEAR);
                }
            } else if (delta + WD_INTERVAL > 0) {
                Logger.log("MiniBWBattleActivity_WD", "onWatchDogHandleUpdateStateAndUI : in 1 minutes");
                if (isStateBelowTwo()) {
                    updateState(MiniBWBattleActivity.STATE_IMMINENT);
                    if (!joined) {
                        joined = true;
                        joinBattle();
                    }
                }
            }
        }
    }

    /**
     * Recomputes the local start from the stored detail with the same formula as the detail
     * callback and launches once now is within one tick of it. Example: start 5,420,000 and now
     * 5,419,200 give 5,420,200, at or past the start, so the battle opens and this activity
     * finishes.
     */
    private void checkBattleStartTime() {
        BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();
        if (detail != null) {
            long clientTime = detail.getClientTime();
            long startTime = clientTime
                    + (detail.getShowStartTime() - detail.getServerTime());
            long nowTime = System.currentTimeMillis();
            if (nowTime + WD_INTERVAL >= startTime) {
                BattleLauncher.openBWBattle(MiniBWBattleActivity.this);
                MiniBWBattleActivity.this.finish();
            }
        }
    }

}
