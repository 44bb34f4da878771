/*
 * Hosts a web page in CommonWebView. The URL and an optional title arrive as intent extras set by
 * the two static start helpers. onCreate reads the extras, sets up the toolbar, loading dialog,
 * pull-to-refresh, web and chrome clients and a JavaScript bridge named xgameNative, then loads
 * the URL or a bundled no-network page. The toolBarStyle and pageRefreshable query parameters of
 * an http(s) URL control toolbar visibility and whether pull-to-refresh is enabled. Back presses
 * walk the web history before the WebView is released and the activity closes.
 */
package com.lanmera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.miui.webkit_api.SslErrorHandler;
import com.miui.webkit_api.URLUtil;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.lanmera.account.ui.DialogHelper;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.share.ShareSource;
import com.lanmera.ui.activity.invite.share.InviteShareHelper;
import com.lanmera.ui.view.CommonWebView;
import com.lanmera.util.WebViewUtils;
import com.lanmera.util.webjs.WebJsBridge;

import java.net.MalformedURLException;
import java.net.URL;

public class CommonWebViewActivity extends BaseActivity implements ShareSource {

    private static final String logTag = CommonWebViewActivity.class.getSimpleName();
    private String title;
    private InviteShareHelper shareHelper;
    /**
     * Filled from the isShowTitleBar extra, defaulting to true; when false, updateToolbar hides
     * the toolbar whatever the title.
     */
    private boolean showTitleBar = true;
    private SwipeRefreshLayout refreshLayout;


    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which Android requires for
     * starts from such contexts. A null title is replaced by app_name.
     */
    public static void startWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (title == null) {
            title = context.getString(R.string.app_name);
        }
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Puts no title extra, so the title stays null until the page sends one through the bridge's
     * title listener.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    private String url;
    private CommonWebView webView;
    private View toolbarLayout;
    private WebJsBridge jsBridge;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common_web_view);
        // Must run before updateToolbar and before url is used, since it fills url, title and
        // showTitleBar from the intent.
        initBackPressState();
        updateToolbar();
        // Created here but shown in onStart. The chrome client nulls it at 100% progress, so a
        // later onStart does not show it again.
        loadingDialog = new DialogHelper(this);

        webView = (CommonWebView) findViewById(R.id.web_view);
        toolbarLayout = findViewById(R.id.layout_toolbar);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_wrapper);
        // Stays disabled unless pageRefreshable enables it. A refresh reloads the original url and
        // clears the spinner after a fixed 300 ms, whether or not the load has finished.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                webView.loadUrl(url);
                refreshLayout.postDelayed(new Runnable() {
                    @Override public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 300);
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            // When offline, navigation is redirected to the asset page and true stops the original
            // load; otherwise false lets the WebView load the request.
            @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    webView.loadUrl("file:///android_asset/no_network.html");
                    return true;
                }

                return false;
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String s) {
                return super.shouldOverrideUrlLoading(view, s);
            }

            // Any SSL error cancels the load, so the page is not shown.
            @Override public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                                     SslError sslError) {
                sslErrorHandler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // The dialog shows the percentage; for example, 45 fills loading_progress with "45".
            // At 100 the dialog is dismissed and dropped for good.
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (loadingDialog != null) {
                    loadingDialog.updateDialogMessage(
                            getString(R.string.loading_progress, String.valueOf(newProgress)));
                    if (newProgress == 100) {
                        loadingDialog.dismissDialog();
                        loadingDialog = null;
                    }
                }
            }

            @Override public void onReceivedTitle(WebView view, String originTitle) {
                super.onReceivedTitle(view, originTitle);
                if (TextUtils.isEmpty(title)) {

                }
            }
        });

        // The bridge subclass adds onBack, callable from page script, which closes the activity.
        // Page title changes reach updateToolbar through titleListener.
        this.jsBridge = new WebJsBridge(webView) {
            @JavascriptInterface
            public void onBack() {
                finish();

            }
        };
        this.jsBridge.setTitleListener(titleListener);
        webView.addJavascriptInterface(this.jsBridge, "xgameNative");
        // Nothing is loaded when the url is empty or invalid. parseUrlParams runs after the load
        // starts and only changes the toolbar and the refresh state.
        if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
            if (NetworkUtils.isNetworkAvailable(this))
                webView.loadUrl(url);
            else
                webView.loadUrl("file:///android_asset/no_network.html");
            parseUrlParams(url);
        }
        shareHelper = new InviteShareHelper();
    }

    /**
     * Prepares the helper with share_layout only once; canShare reports whether that has happened.
     */
    @Override public void prepareShare() {
        if (!shareHelper.isPrepared()) {
            shareHelper.prepare(findViewById(R.id.share_layout));
        }
    }

    @Override public String getShareImagePath() {
        return shareHelper.getShareText();
    }

    @Override public boolean canShare() {
        return shareHelper.isPrepared();
    }

    private WebJsBridge.TitleListener titleListener = new WebJsBridge.TitleListener() {
        @Override public void onTitleChanged(String newTitle) {
            title = newTitle;
            updateToolbar();
        }
    };

    /**
     * Only http and https URLs are parsed. Each "&"-separated parameter is matched by prefix, and
     * its value is the text after the first "="; for example, "?toolBarStyle=1&pageRefreshable=1"
     * hides the toolbar and enables refresh. A parameter with no "=" yields the whole text, whose
     * parse fails and is ignored. With no query, or a malformed URL, mode 0 shows the toolbar.
     */
    private void parseUrlParams(String url) {
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            boolean hasParam = false;
            try {
                URL netUrl = new URL(url);
                String query = netUrl.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    String[] params = query.split("&");
                    hasParam = params.length > 0;
                    if (hasParam) {
                        for (String p : params) {
                            if (p.startsWith("toolBarStyle")) {
                                applyToolbarStyle(p.substring(p.indexOf("=") + 1));
                            } else if (p.startsWith("pageRefreshable")) {
                                applyPageRefreshable(p.substring(p.indexOf("=") + 1));
                            }
                        }
                    }

                }
                if (!hasParam) applyToolbarMode(0);

            } catch (MalformedURLException e) {
                applyToolbarMode(0);
            }


        }
    }

    @Override protected void onStart() {
        super.onStart();
        if (loadingDialog != null) {
            loadingDialog.showDialog(R.string.loading);
        }
    }

    /**
     * The title is centred for urls containing "withdraw" and left-aligned otherwise. Titles
     * starting with "http" or "no_network" show app_name instead. A 20-character title shows its
     * first 16 characters plus "...". An empty title leaves the toolbar's text and visibility as
     * they were. The navigation listener is set again on every call.
     */
    private void updateToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        Toolbar.LayoutParams layoutParams =
                (Toolbar.LayoutParams) titleView.getLayoutParams();
        if (url != null && url.contains("withdraw")) {
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        }
        titleView.setLayoutParams(layoutParams);

        if (!showTitleBar) {
            toolbar.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            toolbar.setVisibility(View.VISIBLE);

            if (title.startsWith("http") || title.startsWith("no_network")) {
                titleView.setText(getResources().getString(R.string.app_name));
            } else {
                if (title.length() > 16) {
                    titleView.setText(title.substring(0, 16) + "...");
                } else {
                    titleView.setText(title);
                }
            }
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CommonWebViewActivity.this.onBackPressed();
            }
        });

    }

    private void applyToolbarStyle(String value) {
        try {
            applyToolbarMode(Integer.valueOf(value));
        } catch (Exception ignored) {
        }
    }

    /**
     * Values outside 0 to 2 are treated as 0. Mode 2 also sets the fullscreen system-UI flag on
     * the web view.
     */
    private void applyToolbarMode(int mode) {
        switch (mode > 2 || mode < 0 ? 0 : mode) {
            case 0:
                toolbarLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                toolbarLayout.setVisibility(View.GONE);
                break;
            case 2:
                webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                toolbarLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initBackPressState() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        showTitleBar = intent.getBooleanExtra("isShowTitleBar", true);

    }

    private DialogHelper loadingDialog;

    /**
     * 0 disables refresh and any other integer enables it; non-numeric text is ignored and keeps
     * the previous state.
     */
    private void applyPageRefreshable(String value) {
        try {
            if (Integer.valueOf(value) == 0) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Steps back through web history first. On the first page the WebView is released and nulled
     * before closing, so onDestroy does not release it twice.
     */
    @Override public void onBackPressed() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                WebViewUtils.release(webView);
                webView = null;
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases the dialog and WebView only if they are still held; earlier paths null them after
     * releasing.
     */
    @Override protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
        if (webView != null) {
            WebViewUtils.release(webView);
            webView = null;
        }
        super.onDestroy();
    }


}
