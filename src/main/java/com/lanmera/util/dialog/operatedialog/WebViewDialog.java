/*
 * Operation dialog that shows a full-screen web page from a WebViewDialogModel. setDialogItem must
 * run before bindViews, because initWebView throws when the URL is blank. initWebView builds the
 * web view once. It sends failed or offline navigation to a bundled no-network page, cancels SSL
 * errors and exposes DialogJsBridge to the page. onPageFinished sets pageLoaded, which the holder
 * reads as readiness. dismiss also releases the web view.
 */
package com.lanmera.util.dialog.operatedialog;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baiwan.pk.R;
import com.miui.webkit_api.SslErrorHandler;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebResourceError;
import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.ui.view.CommonWebView;
import com.lanmera.util.StringUtil;
import com.lanmera.util.UrlSigner;
import com.lanmera.util.WebViewUtils;
import com.lanmera.util.dialog.operatedialog.model.WebViewDialogModel;
import com.lanmera.util.webjs.DialogJsBridge;

public class WebViewDialog extends AbstractOperateDialog {

    /**
     * Created on the first initWebView call and reused if it already exists.
     */
    private WebView webView;
    private String url;
    /**
     * Set only when a finished page's URL equals url exactly. A redirect to any other URL leaves
     * it false.
     */
    private boolean pageLoaded;

    public WebViewDialog(Context context) {
        this(context, R.style.dialog_full_screen_style);
    }

    public WebViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widge_webview_dialog;
    }

    @Override
    protected void bindViews(View rootView) {
        initWebView((ViewGroup) rootView);
    }

    @Override
    public AbstractOperateDialog setDialogItem(OperateDialogItem dialogItem) {
        this.dialogItem = dialogItem;
        WebViewDialogModel webViewDialogModel = (WebViewDialogModel) dialogItem.getModel();
        // Default params are appended here, so onPageFinished compares against this extended URL
        // and not the raw model value.
        url = UrlSigner.appendDefaultParams(webViewDialogModel.url);
        return this;
    }

    private void initWebView(ViewGroup rootView) {
        // A blank url means setDialogItem has not run yet. It throws instead of loading an empty
        // page.
        if (StringUtil.isBlankOrNullString(url)) {
            throw new NullPointerException("url is null when call WebViewDialog.initDialog()");
        }

        if (null == webView) {
            webView = new CommonWebView(getContext());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                    boolean result = false;
                    // With no network the navigation is consumed (true) and the local error page
                    // is loaded in its place. Otherwise false lets the WebView continue.
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        result = true;
                        WebViewDialog.this.webView.loadUrl("file:///android_asset/no_network.html");
                    }
                    return result;
                }

                // Cancelling stops the load of any page whose certificate fails.
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    /* https 请求错误回调 */
                    sslErrorHandler.cancel();
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(webView, request, error);
                    // Only main-frame failures replace the page; failed subresources such as
                    // images leave it as it is.
                    if (request != null && request.isForMainFrame()) {
                        WebViewDialog.this.webView.loadUrl("file:///android_asset/no_network.html");
                    }
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    // WebViewDialog.this.url is the configured URL, because the parameter named
                    // url shadows the field.
                    if (WebViewDialog.this.url.equals(url)) {
                        pageLoaded = true;
                    }
                }
            });

            DialogJsBridge jsInterf = new DialogJsBridge(webView, this);
            // Page scripts reach the bridge under the name xgameNative.
            webView.addJavascriptInterface(jsInterf, "xgameNative");

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    /* 不展示页面加载进度条 */
                    super.onProgressChanged(view, progress);
                }
            });

            // Color 0 is fully transparent, so the dialog's own background shows behind the page.
            webView.setBackgroundColor(0);
        }

        /* 设置布局参数 */
        FrameLayout.LayoutParams wvLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The view fills the root layout. Loading starts right after it is attached.
        rootView.addView(webView, wvLayout);
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The web view is torn down after the base dismissal runs.
        WebViewUtils.destroyWebView(webView);
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * Delegates only to the base class's ensureInitialized.
     */
    public void close() {
        ensureInitialized();
    }
}
