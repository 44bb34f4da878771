/*
 * Hosts a web-based ranking page inside a CommonWebView and lets the page call back into the app.
 * The static start methods put an optional URL, game id and status-bar color into the intent.
 * onCreate reads these in readIntentExtras before initWebView runs. initWebView falls back to a
 * default URL, appends the game id as a query parameter, loads the page behind a progress dialog
 * and colors the status-bar placeholder view. Back presses walk the web history first, and the
 * JavaScript bridge registered as "xgameNative" can close the activity or open a player detail
 * screen.
 */
package com.lanmera.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.baiwan.pk.R;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.lanmera.account.ui.DialogHelper;
import com.lanmera.app.AppConfig;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.ui.activity.invite.StrangerDetailActivity;
import com.lanmera.ui.view.CommonWebView;
import com.lanmera.util.StringUtil;
import com.lanmera.util.WebViewUtils;
import com.lanmera.util.webjs.WebJsBridge;

public class RankListActivity extends BaseActivity {
    private static final String TAG = "RankListActivity";
    /**
     * Intent extra keys shared by the start methods and readIntentExtras; changing one side
     * without the other silently drops the value.
     */
    private static final String RANK_LIST_URL_KEY = "rank_list_load_url_key";
    private static final String RANK_LIST_GAMEID_KEY = "rank_list_gameid_key";
    private static final String STATUS_BAR_COLOR_KEY = "status_bar_color";
    /**
     * Used by initWebView whenever no URL extra arrived, for example after startRankListActivity
     * or startWithGameId.
     */
    private String defaultUrl = AppConfig.getBaseUrl() + "/act/game-task-v2/#/battleRank";
    private String url;
    /**
     * -1 means no game id; initWebView then skips the gameId query parameter.
     */
    private int gameId;
    private CommonWebView webView;
    private DialogHelper loadingDialog;
    private int statusBarColor;

    /**
     * Starts with no extras, so the page opens at defaultUrl with no game id and the default
     * status-bar color.
     */
    public static void startRankListActivity(Context context) {
        if (context == null) {
            Logger.error(TAG, "startRankListActivity method invoke: argument context");
            return;
        }
        Intent inteng = new Intent(context, RankListActivity.class);
        context.startActivity(inteng);
    }

    public static void startWithUrlAndColor(Context context, String url, int color) {
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.error(TAG, "startRankListActivity method invoke: argument context or url is empty!");
            return;
        }

        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra(RANK_LIST_URL_KEY, url);
        intent.putExtra(STATUS_BAR_COLOR_KEY, color);
        context.startActivity(intent);
    }

    /**
     * Only the game id is passed, so the page loads defaultUrl with a gameId query parameter
     * appended.
     */
    public static void startWithGameId(Context context, int gameId) {
        if (context == null) {
            Logger.error(TAG, "startRankListActivity method invoke: argument context or url is empty!");
            return;
        }

        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra(RANK_LIST_GAMEID_KEY, gameId);
        context.startActivity(intent);
    }

    public static void startWithUrlGameIdAndColor(Context context, String url, int gameId, int color) {
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.error(TAG, "startRankListActivity method invoke: argument context or url is empty!");
            return;
        }

        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra(RANK_LIST_URL_KEY, url);
        intent.putExtra(RANK_LIST_GAMEID_KEY, gameId);
        intent.putExtra(STATUS_BAR_COLOR_KEY, color);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_list_activity);

        // Must run before initWebView, which reads url, gameId and statusBarColor.
        readIntentExtras();

        initWebView();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(RANK_LIST_URL_KEY);
            // Missing extras default to -1 for the game id and to the color_4e93ff resource for
            // the status bar; url stays null and initWebView replaces it later.
            gameId = intent.getIntExtra(RANK_LIST_GAMEID_KEY, -1);
            statusBarColor = intent.getIntExtra(STATUS_BAR_COLOR_KEY, getResources().getColor(R.color.color_4e93ff));
        }
    }

    /**
     * Makes the status bar translucent so content draws under it, then sizes the placeholder view
     * to the status-bar height and paints it with statusBarColor, so the top strip shows that
     * color. Layout params are reset only when the height differs, which avoids a needless
     * relayout.
     */
    private void applyStatusBarColor() {
        Window window = getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        window.setAttributes(localLayoutParams);
        View view = findViewById(R.id.rank_list_status_bar_view);
        view.setBackgroundColor(statusBarColor);
        int statusBarHeight = StatusBarUtils2.getStatusBarHeight(this);
        ViewGroup.LayoutParams lps = view.getLayoutParams();
        if (!(lps.height == statusBarHeight)) {
            lps.height = statusBarHeight;
            view.setLayoutParams(lps);
        }
    }

    private void initWebView() {
        if (TextUtils.isEmpty(url)) {
            Logger.warn(TAG, "url is empty, so use default url!");
            url = defaultUrl;
        }

        loadingDialog = new DialogHelper(this);
        loadingDialog.showDialog();
        webView = (CommonWebView) findViewById(R.id.rank_list_web_view);
        JsInterface jsInterface = new JsInterface(webView);
        // Page scripts reach the JsInterface methods through the JavaScript global name
        // "xgameNative".
        webView.addJavascriptInterface(jsInterface, "xgameNative");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigated link inside this WebView rather than handing it to another
                // app.
                view.loadUrl(url);//加载新的url
                return true;//返回true,代表事件已处理,事件流到此终止
            }
        });
        // For example, with gameId 7 the builder adds "gameId=7" as a query parameter to url; the
        // rebuilt string replaces url before loading, and with gameId -1 the URL is left as
        // parsed.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (gameId != -1) {
            builder.appendQueryParameter("gameId", StringUtil.intToString(gameId));
        }
        url = builder.toString();
        webView.loadUrl(url);
        loadingDialog.showDialog(getString(R.string.loading));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (loadingDialog != null) {
                    loadingDialog.updateDialogMessage(getString(R.string.loading_progress, String.valueOf(progress)));
                    if (progress == 100) {
                        loadingDialog.dismissDialog();
                        loadingDialog = null;
                    }
                }
            }
        });

        applyStatusBarColor();
    }

    @Override
    public void onBackPressed() {
        // When the page has history, back navigates within it. Only at the first page is the
        // WebView torn down and the activity finished.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                WebViewUtils.destroyWebView(webView);
                super.onBackPressed();
            }
        }
    }

    /**
     * Checked by the bridge before finishing, so an activity that is already finishing or
     * destroyed is not finished again.
     */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing if the activity closes before the page reached
        // 100 percent.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
        super.onDestroy();
        webView.release();
    }


    private final class JsInterface extends WebJsBridge {

        private JsInterface(WebView webView) {
            super(webView);
        }

        @JavascriptInterface
        public void startGame() {
            // 啥也不做
        }

        @JavascriptInterface
        public void onBack() {
            if (RankListActivity.this.isAlive()) {
                RankListActivity.this.finish();
            }
        }

        /**
         * Opens StrangerDetailActivity with the id under the "accountId" extra; an empty id is
         * only logged.
         */
        @JavascriptInterface
        public void getPersonalDetail(String accountId) {
            if (TextUtils.isEmpty(accountId)) {
                Logger.error(TAG + ".JsInterface", "js invoke method getPersonalDetail: argument userAccountId is empty!");
            } else {
                Intent intent = new Intent(RankListActivity.this, StrangerDetailActivity.class);
                intent.putExtra("accountId", accountId);
                RankListActivity.this.startActivity(intent);
            }
        }

    }

}
