/*
 * Runs a web-based game inside a WebView. onCreate checks the intent's game URL and the account
 * token, then appends the token, the player type, a JSON blob and the locale as query parameters
 * before loading the page. A full-screen loading view covers the page until the page's JavaScript
 * calls onGameLoaded through JsBridge. If that call has not come after 30 seconds, TimeoutHandler
 * shows a load error. Every exit path ends in closeActivity, which destroys the WebView and
 * finishes. Exits and errors send statistic reports that share the cached room id and the load
 * time.
 */
package com.lanmera.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.google.common.collect.Maps;
import com.miui.webkit_api.SslErrorHandler;
import com.miui.webkit_api.URLUtil;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.pair.BattleMarker;
import com.lanmera.common.util.IntentUtils;
import com.lanmera.common.util.Logger;
import com.lanmera.monitor.NetFlowMonitor;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.view.GameLoadingView;
import com.lanmera.util.Constants;
import com.lanmera.util.StringUtil;
import com.lanmera.util.WebViewUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleActivity2 extends BaseBattleActivity {

    private static final String TAG = "BattleActivity2";

    /**
     * WHAT_TIMEOUT is only handled by TimeoutHandler, and the other three codes only by JsBridge's
     * handler, so each code must stay unique across both.
     */
    private static final int WHAT_TIMEOUT = 1000;
    private static final int WHAT_ON_GAME_LOADED = 1001;
    private static final int WHAT_TO_TASK = 1002;
    private static final int WHAT_ON_ERROR = 1003;

    @BindView(R.id.web_view)
    WebView mWebView;

    private String gameId;

    private GameLoadingView loadingView;
    private TimeoutHandler timeoutHandler;

    /**
     * gameLoaded is reset in setupLoadingView and set in handleGameLoaded; gameLoadTime stays 0
     * until the game loads and is the start point for the reported game_time.
     */
    private boolean gameLoaded;
    private long gameLoadTime;

    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown, so the screen does not
        // sleep mid-game.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        String token = AccountManager2.getInstance().getToken();
        String clientInfo = MarioSdk.getClientInfo();
        String gameUrl = IntentUtils.getStringExtra(intent, "gameUrl");
        String playerType = IntentUtils.getStringExtra(intent, "playerType");
        gameId = IntentUtils.getStringExtra(intent, "gameId");
        Logger.log(TAG, "onCreate() : intent - " + intent);
        Logger.log(TAG, "onCreate() : gameUrl - " + gameUrl);
        Logger.log(TAG, "onCreate() : token - " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        Logger.log(TAG, "onCreate() : playerType - " + playerType);
        Logger.log(TAG, "onCreate() : gameId - " + gameId);
        Logger.log(TAG, "onCreate() : gameType - " + 5);
        Logger.log(TAG, "onCreate() : clientInfo - " + clientInfo);

        // Both values are required to build the game URL; without them the activity finishes
        // before any view, handler or EventBus registration is set up.
        if (TextUtils.isEmpty(gameUrl) || TextUtils.isEmpty(token)) {
            Logger.log(TAG, "onCreate() : param is empty");
            Toast.makeText(getApplicationContext(), "param empty", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (TextUtils.isEmpty(playerType)) {
            playerType = "0";
        }

        // Must be created before setupLoadingView, which posts the load timeout on this handler.
        timeoutHandler = new TimeoutHandler(this);
        // Computed once here so that every later report carries the same room id.
        roomId = getRoomId();

        // If building the JSON throws, the parameter is still appended, as an empty string.
        String X_Transparent = "";
        try {
            JSONObject json = new JSONObject();
            json.put("gameId", gameId);
            // The game type is the fixed value 5, sent as the string "5", matching the value
            // logged above.
            json.put("gameType", String.valueOf(5));
            json.put("clientInfo", clientInfo);
            X_Transparent = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, "onCreate() : X_Transparent - " + X_Transparent);

        // appendQueryParameter encodes each value, so the JSON string and the token travel as
        // single query values.
        Uri.Builder builder = Uri.parse(gameUrl).buildUpon();
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("playerType", playerType);
        builder.appendQueryParameter("X_Transparent", X_Transparent);
        // Country and language parameters are added only when non-empty, so a locale with no
        // country adds just the language.
        Locale locale = Locale.getDefault();
        if (null != locale) {
            String locale_country = locale.getCountry();
            String locale_lang = locale.getLanguage();
            if (!StringUtil.isEmpty(locale_country)) {
                builder.appendQueryParameter("X-Locale-Country", locale_country);
            }
            if (!StringUtil.isEmpty(locale_lang)) {
                builder.appendQueryParameter("X-Locale-Lang", locale_lang);
            }
        }
        String url = builder.build().toString();
        // Masks the token in the log by replacing its encoded form, which is how it appears in the
        // built URL.
        Logger.log(TAG, "onCreate() : url - " + url.replace(Uri.encode(token), "***"));

        // The layout must be set before setupLoadingView, which overlays the loading view on it,
        // and before ButterKnife.bind, which looks up web_view in it.
        setContentView(R.layout.activity_battle2);
        setupLoadingView();
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        WebSettings settings = mWebView.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplication().getBaseContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        // The database file is placed in the parent of the cache directory rather than inside the
        // cache directory.
        String parent = mWebView.getContext().getCacheDir().getParent();
        settings.setDatabasePath(parent + "/localStorage.db");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets an HTTPS page load some HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every navigation itself instead of handing
                // it to another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding with it.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.log(TAG, "onProgressChanged() : " + newProgress);
            }
        });
        // The page's JavaScript calls the JsBridge methods through the global name
        // NativeInterface.
        mWebView.addJavascriptInterface(new JsBridge(this), "NativeInterface");
        if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
            mWebView.loadUrl(url);
            // The start event is reported only when BattleManager2 says no game has started yet.
            if (!BattleManager2.getInstance().isGameStarted()) {
                StatisticReporter.reportDiy("开始游戏页", "游戏事件", "开始游戏", buildBaseParams());
            }
            NetFlowMonitor.getInstance(getApplication()).putPageName(BattleActivity2.class.getSimpleName(), "逗游游戏页");

        } else {
            Logger.log(TAG, "onCreate() : url not valid");
            Toast.makeText(getApplicationContext(), "url not valid", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout here stops it from firing on a finished activity;
        // cancelLoadTimeout tolerates the early-finish path where no handler was created.
        Logger.log(TAG, "onDestroy()");
        EventBus.getDefault().unregister(this);
        cancelLoadTimeout();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through onQuit2 instead of finishing at once.
        onQuit2();
    }

    /**
     * Adds a full-screen loading overlay on top of the layout, starts the 30-second (30 * 1000 ms)
     * load timer, and loads the icon for the game id parsed as an int.
     */
    private void setupLoadingView() {
        // 初始化加载游戏界面
        loadingView = new GameLoadingView(this);
        ViewGroup.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(loadingView, layoutParams);

        gameLoaded = false;
        timeoutHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, 30 * 1000);
        loadingView.loadGameIcon(getCachedText(StringUtil.parseIntOrDefaultMinus(gameId)));
        loadingView.setQuitGameVisiable(View.VISIBLE);
        loadingView.setQuitGameOnClickListener(this);
        bindQuitButton();
    }

    @Override
    protected void onQuit2() {
        showExitDialog(R.string.battle_back_title, R.string.battle_back_no, R.string.battle_back_yes, new ActionCallback() {

            @Override
            public void onAction() {
                exitGame();
            }
        });
    }

    private void exitGame() {
        // A forced exit is reported with result "-2000"; a normal exit from the task center uses
        // "0".
        reportForcedExit(System.currentTimeMillis());
        closeActivity();
    }

    private void returnHome() {
        // All three error dialogs use this path, which opens the home route before closing this
        // screen.
        AppRouter.openRoute("xgame://lanmera.com/home");
        closeActivity();
    }

    private void showTokenError() {
        showExceptionDialog(R.string.dy_game_error_token_invalid, R.string.battle_error_return, new ActionCallback() {

            @Override
            public void onAction() {
                returnHome();
            }
        });
    }

    private void showDefaultError() {
        showExceptionDialog(R.string.dy_game_error_default, R.string.battle_error_return, new ActionCallback() {

            @Override
            public void onAction() {
                returnHome();
            }
        });
    }

    private void showLoadError() {
        showExceptionDialog(R.string.game_load_fail, R.string.battle_error_return, new ActionCallback() {

            @Override
            public void onAction() {
                returnHome();
            }
        });
    }

    private void handleGameError(String message) {
        Logger.log(TAG, "onGameError() : message - " + message);
        // The message "1" selects the invalid-token dialog; any other value, including null, gets
        // the default error dialog.
        if ("1".equals(message)) {
            showTokenError();
        } else {
            showDefaultError();
        }
        // Cancelling the timeout keeps the load-error dialog from appearing on top of the error
        // dialog already shown.
        cancelLoadTimeout();
        reportGameException(message);
    }

    private void handleTaskCenter() {
        Logger.log(TAG, "gotoTaskCenter()");
        AppRouter.openTaskCenter();
        // Leaving for the task center counts as a normal game end and reports result "0".
        reportNormalExit(System.currentTimeMillis());
        closeActivity();
    }

    private void handleGameLoaded() {
        Logger.log(TAG, "onGameLoaded()");
        // This timestamp is the start of the played time later reported by buildResultParams.
        gameLoadTime = System.currentTimeMillis();
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
        gameLoaded = true;
        cancelLoadTimeout();
        StatisticReporter.reportDiy("游戏加载页", "游戏事件", "游戏加载完成", buildBaseParams());
    }

    private void closeActivity() {
        // The WebView is destroyed before finish so the page stops running as the screen closes.
        WebViewUtils.destroyWebView(mWebView);
        finish();
    }

    private void checkGameLoadTimeout() {
        // The check is posted to the UI thread; gameLoaded is checked again because the load may
        // have been handled before this runs.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.log(TAG, "checkGameLoadTimeOut()");
                if (!gameLoaded) {
                    Logger.log(TAG, "checkGameLoadTimeOut() : time out, handle error");
                    showLoadError();
                    StatisticReporter.reportDiy("游戏加载页", "游戏事件", "游戏加载超时", buildBaseParams());
                }
            }
        });
    }

    // 游戏结束页
    private void reportNormalExit(long nowTime) {
        StatisticReporter.reportDiy("游戏结束页", "游戏事件", "游戏结束", buildResultParams(nowTime, "0"));
    }

    // 游戏结束页
    private void reportForcedExit(long nowTime) {
        StatisticReporter.reportDiy("游戏结束页", "游戏事件", "游戏结束", buildResultParams(nowTime, "-2000"));
    }

    // 游戏进程页
    private void reportGameException(String error) {
        StatisticReporter.reportDiy("游戏进程页", "游戏事件", "逗游游戏异常", buildErrorParams(error));
    }

    /**
     * Each call returns a new mutable map, which buildResultParams and buildErrorParams extend
     * with their own keys.
     */
    private Map<String, String> buildBaseParams() {
        Map<String, String> params = Maps.newHashMap();
        params.put("game_id", gameId);
        params.put("battle_type", Constants.BattleType.GAME_TYPE_PH);
        params.put("room_id", getRoomId());
        params.put("is_brower_webview", String.valueOf(WebView.isBrowserWebView()));
        return params;
    }

    private Map<String, String> buildResultParams(long nowTime, String result) {
        Map<String, String> params = buildBaseParams();
        params.put("result", result);
        // Played time is in whole seconds since load. For example, a load at 1,000,000 ms and an
        // exit at 1,095,500 ms gives 95500 / 1000 = 95. If the game never loaded, the value is
        // "0".
        if (gameLoaded && gameLoadTime > 0) {
            long playGameDur = (nowTime - gameLoadTime) / 1000;
            params.put("game_time", String.valueOf(playGameDur));
        } else {
            params.put("game_time", "0");
        }
        params.put("room_id", getRoomId());
        return params;
    }

    private Map<String, String> buildErrorParams(String error) {
        Map<String, String> params = buildBaseParams();
        params.put("error", error);
        params.put("room_id", getRoomId());
        return params;
    }

    // Built once from game id, user and current time, then reused
    private String getRoomId() {
        // The id joins gameId (or "" if it is empty), the user id and the formatted current time,
        // with no separators. It is rebuilt only while roomId is empty.
        if (StringUtil.isEmpty(roomId)) {
            StringBuilder builder = new StringBuilder(StringUtil.isEmpty(gameId) ? "" : gameId);
            builder.append(AccountManager2.getInstance().getUserId()).append(StringUtil.formatTime(System.currentTimeMillis()));
            roomId = builder.toString();
        }
        return roomId;
    }

    private void cancelLoadTimeout() {
        // timeoutHandler is null when onCreate returned early, yet onDestroy still runs and calls
        // this method.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(WHAT_TIMEOUT);
        }
    }

    /**
     * Delivered on the main thread; any BattleMarker event ends the game the same way as a
     * confirmed quit, including the forced-exit report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSilentStopGame(BattleMarker marker) {
        Logger.log(TAG, "onSilentStopGame()");
        exitGame();
    }

    // Called from page JavaScript; forwards each call to the main thread
    private static class JsBridge {

        private WeakReference<BattleActivity2> activityRef;

        /**
         * The no-argument Handler binds to the looper of the thread that builds JsBridge, which is
         * onCreate's main thread, so the handlers below run on the UI thread.
         */
        private Handler callbackHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (activityRef != null) {
                    BattleActivity2 activity = activityRef.get();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        switch (msg.what) {
                            case WHAT_ON_GAME_LOADED:
                                activity.handleGameLoaded();
                                break;
                            case WHAT_TO_TASK:
                                activity.handleTaskCenter();
                                break;
                            case WHAT_ON_ERROR:
                                activity.handleGameError((String)msg.obj);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };

        public JsBridge(BattleActivity2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void onGameLoaded() {
            callbackHandler.sendEmptyMessage(WHAT_ON_GAME_LOADED);
        }

        @JavascriptInterface
        public void gotoTaskCenter() {
            callbackHandler.sendEmptyMessage(WHAT_TO_TASK);
        }

        @JavascriptInterface
        public void onGameError(String message) {
            // The error text rides in obj, and handleGameError casts it back to a String.
            Message msg = Message.obtain();
            msg.what = WHAT_ON_ERROR;
            msg.obj = message;
            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * Created in onCreate on the main thread, so the timeout check is delivered there. Like
     * JsBridge, it ignores messages once the activity is gone, finishing or destroyed.
     */
    private static class TimeoutHandler extends Handler {

        private WeakReference<BattleActivity2> activityRef;

        public TimeoutHandler(BattleActivity2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                BattleActivity2 activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    switch (msg.what) {
                        case WHAT_TIMEOUT:
                            activity.checkGameLoadTimeout();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
