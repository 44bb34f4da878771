/*
 * Full-screen screen that loads the URL from the "url" extra into a MarioWebView with JavaScript
 * enabled and the AndroidJS bridge attached. On each navigation the bridge is re-added for the
 * starting host and removed for any other host. It also finishes share flows: when permission
 * request 100 is granted it sends the held share info to a channel chosen by isLinkShare and type,
 * and it forwards activity results to UMShareAPI and releases it on destroy. Back steps through
 * WebView history before leaving the screen.
 */
package com.miui.zeus.mario.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.mario.sdk.R;
import com.miui.zeus.mario.sdk.SdkConfig;
import com.miui.zeus.mario.sdk.util.MarioSystemBar;
import com.miui.zeus.mario.sdk.util.ShareUtil;
import com.miui.zeus.utils.GlobalHolder;
import com.umeng.socialize.UMShareAPI;

public class MarioWebViewActivity extends Activity {


    private static final String TAG = "MarioWebViewActivity";

    private static final String URL_PARAM = "url";
    private String mUrl;
    private MarioWebView mWebView;
    private AndroidJS mAndroidJs;
    private UMShareInfo mUMShareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUrl must be read before initWebView, because loadUrl uses it.
        parseParams();
        // requestWindowFeature has to come before setContentView, or the framework throws;
        // initWebView then needs the inflated layout for findViewById.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        initWebView();

        MarioSystemBar marioSystemBar = MarioSystemBar.init(this);
        // One app key gets light status bar icons on its own colour; every other key gets dark
        // icons on the default colour.
        if ("XK_VIDEO".equals(SdkConfig.getAppKey())) {
            marioSystemBar.setStatusBarDarkMode(false);
            marioSystemBar.setStatusBarColor(getResources().getColor(R.color.xk_status_bar_background));
        } else {
            marioSystemBar.setStatusBarDarkMode(true);
            marioSystemBar.setStatusBarColor(getResources().getColor(R.color.status_bar_background));
        }
    }

    /**
     * @param UMShareInfo js 需要分享的内容
     */
    public void setUmShareInfo(UMShareInfo UMShareInfo) {
        // Held until onRequestPermissionsResult; each call replaces the previous value.
        this.mUMShareInfo = UMShareInfo;
    }

    public void initWebView() {
        mWebView = (MarioWebView) findViewById(R.id.mario_webview);
        WebSettings settings = mWebView.getSettings();
        // setWebContentsDebuggingEnabled exists only from API 19, and debugging follows the SDK
        // debug flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MarioWebView.setWebContentsDebuggingEnabled(GlobalHolder.isDebugOn());
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // Pinning text zoom at 100 keeps the system font size from scaling the page.
        settings.setTextZoom(100);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge is kept only for pages of the site the screen was opened with.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    mAndroidJs.inject();
                } else {
                    mWebView.removeJavascriptInterface("marioBridge");
                }
                // Returning false lets the WebView load the URL itself; hosts are compared as
                // exact strings, so a subdomain counts as a different host.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page whose certificate has an error from loading.
                handler.cancel();
            }
        });
        // The bridge is created and injected before loadUrl so the first page already sees it.
        mAndroidJs = new AndroidJS(this, mWebView);
        mAndroidJs.inject();
        mWebView.loadUrl(mUrl);
    }


    private void parseParams() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing key leave mUrl null.
        mUrl = bundle == null ? null : bundle.getString(URL_PARAM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; other request codes or an empty result array are
        // ignored.
        if (requestCode == 100 && grantResults.length >= 1) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (granted) {
                MLog.d(TAG, "权限获取成功");
                if (mUMShareInfo != null) {
                    // isLinkShare wins regardless of type; otherwise 1 goes to circle, 3 to QQ and
                    // 2 to WeiXin, and any other type, such as the parser default 0, sends
                    // nothing.
                    if (mUMShareInfo.isLinkShare) {
                        ShareUtil.shareToLink(this, mUMShareInfo);
                    } else if (mUMShareInfo.type == 1) {
                        ShareUtil.shareToCircle(this, mUMShareInfo);
                    } else if (mUMShareInfo.type == 3) {
                        ShareUtil.shareToQQ(this, mUMShareInfo);
                    } else if (mUMShareInfo.type == 2) {
                        ShareUtil.shareToWeiXin(this, mUMShareInfo);
                    }
                }
            } else {
                MLog.e(TAG, "权限获取失败");
                // Denial only shows a toast; the held share info stays set.
                Toast.makeText(this, "如果不允许相关权限可能没法分享", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAndroidJs != null) {
            // The bridge is cleared before the share library is released.
            mAndroidJs.onDestroy();
        }
        UMShareAPI.get(this).release();

    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            // WebView history is used first; the activity closes only when there is no earlier
            // page.
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share library receive results from the screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
