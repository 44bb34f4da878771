package com.lanmera.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calrovo.common.display.DisplayUnits;
import com.calrovo.common.filetransfer.core.TransferManager;
import com.lanmera.base.RemoteConfig;
import com.lanmera.monitor.ActivityTracker;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.miui.zeus.mario.sdk.UrlConfig;
import com.lanmera.monitor.CrashHandler;
import com.lanmera.statistic.EventUploader;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.UmengStatistic;
import com.lanmera.statistic.UmengStatisticFallback;
import com.lanmera.websocket.impl.SocketAuth;
import com.xiaomi.statistic.sdk.StatConfig;
import com.xiaomi.statistic.sdk.StatManager;

/**
 * The application: holds the app context and sets going what the app needs at start.
 */
public class XgameApplication extends Application {

    /** Width of the design drafts, in dp. */
    private static final float DESIGN_WIDTH = 360f;

    private static XgameApplication instance;

    public static XgameApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * The activity last created, started or resumed, while it is not stopped; null otherwise.
     */
    public static Activity getCurrentActivity() {
        return instance == null ? null : ActivityTracker.getInstance(instance).getCurrentActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new CrashHandler(this);
        ActivityTracker tracker = ActivityTracker.getInstance(this);
        tracker.register();
        tracker.addVisibilityListener(new AppUsageTracker2(this));
        DisplayUnits.init(this, DESIGN_WIDTH);
        TransferManager.getInstance(this).init(null);
        com.lanmera.preloadcache.DownloadManager2.getInstance().init(this, null);
        initStatistics();
        initMario();
        // The game resource zips the preload helpers read, by game id.
        RemoteConfig.getInstance().fetchConfig(AppConfig.getApiUrl() + "/preload/config");
        SocketAuth.setCryptoKeys(AppConfig.getSetting("xgame.ws_key"), AppConfig.getSetting("xgame.ws_iv"));
    }

    private void initMario() {
        try {
            MarioSdk.init(this, "YOUR_MARIO_APP_ID", "YOUR_MARIO_APP_TOKEN", marioUrls(AppConfig.getBaseUrl()));
        } catch (IllegalStateException alreadyInitialized) {
            // Mario is set up once per process; a later Application in the same process keeps it.
        }
    }

    /**
     * The Mario pages and calls, under the app's server.
     */
    public static UrlConfig marioUrls(String base) {
        return new UrlConfig.Builder()
                .setTaskCenterUrls(base + "/mario/taskCenter", null)
                .setInputCodeUrls(base + "/mario/inputCode", null)
                .setInviteFollowerUrls(base + "/mario/inviteFollower", null)
                .setCenterInfoUrls(base + "/mario/centerInfo", null)
                .setReceiveRewardUrls(base + "/mario/receiveReward", null)
                .setVideoGoldCoinUrls(base + "/mario/goldCoin", null)
                .setVideoGoldCoinRecordUrls(base + "/mario/goldCoinRecord", null)
                .make();
    }

    private void initStatistics() {
        StatisticReporter.init(this);
        StatManager.getInstance(this).setConfig(new StatConfig.Builder()
                .setUploader(new EventUploader())
                .setWatchDog(new UmengStatisticFallback(this))
                .setBackupEvents(true)
                .setRecordResult(true)
                .build());
        // Sends the events that earlier runs stored.
        StatManager.getInstance(this).setUploadMode(1);
        UmengStatistic.initUmeng();
    }
}
