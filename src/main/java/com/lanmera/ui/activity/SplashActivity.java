/*
 * Launch screen that waits on a retrieval step, then joins two startup requests before moving on.
 * onCreate closes at once when the activity is not the task root; otherwise it starts the
 * WChatRetriever with this activity as callback. onFinished starts the launch flow, and onSkip
 * goes straight to the home or login route. The launch flow refreshes the login token when the
 * last refresh is over a day old and fetches client settings; each branch calls proceedIfReady
 * once, and the second call hands off to tryRetrieve. The settings reply decides whether
 * navigation opens home or login.
 */
package com.lanmera.ui.activity;

import android.os.Bundle;

import com.lanmera.account.AccountManager2;
import com.lanmera.account.api.ServerLoginResult;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.base.model.ClientSettings;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.DeviceUtils;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.monitor.NetFlowMonitor;
import com.lanmera.retrievewchat.WChatRetrieveCallback;
import com.lanmera.retrievewchat.WChatRetriever;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.update.AppUpdateManager;
import com.lanmera.update.AppUpdateModel;
import com.lanmera.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends BaseActivity implements WChatRetrieveCallback {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Starts true, so navigation opens home unless settings arrive with showHomePageFirst false.
     */
    private boolean showHomePageFirst = true;

    /**
     * Set by the first finished startup branch and cleared by the second; compareAndSet keeps the
     * two callbacks from both acting on the same state.
     */
    private AtomicBoolean navigationPending = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this is not the task root, the app is already running underneath, so finishing
        // returns to that task without running startup again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        registerRetrieve();
    }

    @Override
    public void onFinished() {
        startLaunchFlow();
    }

    @Override
    public void onSkip() {
        navigateToEntry();
    }

    private void startLaunchFlow() {
        StatisticReporter.reportPageView("启动页", "READY", null);

        // The token branch calls proceedIfReady once, directly or from its request callback, and
        // loadClientSettings supplies the second call.
        if (isRefreshTokenExpired()) {
            refreshLogin();
        } else {
            proceedIfReady();
        }
        loadClientSettings();
        NetFlowMonitor.getInstance(getApplication())
                .putPageName(SplashActivity.class.getSimpleName(), "闪屏页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void navigateToEntry() {
        if (showHomePageFirst) {
            AppRouter.openRoute("xgame://lanmera.com/home");
        } else {
            AppRouter.openRoute("xgame://lanmera.com/login");
        }
        finish();
    }

    private boolean isRefreshTokenExpired() {
        // The stored value is the time in milliseconds of the last successful refresh; a missing
        // value reads as "0", so a fresh install counts as expired.
        String tokenTime = PrefsStore.getString(this, "refresh_token_tag", "0");
        // Example: a stored time of 1,000,000 with now at 87,400,001 is 86,400,001 ms later, which
        // is over one day, so the token is expired; exactly 86,400,000 ms later is not.
        return System.currentTimeMillis() - Long.valueOf(tokenTime) > 24 * 60 * 60 * 1000;
    }

    private void refreshLogin() {
        // Only a logged-in user is refreshed, sending the hashed device id and the Android id.
        if (AccountManager2.getInstance().isLoggedIn()) {
            Map<String, String> params = new HashMap<>(2);
            params.put("imei", DeviceUtils.getHashedDeviceId(this));
            params.put("android_id", DeviceUtils.getAndroidId(this));
            ApiProvider.getAccountApi()
                    .refreshToken(params)
                    .enqueue(new ActivityCallback() {

                        @Override
                        public void afterFailure(Object data, boolean localData) {
                            handleFailure((ServerLoginResult) data, localData);
                        }

                        @Override
                        public void afterSuccess(Object data, boolean localData) {
                            handleSuccess((ServerLoginResult) data, localData);
                        }

                        public void handleSuccess(ServerLoginResult data, boolean localData) {
                            // The timestamp is written only after a successful save, so a failure
                            // keeps the old time and the next launch tries again.
                            AccountManager2.getInstance().saveLoginResult(data);
                            Logger.info(TAG, "refresh token success");
                            // 记录refresh token时间
                            PrefsStore.putString(SplashActivity.this, "refresh_token_tag",
                                    System.currentTimeMillis() + "");
                            proceedIfReady();
                        }

                        public void handleFailure(ServerLoginResult errorResult, boolean localData) {
                            proceedIfReady();
                        }
                    });
        } else {
            proceedIfReady();
        }
    }

    private void loadClientSettings() {
        AppSettingsProvider.prepare();
        AppSettingsProvider.fetchSettings(new AppSettingsProvider.SettingsCallback() {
            @Override
            public void onSuccess(ClientSettings setting) {
                Logger.info(TAG, "request client settings success");
                // Preloading before proceeding lets the image download start while the splash is
                // still up.
                preloadUpdateBackground(setting);
                // A null settings object keeps the home-first default.
                showHomePageFirst = setting == null ? true : setting.showHomePageFirst;
                proceedIfReady();
            }

            @Override
            public void onError() {
                proceedIfReady();
            }
        }, false);
    }

    private void proceedIfReady() {
        // 登录刷新和配置请求都结束后才继续
        if (navigationPending.compareAndSet(true, false)) {
            WChatRetriever
                    .getInstance()
                    .tryRetrieve(this);
        } else {
            navigationPending.compareAndSet(false, true);
        }
    }

    /**
     * 预下载升级背景图片
     */
    private void preloadUpdateBackground(ClientSettings settings) {
        if (settings == null || settings.updateSettings == null) {
            return;
        }
        AppUpdateModel updateModel = settings.updateSettings;
        String bgImageUrl = null;
        // A forced update prefers its own background, and a blank or missing one falls back to the
        // regular background URL.
        if (AppUpdateManager.isForceUpdate(updateModel)) {
            bgImageUrl = updateModel.forceBackgroudUrl;
        }
        if (StringUtil.isBlankOrNullString(bgImageUrl)) {
            bgImageUrl = updateModel.backgroudUrl;
        }
        if (!StringUtil.isBlankOrNullString(bgImageUrl)) {
            ImageLoader.with(getApplicationContext())
                    .load(bgImageUrl);
            Logger.info(TAG, "preload upgarde dialog background image");
        }
    }

    private void registerRetrieve() {
        // Passes this activity as the retrieval callback, whose onFinished and onSkip drive the
        // rest of startup.
        WChatRetriever
                .getInstance()
                .startRetrieve(this);
    }
}
