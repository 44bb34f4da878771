/*
 * Runs a single-player web game in a WebView. onCreate reads the game parameters from the Intent,
 * builds a URL carrying the token, a JSON X_Transparent value and locale parameters, then loads
 * it. Page events arrive through the nested NativeInterface bridge and through the separate ad
 * bridge wired to adListener. Both paths lead into onGameLoaded2, onGameError2 and onGameOver2. A
 * delayed TimeoutHandler message shows a load-failure dialog unless the game reports it has loaded
 * first. On game over the activity either opens a result screen or submits the score, and
 * statistics are reported at each stage.
 */
package com.lanmera.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.miui.webkit_api.URLUtil;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.advertisement.manager.AdsManager;
import com.lanmera.advertisement.provider.AdCallback;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.GameCache;
import com.lanmera.battle.model.SingleGameBattleResult;
import com.lanmera.battle.model.SoloBattleGameDetail;
import com.lanmera.battle.pair.BattleMarker;
import com.lanmera.championship.result.ResultActivity;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.common.util.Logger;
import com.lanmera.miwebview.PreloadWebViewClient;
import com.lanmera.monitor.NetFlowMonitor;
import com.lanmera.preloadcache.CacheManager;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.JsBridgeHelper;
import com.lanmera.ui.view.GameLoadingView;
import com.lanmera.util.StringUtil;
import com.lanmera.util.WebViewUtils;
import com.lanmera.util.sign.SignUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleActivity3 extends BaseBattleActivity {

    private static final String TAG = "BattleActivity3";

    /**
     * Deadline for the page to report it has loaded: 30 * 1000 = 30000 ms.
     */
    private static final int MAX_LOAD_TIME = 30 * 1000;

    /**
     * These codes are used only by the NativeInterface bridge's own Handler and never reach
     * TimeoutHandler. Sharing the value 1001 with MSG_INIT_AD_FAIL therefore causes no clash.
     */
    private static final int DID_GAME_LOADED = 1001;
    private static final int DID_GAME_ERROR = 1003;
    private static final int DID_GAME_OVER = 1004;

    /**
     * TimeoutHandler codes: the load deadline, and a one-second fallback that ends the game after
     * exitGame has notified an SDK game.
     */
    private static final int MSG_LOAD_TIME_OUT = 1000;
    private static final int MSG_INIT_AD_FAIL = 1001;

    @BindView(R.id.web_view)
    WebView mWebView;

    private int roundId;
    private int gameType;
    private String gameUrl;
    private String gameId;
    private String gameCp;
    /**
     * Read from the "useSdk" extra only when there is no game detail. The value 2 adds the SDK
     * query parameters and changes how exitGame finishes.
     */
    private int useSdk = 0;
    private GameLoadingView loadingView;
    private boolean gameLoaded;
    /**
     * Holds -1 until the game loads, then the load timestamp in ms, and after updateCostTime the
     * play time in whole seconds. Its meaning depends on which step ran last.
     */
    private long costTime = -1;

    private String roomId;
    private String rankType;
    private int rankList;
    private SoloBattleGameDetail gameDetail;

    private String preloadUrl;

    private TimeoutHandler timeoutHandler;
    /**
     * Makes onGameOver2 act once, even when both the page and the fallback timer deliver game
     * over.
     */
    private boolean gameOverHandled;
    /**
     * Set only by the ad bridge's onInit. If an SDK game has loaded and this flag is set, exitGame
     * keeps the activity open and waits for game over.
     */
    private boolean adRewarded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Parameters come in one of two shapes: a "bundle" extra holding a parcelable gameDetail
        // with type and round, or flat extras that are used when gameDetail is absent.
        Intent intent = getIntent();
        rankType = intent.getStringExtra("rank_type");
        rankList = intent.getIntExtra("rank_list", 1);

        Bundle bundle = intent.getBundleExtra("bundle");
        // Defaults to 6, which finishWithResult maps to the single-battle result screen. When a
        // bundle is present, getInt overwrites it, with 0 if the key is missing.
        gameType = 6;
        if (null != bundle) {
            gameDetail = bundle.getParcelable("gameDetail");
            gameType = bundle.getInt("game_type");
            roundId = bundle.getInt("round_id");

            if (null != gameDetail) {
                gameUrl = gameDetail.getGameUrl();
                gameId = gameDetail.getGameId();
            }
        }

        // Flat-extras path: an id of -1 or an empty URL ends the activity before any view is set
        // up.
        if (null == gameDetail) {
            int tmpGameIntId = intent.getIntExtra("gameId", -1);
            gameUrl = intent.getStringExtra("gameUrl");
            gameCp = intent.getStringExtra("gameCp");
            useSdk = intent.getIntExtra("useSdk", 0);
            if (tmpGameIntId == -1 || TextUtils.isEmpty(gameUrl)) {
                Logger.info(TAG, "onCreate() : game detail info is null");
                Toast.makeText(getApplicationContext(), "game detail info not valid",
                        Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {
                gameId = StringUtil.intToString(tmpGameIntId);
            }
        }

        // Stays null unless GameCache has an entry for this game. It is passed to
        // PreloadWebViewClient and decides the preload statistics.
        if (GameCache.getInstance().getByGameId(gameId) != null) preloadUrl = GameCache.getInstance().getByGameId(gameId).preloadUrl;

        // getRoomId generates the id once and caches it, so this call fixes the room id that every
        // later statistic uses.
        roomId = getRoomId();

        String token = AccountManager2.getInstance().getToken();
        String clientInfo = MarioSdk.getClientInfo();

        Logger.info(TAG, "onCreate() : gameUrl - " + gameUrl);
        Logger.info(TAG, "onCreate() : token - " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        Logger.info(TAG, "onCreate() : gameId - " + gameId);
        Logger.info(TAG, "onCreate() : gameType - " + gameType);
        Logger.info(TAG, "onCreate() : clientInfo - " + clientInfo);

        if (TextUtils.isEmpty(gameUrl) ||
                TextUtils.isEmpty(token)) {
            Logger.info(TAG, "onCreate() : param is empty");
            Toast.makeText(getApplicationContext(), "param empty", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Created only after validation, so the early returns above leave it null, which is why
        // cancelTimeout checks for null. It must exist before initLoadingView, which posts the
        // load deadline on it.
        timeoutHandler = new TimeoutHandler(this);

        // If building the JSON throws, the empty string is still appended. roundId is included
        // only for gameType 10.
        String X_Transparent = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gameId", gameId);
            jsonObject.put("gameType", String.valueOf(gameType));
            jsonObject.put("clientInfo", clientInfo);
            jsonObject.put("userId", AccountManager2.getInstance().getUserId());
            if (gameType == 10) {
                jsonObject.put("roundId", roundId);
            }
            X_Transparent = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(TAG, "onCreate() : X_Transparent - " + X_Transparent);

        Uri.Builder builder = Uri.parse(gameUrl).buildUpon();
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("X_Transparent", X_Transparent);
        // For useSdk 2, the fixed markers G=S and P=A are added, plus GV carrying gameCp when it
        // is present.
        if (useSdk == 2) {
            builder.appendQueryParameter("G", "S");
            builder.appendQueryParameter("P", "A");
            if (!TextUtils.isEmpty(gameCp)) {
                builder.appendQueryParameter("GV", gameCp);
            }
        }

        // 添加国际化参数
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String country = locale.getCountry(); // 如中国的国家代码是“CN”
            String lang = locale.getLanguage(); // 如语言 en (英文)
            if (!StringUtil.isBlank(country)) builder.appendQueryParameter("X-Locale-Country", country);
            if (!StringUtil.isBlank(lang)) builder.appendQueryParameter("X-Locale-Lang", lang);
        }

        String url = builder.build().toString();

        // The token is hidden in the log by plain string replacement of its value.
        Logger.info(TAG, "onCreate() : url - " + url.replace(token, "***"));

        // The layout must be set before initLoadingView, because addContentView layers the loading
        // overlay on top of it.
        setContentView(R.layout.activity_battle3);

        initLoadingView();

        // Registration pairs with the unregister in onDestroy and lets onSilentStopGame receive
        // BattleMarker events. ButterKnife.bind fills mWebView, so it must run before the settings
        // below.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setTextZoom(100); // 固定文字缩放为100%
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCachePath(getApplication().getBaseContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // localStorage 数据库路径
        webSettings.setDatabasePath(mWebView.getContext().getCacheDir().getParent()
                + "/localStorage.db");

        // Android 5.0 http https 混合问题处理(兼容模式: 图片等被动内容可混合加载，脚本等主动内容不可)
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The client gets the plain gameUrl rather than the tokenized url. gameId must parse as an
        // int here.
        mWebView.setWebViewClient(new PreloadWebViewClient(gameUrl, Integer.valueOf(gameId), preloadUrl, this));

        // This bridge wraps the WebView and reports ad, init, load, error and game-over events
        // through adListener. The nested GameJsBridge below is exposed to page scripts as
        // NativeInterface.
        adManager = new com.lanmera.ui.GameJsBridge(mWebView, adListener);

        mWebView.addJavascriptInterface(new GameJsBridge(this), "NativeInterface");

        // If the built URL is invalid, nothing loads and the activity finishes.
        if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
            mWebView.loadUrl(url);
            reportBattleStart();
            //发送开始游戏请求
            ApiProvider.getBattleApi().startSoloBattle().enqueue(new ActivityCallback<Void>() {
                @Override
                public void afterSuccess(Void data, boolean isCachedData) {
                    Logger.info(TAG, "startSoloBattle -> onResponse");
                }

                @Override
                public void afterFailure(Void data, boolean isCachedData) {
                    Logger.info(TAG, "startSoloBattle -> onFailure");
                }
            });

            NetFlowMonitor.getInstance(getApplication()).putPageName(
                    BattleActivity3.class.getSimpleName(), "单人赛游戏页");
        } else {
            Logger.info(TAG, "onCreate() : url not valid");
            Toast.makeText(getApplicationContext(), "url not valid", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Turns the load timestamp into elapsed seconds. For example, loaded at 1,000,000 ms and over
     * at 1,095,500 ms gives (95,500)/1000 = 95. If the game never loaded, costTime is still -1 and
     * 60 is used. It must run once per game, which gameOverHandled ensures.
     */
    private void updateCostTime() {
        if (costTime != -1) {
            costTime = (System.currentTimeMillis() - costTime) / 1000;
        } else {
            costTime = 60;
        }
    }

    /**
     * Receives ad outcomes from AdsManager.showPlacement and passes reward or failure back to the
     * page.
     */
    private AdCallback adEventListener = new AdCallback() {

        @Override
        public void onAdReady(String placementId) {
            AdsManager.getInstance().onTrackIdReady(placementId);
        }

        @Override
        public void onAdStart(String placementId) {
        }

        @Override
        public void onAdRewarded(String placementId) {
            notifyAdResult(true);
        }

        @Override
        public void onAdFailed(String placementId) {
            notifyAdResult(false);
        }
    };

    /**
     * Sends callback id 3 with both fields set to the same flag, for example
     * {"hasGetAd":false,"result":false} on failure.
     */
    private void notifyAdResult(boolean res) {
        try {
            JSONObject json = new JSONObject();
            json.put("hasGetAd", res);            // 广告是否收到
            json.put("result", res);              // 结果是否成功
            JsBridgeHelper.sendCallback(mWebView, 3, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private com.lanmera.ui.GameJsBridge adManager;

    /**
     * Routes ad-bridge events into the same handlers that NativeInterface uses. onGameLoaded2 and
     * onGameOver2 ignore repeats, so both bridges reporting the same event is harmless.
     */
    private com.lanmera.ui.GameJsBridge.GameBridgeListener adListener =
            new com.lanmera.ui.GameJsBridge.GameBridgeListener() {

        @Override
        public void onInit() {
            adRewarded = true;
        }

        @Override
        public void onError(String message) {
            onGameError2(message);
        }

        @Override
        public void onGameOver(String result) {
            onGameOver2(result);
        }

        @Override
        public void onGameLoaded() {
            onGameLoaded2();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onShowAd(int showType, String placeId) {
            showAd(placeId, showType);
        }


        // Tags the ad request with the battle type, game id, the page-supplied show type and the
        // placement id.
        private void showAd(String placeId, int showType) {
            Map<String, String> params = new HashMap<>();
            params.put("battle_type", Integer.toString(gameType));
            params.put("game_id", gameId);
            params.put("ad_type", Integer.toString(showType));
            params.put("placement_id", placeId);
            AdsManager.getInstance().showPlacement(BattleActivity3.this, placeId, adEventListener, params);
        }
    };

    /**
     * Dismisses the stored dialog so it does not outlive the window. TimeoutHandler also drops
     * messages once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        Logger.info(TAG, "onDestroy()");

        if (adManager != null) adManager.release();

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        }
        EventBus.getDefault().unregister(this);
        releaseWebView();
        cancelTimeout();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Back press never finishes the activity directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        onQuit2();
    }

    private Dialog dialog;

    /**
     * Adds a full-screen overlay above the layout and starts the 30-second deadline. gameLoaded is
     * reset so checkGameLoadTimeOut treats the game as not loaded until the page says otherwise.
     */
    private void initLoadingView() {
        loadingView = new GameLoadingView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(loadingView, params);

        gameLoaded = false;

        timeoutHandler.sendEmptyMessageDelayed(MSG_LOAD_TIME_OUT, MAX_LOAD_TIME);
        loadingView.loadGameIcon(getCachedText(StringUtil.parseIntOrDefaultMinus(gameId)));
        loadingView.setQuitGameVisiable(View.VISIBLE);
        loadingView.setQuitGameOnClickListener(this);
        bindQuitButton();
    }

    /**
     * Only the confirming action calls exitGame. The dialog is stored so onDestroy can dismiss it.
     */
    @Override
    protected void onQuit2() {
        dialog = showExitDialog(R.string.battle_back_title, R.string.battle_back_no, R.string.battle_back_yes,
                new ActionCallback() {
            @Override
            public void onAction() {
                exitGame();
                Logger.error(TAG, "exit game");
            }
        });
    }

    /**
     * For a loaded SDK game, this sends an init ack and arms MSG_INIT_AD_FAIL, so onGameOver2("")
     * ends the game after one second if the page does not. The exit is reported as result "-2000"
     * with score 0. The activity finishes at once unless an SDK game has loaded and set
     * adRewarded, in which case it waits for game over.
     */
    private void exitGame() {
        if (loadingView != null) loadingView.stopLoading();
        // SDK游戏已加载时通知游戏,并在1秒后兜底结束游戏
        if (adManager != null && useSdk == 2 && gameLoaded) {
            adManager.sendInitAck();
            timeoutHandler.sendEmptyMessageDelayed(MSG_INIT_AD_FAIL, 1000);
        }
        reportGameOver("-2000", 0);

        if (useSdk != 2 || !adRewarded || !gameLoaded) {
            finish();
            releaseWebView();
        }
    }

    /**
     * Used by both error dialogs: it opens the home tab and then finishes.
     */
    private void finishBattle() {
        AppRouter.openHomeTab1();
        finish();
    }

    private void showErrorDialog() {
        dialog = showExceptionDialog(R.string.st_game_error_default, R.string.battle_error_return, new ActionCallback() {
            @Override
            public void onAction() {
                finishBattle();
            }
        });
    }

    private void showLoadFailDialog() {
        dialog = showExceptionDialog(R.string.game_load_fail, R.string.battle_error_return, new ActionCallback() {
            @Override
            public void onAction() {
                finishBattle();
            }
        });
    }

    /**
     * Cancels the load deadline so the load-failure dialog cannot also appear over the error
     * dialog. Unlike load and game over, repeated calls are not ignored.
     */
    private void onGameError2(String message) {
        Logger.info(TAG, "onGameError() : message - " + message);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        }
        reportGameError(message);
        showErrorDialog();
        cancelTimeout();
    }

    /**
     * All pending TimeoutHandler messages, including the fallback, are removed before the guard,
     * so a second call also clears them. A message that is not JSON, such as "" from the fallback,
     * keeps result 100 and score 0. For example, {"result":"1","score":"250"} gives result 1 and
     * score 250. A nonzero rankList (default 1) opens a result screen; zero submits the score
     * instead.
     */
    private void onGameOver2(String message) {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (gameOverHandled) return;
        gameOverHandled = true;
        Logger.info(TAG, "onGameOver() : message - " + message);
        int result = 100;
        int score = 0;
        try {
            JSONObject json = new JSONObject(message);
            result = StringUtil.parseIntOrDefaultMinus(json.optString("result"));
            score = StringUtil.parseIntOrDefaultMinus(json.optString("score"));
        } catch (Exception e) {
            // 解析失败时使用默认结果
        }
        updateCostTime();
        reportGameOver(StringUtil.intToString(result), score);

        if (rankList != 0) {
            finishWithResult(result, score);
        } else {
            submitGameResult(score);
            finish();
            releaseWebView();
        }
    }

    /**
     * Start time for game_time in reportGameOver; it stays 0 until the game loads.
     */
    private long gameLoadTime;

    /**
     * Runs once. It records the load time twice: gameLoadTime for statistics and costTime for the
     * score submission. A preload error is reported when a preload URL exists but CacheManager
     * says gameUrl is not up to date.
     */
    private void onGameLoaded2() {
        if (gameLoaded) return;
        Logger.info(TAG, "onGameLoaded()");

        reportGameLoaded();
        gameLoadTime = System.currentTimeMillis();

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        }

        gameLoaded = true;
        costTime = System.currentTimeMillis();
        cancelTimeout();

        if (!TextUtils.isEmpty(preloadUrl) && !CacheManager.isUpToDate(gameUrl)) {
            reportPreloadError();
        }
    }

    /**
     * Type 6 opens SingleBattleResultActivity with the game parameters needed to replay. Type 10
     * opens ResultActivity with round, detail and room. Any other type just finishes.
     */
    private void finishWithResult(int result, int score) {
        if (gameType == 6) {
            Intent intent = new Intent().setClass(getApplicationContext(), SingleBattleResultActivity.class);
            intent.putExtra("RESULT", result);
            intent.putExtra("SCORE", score);
            intent.putExtra("COSTTIME", costTime);
            intent.putExtra("RANKTYPE", rankType);
            intent.putExtra("gameUrl", gameUrl);
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameCp", gameCp);
            intent.putExtra("useSdk", useSdk);
            intent.putExtra("rank_list", rankList);
            intent.putExtra("BATTLE_GAME_ORINET", orientation);
            IntentLauncher.launch(this, intent);
        } else if (gameType == 10) {
            ResultActivity.start(this, roundId, gameDetail, score, roomId);
        }
        finish();
        releaseWebView();
    }

    private void releaseWebView() {
        WebViewUtils.destroy(mWebView);
    }

    /**
     * Posts the check to the UI thread, which the dialog needs.
     */
    private void checkLoadTimeout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkGameLoadTimeOut();
            }
        });
    }

    /**
     * Does nothing if the game reported it had loaded before the deadline fired.
     */
    private void checkGameLoadTimeOut() {
        Logger.info(TAG, "checkGameLoadTimeOut()");
        if (!gameLoaded) {
            Logger.info(TAG, "checkGameLoadTimeOut() : time out, handle error");
            showLoadFailDialog();
            reportLoadTimeout();
        }
    }

    /**
     * Shared statistics fields. jb_id is roundId (0 unless the bundle set it). is_load is "1" when
     * the cache is up to date, and has_url reflects preloadUrl. Callers add keys to the returned
     * map.
     */
    public Map<String, String> buildStatParams() {
        Map<String, String> params = new HashMap<>(1);
        params.put("battle_type", StringUtil.intToString(gameType));
        params.put("game_id", gameId);
        params.put("room_id", getRoomId());
        params.put("jb_id", "" + roundId);
        params.put("is_brower_webview", String.valueOf(WebView.isBrowserWebView()));
        params.put("is_load", CacheManager.isUpToDate(gameUrl) ? "1" : "0");
        params.put("has_url", TextUtils.isEmpty(preloadUrl) ? "0" : "1");
        return params;
    }

    /**
     * Builds the id once by joining gameId, user id and the current ms. For example, "12", 345 and
     * 1000 give "123451000".
     */
    private String getRoomId() {
        if (StringUtil.isBlank(roomId)) {
            StringBuilder sb = new StringBuilder(gameId);
            sb.append(AccountManager2.getInstance().getUserId());
            sb.append(StringUtil.longToString(System.currentTimeMillis()));
            roomId = sb.toString();
        }
        return roomId;
    }

    /**
     * Each report method sends a fixed label triple together with the shared statistics fields.
     */
    private void reportBattleStart() {
        StatisticReporter.reportDiy("\u5f00\u59cb\u6e38\u620f\u9875", "\u6e38\u620f\u4e8b\u4ef6", "\u5f00\u59cb\u6e38\u620f", buildStatParams());
    }

    private void reportGameLoaded() {
        StatisticReporter.reportDiy("\u6e38\u620f\u52a0\u8f7d\u9875", "\u6e38\u620f\u4e8b\u4ef6", "\u6e38\u620f\u52a0\u8f7d\u5b8c\u6210", buildStatParams());
    }

    private void reportPreloadError() {
        StatisticReporter.reportDiy("\u6e38\u620f\u52a0\u8f7d\u9875", "\u6e38\u620f\u4e8b\u4ef6", "\u9884\u52a0\u8f7d\u5f02\u5e38", buildPreloadParams());
    }

    private Map<String, String> buildPreloadParams() {
        Map<String, String> params = new HashMap<>(1);
        params.put("url", preloadUrl);
        params.put("error", "预加载失败");
        return params;
    }

    private void reportLoadTimeout() {
        StatisticReporter.reportDiy("\u6e38\u620f\u52a0\u8f7d\u9875", "\u6e38\u620f\u4e8b\u4ef6", "\u6e38\u620f\u52a0\u8f7d\u8d85\u65f6", buildStatParams());
    }

    private void reportGameError(String error) {
        Map<String, String> params = buildStatParams();
        params.put("error", error);
        StatisticReporter.reportDiy("\u6e38\u620f\u8fdb\u7a0b\u9875", "\u6e38\u620f\u4e8b\u4ef6", "\u7d22\u62d3\u6e38\u620f\u5f02\u5e38", params);
    }

    /**
     * game_time is whole seconds since load, or "0" if the game never loaded. For example, loaded
     * at 10,000 ms and ended at 75,900 ms gives "65".
     */
    private void reportGameOver(String result, int score) {
        long curTime = System.currentTimeMillis();
        String gameTime = "0";
        if (gameLoaded && gameLoadTime > 0) {
            gameTime = StringUtil.longToString((curTime - gameLoadTime) / 1000);
        }
        Map<String, String> params = buildStatParams();
        params.put("game_time", gameTime);
        params.put("result", result);
        params.put("score", "" + score);
        StatisticReporter.reportDiy("\u6e38\u620f\u7ed3\u675f\u9875", "\u6e38\u620f\u4e8b\u4ef6", "\u6e38\u620f\u7ed3\u675f", params);
    }

    /**
     * Removes only the load deadline; a pending MSG_INIT_AD_FAIL stays queued.
     */
    private void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_LOAD_TIME_OUT);
        }
    }

    /**
     * Static with a weak reference, so delayed messages do not keep the activity alive. Messages
     * are dropped once the activity is finishing or destroyed.
     */
    private static class TimeoutHandler extends Handler {

        private WeakReference<BattleActivity3> activityRef;

        public TimeoutHandler(BattleActivity3 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != activityRef) {
                BattleActivity3 activity = activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                switch (msg.what) {
                    case MSG_LOAD_TIME_OUT:
                        activity.checkLoadTimeout();
                        break;
                    // The empty message fails JSON parsing, so onGameOver2 falls back to result
                    // 100 and score 0.
                    case MSG_INIT_AD_FAIL:
                        // 兜底结束游戏
                        activity.onGameOver2("");
                        break;
                }
            }
        }
    }

    /**
     * JavaScript calls arrive off the main thread. Each method posts a Message to a Handler bound
     * to the looper of the thread that built the bridge, here the one running onCreate, so
     * activity methods run there. Calls that arrive after the activity starts finishing are
     * dropped.
     */
    private static class GameJsBridge {

        private WeakReference<BattleActivity3> activityRef;

        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (null == activityRef) {
                    return;
                }
                BattleActivity3 activity = activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                switch (msg.what) {
                    case DID_GAME_LOADED:
                        activity.onGameLoaded2();
                        break;
                    case DID_GAME_ERROR:
                        activity.onGameError2((String) msg.obj);
                        break;
                    case DID_GAME_OVER:
                        activity.onGameOver2((String) msg.obj);
                        break;
                }
            }
        };

        public GameJsBridge(BattleActivity3 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void onGameLoaded() {
            handler.sendEmptyMessage(DID_GAME_LOADED);
        }

        @JavascriptInterface
        public void onGameError(String message) {
            Message msg = Message.obtain();
            msg.what = DID_GAME_ERROR;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void onGameOver(String message) {
            Message msg = Message.obtain();
            msg.what = DID_GAME_OVER;
            msg.obj = message;
            handler.sendMessage(msg);
        }

    }

    /**
     * A BattleMarker event ends the game the same way the exit dialog does, but without asking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSilentStopGame(BattleMarker marker) {
        Logger.info(TAG, "onSilentStopGame()");
        exitGame();
    }

    /**
     * The signature covers appSecret, gameId, score, costTime and, when non-empty, rankType. The
     * request itself carries the values and the signature, not the secret. costTime is already in
     * seconds because updateCostTime runs first. The local gameId shadows the field.
     */
    private void submitGameResult(long score) {

        final int gameId = StringUtil.parseIntOrDefaultMinus(this.gameId);
        Log.d("<rank>", "loadGameResult: " + rankType);

        Map<String, String> params = new HashMap<>();
        params.put("appSecret", SignUtils.getAppSecret());
        params.put("gameId", gameId + "");
        params.put("score", score + "");
        params.put("costTime", costTime + "");
        if (!TextUtils.isEmpty(rankType)) params.put("rankType", rankType + "");
        String sign = SignUtils.sign(params);

        ApiProvider.getBattleApi().getSoloBattle(StringUtil.parseIntOrDefaultMinus(this.gameId), score, costTime, rankType, sign).enqueue(new SoloResultCallback(this));

    }

    /**
     * Both callbacks are empty; onGameOver2 finishes the activity right after submitting, so
     * nothing acts on the response.
     */
    private static class SoloResultCallback extends ActivityCallback<SingleGameBattleResult> {

        public SoloResultCallback(BattleActivity3 activity) {
            super(activity);
            setLogEnabled(true);
        }

        @Override
        public void afterSuccess(SingleGameBattleResult data, boolean isCachedData) {

        }

        @Override
        public void afterFailure(SingleGameBattleResult data, boolean isCachedData) {
        }
    }

}
