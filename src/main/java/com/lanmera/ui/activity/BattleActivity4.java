/*
 * Runs one battle game inside a WebView. onCreate first gathers the game, room and rule data from
 * BattleManager2, or from BattleManager for BW battles, and builds the game URL with the account
 * token and client info. It then shows a loading overlay, starts a load timeout and loads the
 * page. Page events arrive through two channels, the GameJsBridge listener and the
 * "NativeInterface" JsBridge, and both feed the same onGameLoaded3, onGameStart2, onGameError3 and
 * onGameOver3 handlers. The gameLoaded and gameOverHandled flags stop duplicate events from acting
 * twice. Each outcome reports statistics, and most paths leave through exitActivity.
 */
package com.lanmera.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.google.common.collect.Maps;
import com.miui.webkit_api.URLUtil;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.GameCache;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.battle.JsUrlUtils;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.battle.model.CoingameRollback;
import com.lanmera.battle.pair.BattleMarker;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.Logger;
import com.lanmera.miwebview.PreloadWebViewClient;
import com.lanmera.monitor.NetFlowMonitor;
import com.lanmera.preloadcache.CacheManager;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.GameJsBridge;
import com.lanmera.ui.view.GameLoadingView;
import com.lanmera.util.NumberStrings;
import com.lanmera.util.StringUtil;
import com.lanmera.util.WebViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BattleActivity4 extends BaseBattleActivity {
    private static final String TAG = "BattleActivity4";

    /**
     * MSG_GAME_LOAD_TIMEOUT and MSG_HANDLE_MI_INIT_ACK are handled by ActivityHandler, and the
     * MSG_JS_* codes by JsBridge's own handler, so codes only need to differ within each of those
     * two handlers.
     */
    private static final int MSG_GAME_LOAD_TIMEOUT = 1000;
    private static final int MSG_HANDLE_MI_INIT_ACK = 1001;
    private static final int MSG_JS_GAME_LOADED = 1001;
    private static final int MSG_JS_GAME_START = 1002;
    private static final int MSG_JS_GAME_ERROR = 1003;
    private static final int MSG_JS_GAME_OVER = 1004;

    /**
     * Load timeouts in milliseconds. The 20 s value is the BW default when no game interval is
     * configured, and divided by 20 it gives the 1000 ms fallback delay in leaveGame2. Battles of
     * any other type always wait 30 s.
     */
    private static final long LOAD_DELAY_BATTLE = 20000L;
    private static final long LOAD_DELAY_COMMON = 30000L;

    /**
     * Battle type codes read from the BATTLE_TYPE extra, where 7 is the default. They are also
     * sent as the gameType query parameter and select dialogs, rollback and report fields.
     */
    private static final int BATTLE_TYPE_1V1 = 7;
    private static final int BATTLE_TYPE_COIN = 8;
    private static final int BATTLE_TYPE_BW = 9;
    /**
     * When battleMode equals this value, extra query parameters are sent, and quitting after load
     * lets the page finish the game instead of settling a loss at once.
     */
    private static final int CLIENT_MODE_ACK = 2;
    private static final int DEFAULT_GAME_ORIENT = 1;

    @BindView(R.id.web_view)
    WebView mWebView;

    private String gameTitle;
    private String ruleTitle;
    private String gameVersion;
    private String gameUrl;
    private String roomId;
    private String preloadUrl;

    private int gameId;
    private int ruleId;
    private int battleType;
    private int loseCoin;
    private int winCoin;
    private int gameOrient;
    private int battleMode;

    private ActivityHandler timeoutHandler;
    private GameLoadingView loadingView;

    /**
     * Set once by onGameLoaded3. The load timeout and leaveGame2 read it to decide between load
     * failure, immediate loss or an acknowledged quit.
     */
    private boolean gameLoaded;
    /**
     * Makes onGameOver3 act only once, whether it is reached from the JS bridges, from the ACK
     * fallback, or from both.
     */
    private boolean gameOverHandled;
    /**
     * Stays 0 until the game loads. buildGameOverParams uses it to compute game_time.
     */
    private long gameLoadedTime;
    private GameJsBridge gameBridge;
    /**
     * Forwards GameJsBridge events to the same handlers JsBridge uses, so the state guards apply
     * whichever channel fires. onInit and onShowAd are ignored.
     */
    private GameJsBridge.GameBridgeListener gameCallback = new GameJsBridge.GameBridgeListener() {
        @Override
        public void onGameLoaded() {
            onGameLoaded3();
        }

        @Override
        public void onStart() {
            onGameStart2();
        }

        @Override
        public void onInit() {
        }

        @Override
        public void onShowAd(int adType, String adId) {
        }

        @Override
        public void onError(String error) {
            onGameError3(error);
        }

        @Override
        public void onGameOver(String result) {
            onGameOver3(result);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Keeps the display awake while the game runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // An Intent without the extra is treated as a 1v1 battle.
        battleType = intent.getIntExtra("BATTLE_TYPE", BATTLE_TYPE_1V1);
        Logger.log(TAG, "onCreate() : battle type - " + battleType);

        BattleManager2 battleInfo = BattleManager2.getInstance();
        battleInfo.prepareBattle();

        String token = AccountManager2.getInstance().getToken();
        String clientInfo = MarioSdk.getClientInfo();

        //baiwan
        if (battleType == BATTLE_TYPE_BW) {

            // BW battles take their game and room from BattleManager. If the detail or match
            // result is missing, the fields become null, and the empty check below then closes the
            // activity.
            BWBattleDetail battleDetail = BattleManager.getInstance().getBattleDetail();
            if (battleDetail == null) {
                Logger.log(TAG, "onCreate() : bw detail null");
                gameId = 0;
                gameTitle = null;
                gameUrl = null;
                gameOrient = DEFAULT_GAME_ORIENT;
                roomId = null;
            } else {
                gameId = (int) battleDetail.getGameId();
                gameTitle = battleDetail.getTitle();
                gameUrl = battleDetail.getGameUrl();
                gameOrient = battleDetail.getGameOrient();

                BWBattleMatchResult bwMatchResult = BattleManager.getInstance().getMatchResult();
                if (bwMatchResult == null) {
                    Logger.log(TAG, "onCreate() : bw match result null");
                    roomId = null;
                } else {
                    roomId = bwMatchResult.getRoomId();
                }
            }

        } else {
            gameId = battleInfo.getGameId();
            gameTitle = battleInfo.getGameName();
            gameUrl = battleInfo.getGameUrl();
            gameOrient = battleInfo.getGameOrient();
            roomId = battleInfo.getRoomId();
        }
        // Rule, coin, version and mode always come from BattleManager2, even for BW battles.
        ruleId = battleInfo.getRuleId();
        ruleTitle = battleInfo.getRuleTitle();
        loseCoin = battleInfo.getCoinLose();
        winCoin = battleInfo.getCoinWin();
        gameVersion = battleInfo.getGameVersion();
        battleMode = battleInfo.getBattleMode();
        // The cache is keyed by the game id as a string. A missing entry leaves preloadUrl null,
        // so has_url is "0" and the preload error report is skipped.
        GameCache.GameEntry cacheItem = GameCache.getInstance().getByGameId(StringUtil.intToString(gameId));
        preloadUrl = cacheItem == null ? null : cacheItem.preloadUrl;

        Logger.log(TAG, "onCreate() : gameUrl - " + gameUrl);
        Logger.log(TAG, "onCreate() : roomId - " + roomId);
        Logger.log(TAG, "onCreate() : token - " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        Logger.log(TAG, "onCreate() : clientInfo - " + clientInfo);
        Logger.log(TAG, "onCreate() : gameId - " + gameId);
        Logger.log(TAG, "onCreate() : gameOrient - " + gameOrient);
        Logger.log(TAG, "onCreate() : gameType - " + battleType);
        Logger.log(TAG, "onCreate() : loseCoin - " + loseCoin);
        Logger.log(TAG, "onCreate() : winCoin - " + winCoin);

        // If any of the four values is empty, the activity finishes before the handler, layout,
        // EventBus registration and WebView exist. onDestroy must therefore tolerate those being
        // unset.
        if (TextUtils.isEmpty(gameUrl)
                || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(roomId)
                || TextUtils.isEmpty(clientInfo)) {
            Logger.log(TAG, "onCreate() : param is empty");

            Toast.makeText(getApplicationContext(), "param empty", Toast.LENGTH_LONG).show();

            finish();

            return;
        }

        // This must be created before showLoadingView, which posts the timeout message on it.
        timeoutHandler = new ActivityHandler(this);

        // appendQueryParameter URL-encodes each value. For example, a token containing "+" appears
        // as "%2B" in the built URL.
        Uri.Builder builder = Uri.parse(gameUrl).buildUpon();
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("roomId", roomId);
        builder.appendQueryParameter("clientInfo", clientInfo);
        builder.appendQueryParameter("gameId", String.valueOf(gameId));
        builder.appendQueryParameter("gameType", String.valueOf(battleType));
        builder.appendQueryParameter("ruleId", String.valueOf(ruleId));
        // In ACK mode the query gains G=M and P=A, plus GV only when a game version is known.
        if (battleMode == CLIENT_MODE_ACK) {
            builder.appendQueryParameter("G", "M");
            builder.appendQueryParameter("P", "A");
            if (!TextUtils.isEmpty(gameVersion)) {
                builder.appendQueryParameter("GV", gameVersion);
            }
        }

        // 增加国家、语言参数

        Locale locale = Locale.getDefault();

        // Country and language are added only when not blank. For example, a locale with language
        // "en" and no country adds only X-Locale-Lang=en.
        if(null != locale) {

            String country = locale.getCountry();
            String language = locale.getLanguage();

            if (!StringUtil.isBlank(country)) {
                builder.appendQueryParameter("X-Locale-Country", country);
            }

            if (!StringUtil.isBlank(language)) {
                builder.appendQueryParameter("X-Locale-Lang", language);
            }
        }

        String url = builder.build().toString();

        // The token is replaced by its encoded form because that is the form appendQueryParameter
        // put into the URL, so the log never shows it.
        Logger.log(TAG, "onCreate() : url - " + url.replace(Uri.encode(token), "***"));

        // The layout has to be set before addContentView in showLoadingView stacks the overlay on
        // top of it, and before ButterKnife can find R.id.web_view.
        setContentView(R.layout.activity_battle4);

        // Starts the load timeout before the page begins loading.
        showLoadingView();

        EventBus.getDefault().register(this);

        // mWebView is null until this bind runs, so every WebView setup call must come after it.
        ButterKnife.bind(this);

        WebSettings settings = mWebView.getSettings();
        // A fixed 100 percent text zoom stops the system font size from rescaling the game page.
        // JavaScript and DOM storage are enabled so the page can run.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // 在 5.0 以上以兼容模式加载http和https混合的页面(5.0以下 默认允许，5.0+ 默认禁止)
            // MIXED_CONTENT_ALWAYS_ALLOW: 允许从任何来源加载内容，即使起源是不安全的；
            // MIXED_CONTENT_NEVER_ALLOW: 不允许Https加载Http的内容，即不允许从安全的起源去加载一个 不安全的资源
            // MIXED_CONTENT_COMPATIBILITY_MODE: 系统将尝试兼容最新web设计方面的内容，以兼容的方式去加载混合内容。一些web内容可能使用了http,而另一些使用https,对于图像等被动内容，加载的时候不会阻塞，对于脚本等可以修改整个页面内容的加载
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 注册处理回调的 WebViewClient

        mWebView.setWebViewClient(new PreloadWebViewClient(gameUrl, gameId, preloadUrl, this));

        // 发消息，客户端隐藏加载框

        mWebView.addJavascriptInterface(new JsBridge(this), "NativeInterface");

        // A second event channel that uses gameCallback. Its events go through the same handlers
        // as NativeInterface.
        gameBridge = new GameJsBridge(mWebView, gameCallback);

        //验证url
        if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {

            Logger.log(TAG, "onCreate() : url not valid");

            Toast.makeText(getApplicationContext(), "url not valid", Toast.LENGTH_LONG).show();

            finish();
        } else {

            // The start report is skipped when BattleManager2 says the game has already started.
            mWebView.loadUrl(url);//url 包含token

            if (!BattleManager2.getInstance().isGameStarted()) {
                reportGameStart();
            }

            NetFlowMonitor.getInstance(this.getApplication()).putPageName(BattleActivity4.class.getSimpleName(), "cocos游戏页，竖屏");

        }

    }

    /**
     * 百万场使用配置的游戏间隔作为加载超时时间，未配置时使用默认值
     */
    private long getLoadTimeout() {
        // Uses the BW detail's game interval directly as the delay when it is positive. A missing
        // detail, or an interval of 0 or less, falls back to 20000 ms.
        long loadDelay;
        BWBattleDetail battleDetail = BattleManager.getInstance().getBattleDetail();
        if (battleDetail != null && battleDetail.getGameInterval() > 0) {
            loadDelay = (long) battleDetail.getGameInterval();
        } else {
            loadDelay = LOAD_DELAY_BATTLE;
        }
        Logger.log(TAG, "getBWBattleGameLoadTimeOut() : " + loadDelay);

        return loadDelay;
    }

    private void showLoadingView() {
        loadingView = new GameLoadingView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(loadingView, lp);

        // Clears the flag so that checkGameLoadTimeOut2 treats the game as not loaded until
        // onGameLoaded3 runs.
        gameLoaded = false;

        // BW battles use the configured interval, and all others use 30000 ms. onGameLoaded3,
        // onGameError3 and onDestroy cancel this message.
        if (battleType == BATTLE_TYPE_BW) {
            timeoutHandler.sendEmptyMessageDelayed(MSG_GAME_LOAD_TIMEOUT, getLoadTimeout());
        } else {
            timeoutHandler.sendEmptyMessageDelayed(MSG_GAME_LOAD_TIMEOUT, LOAD_DELAY_COMMON);
        }

        loadingView.loadGameIcon(getCachedText(gameId));
        loadingView.setQuitGameVisiable(View.VISIBLE);
        loadingView.setQuitGameOnClickListener(this);
        bindQuitButton();
    }

    @Override
    protected void onQuit2() {
        // Picks the exit prompt text by battle type. Confirming the prompt runs leaveGame2.
        int contentId = R.string.battle_back_title;
        if (battleType == BATTLE_TYPE_COIN) {
            contentId = R.string.battle_back_title_coin;
        } else if (battleType == BATTLE_TYPE_BW) {
            contentId = R.string.battle_back_title_bw;
        }
        showExitDialog(contentId, R.string.battle_back_no, R.string.battle_back_yes,
                new ActionCallback() {
                    @Override
                    public void onAction() {
                        leaveGame2();
                    }
                }
        );
    }

    /**
     * 退出游戏：联网版已加载时通知游戏结束，否则直接按失败结算并退出。
     */
    private void leaveGame2() {
        // For an ACK-mode game that has loaded, the page is signalled and a fallback is queued for
        // 20000 / 20 = 1000 ms. If no game-over arrives by then, ActivityHandler calls
        // onGameOver3("1"), which records a loss.
        if (null != gameBridge && battleMode == CLIENT_MODE_ACK && gameLoaded) {
            gameBridge.sendInitAck();
            // onGameOver3 clears all timeoutHandler messages, so a real game-over that comes first
            // cancels this fallback.
            timeoutHandler.sendEmptyMessageDelayed(MSG_HANDLE_MI_INIT_ACK, LOAD_DELAY_BATTLE / 20);

        }
        if (battleType == BATTLE_TYPE_BW) {
            Logger.log(TAG, "leaveGame() : in bw/mini bw, set quit true.");
            // Marks the BW battle as quit in BattleManager, in either mode.
            BattleManager.getInstance().setQuit(true);
        }
        // Without the ACK path the quit is settled here as a loss. The result becomes "1", the
        // lose count rises, game over is reported with "-2000", and the result screen opens.
        if (battleMode != CLIENT_MODE_ACK || !gameLoaded) {
            BattleManager2 manager = BattleManager2.getInstance();
            manager.setBattleResult("1");//手动返回算失败
            manager.setLoseCount(manager.getLoseCount() + 1);//手动返回算失败
            reportGameOver("-2000", System.currentTimeMillis());
            BattleNavigator.showResult2(this, battleType);
            exitActivity();
        }
    }

    /**
     * The back key opens the same confirm dialog as the quit button.
     */
    @Override
    public void onBackPressed() {
        onQuit2();
    }

    /**
     * Destroys the WebView before finishing, so the page stops running while the result screen
     * takes over.
     */
    private void exitActivity() {
        destroyWebView();
        finish();
    }

    private void destroyWebView() {
        WebViewUtils.destroy(mWebView);
    }

    @Override
    protected void onDestroy() {
        // Each release step checks for null or tolerates missing state, because onCreate can
        // finish early before these objects are created.
        Logger.log(TAG, "onDestroy()");

        if (gameBridge != null) {
            gameBridge.release();
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        }
        destroyWebView();
        EventBus.getDefault().unregister(this);

        // Only the load timeout is removed here. ActivityHandler also ignores any message that is
        // left, because the activity is then finishing or destroyed.
        cancelLoadTimeout();
        super.onDestroy();
    }

    private void showBattleError(String errorCode) {

        // Maps the game's error code to a string resource for the dialog.
        int stringId = BattleNavigator.getErrorStringRes(errorCode);//拿到id 显示错误提示
        showExceptionDialog(stringId, R.string.battle_error_return, new ActionCallback() {
            @Override
            public void onAction() {
                // Confirming clears the battle state, and for BW also clears BattleManager, before
                // returning to the home tab.
                BattleManager2.getInstance().resetBattleInfo();

                if (battleType == BATTLE_TYPE_BW) {
                    BattleManager.getInstance().clear();
                }

                AppRouter.openHomeTab1();//return the home

                exitActivity();
            }
        });
    }

    private void showGameLoadFail() {
        // Unlike showBattleError, this clears no battle state and calls finish directly. The
        // WebView is destroyed later in onDestroy.
        showExceptionDialog(R.string.game_load_fail, R.string.battle_error_return, new ActionCallback() {
            @Override
            public void onAction() {
                AppRouter.openHomeTab1();
                finish();
            }
        });
    }

    /**
     * 游戏出错。
     */
    private void onGameError3(String errorCode) {
        Logger.log(TAG, "onGameError() : " + errorCode);

        // A failed coin game asks the server to roll back the coin stakes before the error dialog
        // is shown.
        if (battleType == BATTLE_TYPE_COIN) {
            rollbackCoin2();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        }
        showBattleError(errorCode);
        cancelLoadTimeout();
        reportGameError(errorCode);
    }

    /**
     * 联网版对接游戏加载完成
     */
    private void onGameLoaded3() {

        // Only the first load event acts, since both bridges may report it.
        if (!gameLoaded) {
            Logger.log(TAG, "onGameLoaded()");

            // This timestamp is the start point for game_time in the game-over report.
            gameLoadedTime = System.currentTimeMillis();
            gameLoaded = true;
            if (loadingView != null) {
                loadingView.setLoadingText(R.string.wait_enter_game_room);//等待进入游戏房间...
            }
            // Once loaded, the timeout can no longer fail the game. It waits with the "waiting to
            // enter room" text until onGameStart2 hides the overlay.
            cancelLoadTimeout();
            reportGameLoaded();
        }
    }

    /**
     * 游戏开始，游戏可以正常返回结果。
     */
    private void onGameStart2() {

        Logger.log(TAG, "onGameStart()");

        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);//游戏可以正常返回时，加载动态消失
        }
        // With a preload URL configured but the cache for gameUrl not up to date, the preload is
        // reported as failed.
        if (!TextUtils.isEmpty(preloadUrl) && !CacheManager.isUpToDate(gameUrl)) {
            reportPreloadError();
        }
    }

    private void reportPreloadError() {
        String pageName = "游戏加载页";
        StatisticReporter.reportDiy(pageName, "游戏事件", "预加载异常", buildPreloadErrorParams());
    }

    private Map<String, String> buildPreloadErrorParams() {
        // The capacity hint of 1 only affects the initial size. The map grows to hold both
        // entries.
        Map<String, String> params = new HashMap<>(1);
        params.put("url", preloadUrl);
        params.put("error", "预加载失败");

        return params;
    }

    private void onGameOver3(String result) {

        // Clears both the load timeout and the pending ACK fallback before the duplicate check, so
        // no queued message can run after a game over.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (gameOverHandled) {
            return;
        }
        gameOverHandled = true;
        Logger.log(TAG, "onGameOver() : " + result);

        BattleManager2 manager = BattleManager2.getInstance();
        try {
            // A JSON payload such as {"result":"3"} is reduced to "3". A plain string such as "3"
            // makes the parser throw and is used as is. JSON without a result key gives "", which
            // falls to "no result".
            JSONObject json = new JSONObject(result);
            result = json.optString("result");
        } catch (Exception e) {
            // 非 JSON 时按原始字符串处理
        }

        String results;
        String resultCode;
        // "3" counts a win, "1" counts a loss, "2" is a draw with no counter change, and anything
        // else is stored as code "0".
        if ("3".equals(result)) {
            results = "win";
            resultCode = "3";
            manager.setWinCount(manager.getWinCount() + 1);
        } else if ("1".equals(result)) {
            results = "lose";
            resultCode = "1";
            manager.setLoseCount(manager.getLoseCount() + 1);
        } else if ("2".equals(result)) {
            results = "dogfall";
            resultCode = "2";
        } else {
            results = "no result";
            resultCode = "0";
        }
        manager.setBattleResult(resultCode);
        Logger.log(TAG, "onGameOver() : " + results + " , battle type - " + battleType);

        // The result screen reads the result code set just above from BattleManager2.
        BattleNavigator.showResult2(this, battleType);

        reportGameOver(resultCode, System.currentTimeMillis());

        exitActivity();
    }

    /**
     * Delivered on the main thread when a BattleMarker event is posted. It ends the game with
     * result "0" without setting a battle result or opening the result screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSilentStopGame(BattleMarker bm) {

        Logger.log(TAG, "onSilentStopGame()");

        reportGameOver("0", System.currentTimeMillis());

        exitActivity();
    }

    /**
     * Static, and holds the activity only through a WeakReference, so the page's reference to this
     * object does not keep a closed activity alive.
     */
    private static class JsBridge {
        private WeakReference<BattleActivity4> activityRef;
        /**
         * JavascriptInterface methods run on a WebView background thread. This Handler is created
         * while the constructor runs in onCreate on the main thread, so every event is passed to
         * the main thread before it touches the UI.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (activityRef != null) {
                    BattleActivity4 activity = activityRef.get();
                    // Events that arrive after the activity is finishing or destroyed are dropped.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        switch (msg.what) {
                            case MSG_JS_GAME_LOADED:
                                activity.onGameLoaded3();
                                break;

                            case MSG_JS_GAME_START:
                                activity.onGameStart2();
                                break;

                            case MSG_JS_GAME_ERROR:
                                activity.onGameError3((String) msg.obj);
                                break;

                            case MSG_JS_GAME_OVER:
                                activity.onGameOver3((String) msg.obj);
                                break;
                        }
                    }
                }
            }
        };

        public JsBridge(BattleActivity4 activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Each method is callable from page JavaScript as NativeInterface.<name>. The four game
         * events only post a message and return.
         */
        @JavascriptInterface
        public void onGameLoaded() {
            handler.sendEmptyMessage(MSG_JS_GAME_LOADED);
        }

        @JavascriptInterface
        public void onGameStart() {
            handler.sendEmptyMessage(MSG_JS_GAME_START);
        }

        @JavascriptInterface
        public void onGameError(String data) {
            Message msg = Message.obtain();
            msg.what = MSG_JS_GAME_ERROR;
            msg.obj = data;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void onGameOver(String data) {
            Message msg = Message.obtain();
            msg.what = MSG_JS_GAME_OVER;
            msg.obj = data;
            handler.sendMessage(msg);
        }

        /**
         * These two calls do the request through JsUrlUtils and return its result straight to the
         * page.
         */
        @JavascriptInterface
        public byte[] requestUrlByteArray(String packageUrl) {
            return JsUrlUtils.requestUrlBytes(packageUrl);
        }

        @JavascriptInterface
        public String requestUrlBase64String(String packageUrl) {
            return JsUrlUtils.requestUrlBase64(packageUrl);
        }
    }

    private void reportGameStart() {
        String pageName = "开始游戏页";
        StatisticReporter.reportDiy(pageName, "游戏事件", "开始游戏", buildBaseParams());
    }

    private void reportGameLoaded() {
        String pageName = "游戏加载页";
        StatisticReporter.reportDiy(pageName, "游戏事件", "游戏加载完成", buildBaseParams());
    }

    private void reportGameLoadTimeout() {
        String pageName = "游戏加载页";
        StatisticReporter.reportDiy(pageName, "游戏事件", "游戏加载超时", buildBaseParams());
    }

    private void reportGameOver(String result, long curTime) {
        String pageName = "游戏结束页";
        StatisticReporter.reportDiy(pageName, "游戏事件", "游戏结束", buildGameOverParams(result, curTime));
    }

    private void reportGameError(String errorCode) {
        String pageName = "游戏进程页";
        StatisticReporter.reportDiy(pageName, "游戏事件", "COCOS游戏异常", buildErrorParams(errorCode));
    }

    /**
     * Common fields for every report. Type-specific fields are added only for coin battles (rule
     * title and id) and BW battles (round when a match result exists, and the BW id).
     */
    private Map<String, String> buildBaseParams() {
        Map<String, String> params = Maps.newHashMap();
        params.put("game_id", Integer.toString(gameId));
        params.put("room_id", roomId);// 设置房间id
        // 设置webview
        params.put("is_brower_webview", String.valueOf(WebView.isBrowserWebView()));

        String type = "";
        if (battleType == BATTLE_TYPE_1V1) {
            type = NumberStrings.Digits.seven;
        } else if (battleType == BATTLE_TYPE_COIN) {
            type = NumberStrings.Digits.eight;
            params.put("rule_title", ruleTitle);
            params.put("rule_id", Integer.toString(ruleId));
        } else if (battleType == BATTLE_TYPE_BW) {
            type = NumberStrings.Digits.nine;
            if (BattleManager.getInstance().getMatchResult() != null) {
                // 设置百万场
                params.put("round", Long.toString(BattleManager.getInstance().getMatchResult().getRoundId()));
            }
            // 百万场唯一标识
            params.put("bw_id", Long.toString(BattleManager.getInstance().getBwId()));
        }

        params.put("battle_type", type);
        // is_load is "1" when the cache for gameUrl is up to date. has_url is "1" when a preload
        // URL was found.
        params.put("is_load", CacheManager.isUpToDate(gameUrl) ? "1" : "0");
        params.put("has_url", TextUtils.isEmpty(preloadUrl) ? "0" : "1");

        return params;
    }

    private Map<String, String> buildGameOverParams(String result, long curTime) {
        Map<String, String> params = buildBaseParams();
        params.put("result", result);
        // 游戏时长（秒），未加载完成时为0
        if (gameLoadedTime > 0L) {
            // Whole seconds since load, truncated. For example, loaded at 10000 ms and over at
            // 75500 ms gives "65".
            params.put("game_time", String.valueOf((curTime - gameLoadedTime) / 1000));
        } else {
            params.put("game_time", "0");
        }

        return params;
    }

    private Map<String, String> buildErrorParams(String errorCode) {
        Map<String, String> params = buildBaseParams();
        params.put("error", errorCode);
        return params;
    }

    /**
     * Static, with a WeakReference for the same reason as JsBridge. Created in onCreate on the
     * main thread, so its messages run there.
     */
    private static class ActivityHandler extends android.os.Handler {
        private WeakReference<BattleActivity4> activityRef;

        public ActivityHandler(BattleActivity4 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                BattleActivity4 activity = activityRef.get();
                // Timeout or fallback messages that arrive after the activity is finishing or
                // destroyed are ignored.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    switch (msg.what) {
                        case MSG_GAME_LOAD_TIMEOUT:
                            activity.checkGameLoadTimeOut2();
                            break;
                        // The ACK fallback from leaveGame2 settles the game as a loss when the
                        // page has not ended it.
                        case MSG_HANDLE_MI_INIT_ACK:
                            activity.onGameOver3("1");
                            break;
                    }
                }
            }
        }
    }

    /**
     * 加载超时检查：超时后仍未加载完成则按加载失败处理
     */
    private void checkGameLoadTimeOut2() {
        // If the game loaded in the meantime, nothing happens. Otherwise the coin stake is rolled
        // back and the load failure is shown and reported.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "checkGameLoadTimeOut()");

                if (!gameLoaded) {
                    Logger.log(TAG, "checkGameLoadTimeOut() : time out, handle error");

                    if (battleType == BATTLE_TYPE_COIN) {
                        rollbackCoin2();
                    }

                    showGameLoadFail();

                    reportGameLoadTimeout();
                }
            }
        });

    }

    /**
     * Only logs the rollback outcome. Being static, it holds no reference to the activity while
     * the request is pending.
     */
    private static class RollbackCallback extends ActivityCallback {
        public void handleResponse(CoingameRollback response, boolean fromCache) {
            Logger.log(TAG, "CoingameRollbackCallback.onResponse() : " + response);
        }

        public void handleFailure(CoingameRollback response, boolean fromCache) {
            Logger.log(TAG, "CoingameRollbackCallback.onFailure() : " + response);
        }

        @Override
        public void afterSuccess(Object response, boolean fromCache) {
            handleResponse((CoingameRollback) response, fromCache);
        }

        @Override
        public void afterFailure(Object response, boolean fromCache) {
            handleFailure((CoingameRollback) response, fromCache);
        }
    }

    private void rollbackCoin2() {
        Logger.log(TAG, "rollbackCoinGame() : mRuleId - " + gameId + ", mRuleId - "
                + ruleId + ", mBattleType - " + battleType
                + ", mLoseCoin - " + loseCoin + ", mWinCoin - " + winCoin + ", mRoomId - " + roomId);

        // Sends the battle's ids, type, stakes and room to the rollback API asynchronously, and
        // the result goes to RollbackCallback.
        ApiProvider.getBattleApi().rollbackCoin(gameId, ruleId, battleType, loseCoin, winCoin, roomId)
                .enqueue(new RollbackCallback());
    }

    /**
     * The null check covers onCreate returning before the handler was created.
     */
    private void cancelLoadTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_GAME_LOAD_TIMEOUT);
        }
    }
}
