/*
 * Adapts the platform android.webkit.CookieManager to this library's CookieManager by passing
 * calls to a wrapped instance. Methods that the platform has only from API level 21 check
 * Build.VERSION.SDK_INT first; below that level they log a warning through LogUtil and then do
 * nothing or return false. Library arguments are converted on the way through: a WebView is
 * replaced by the platform view from getView, and a ValueCallback is wrapped in
 * SystemValueCallback. A null WebView or callback is passed on as null.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.CookieManager;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.util.LogUtil;

public class SystemCookieManager extends CookieManager {
    /**
     * Log tag for the API-level warnings written below.
     */
    private static final String TAG = "SystemCookieManager";

    private android.webkit.CookieManager mCookieManager;

    public SystemCookieManager(android.webkit.CookieManager systemCookieManager) {
        mCookieManager = systemCookieManager;
    }

    @Override
    public boolean acceptCookie() {
        return mCookieManager.acceptCookie();
    }

    @Override
    public boolean acceptThirdPartyCookies(WebView webView) {
        // The cast assumes webView.getView() returns a platform WebView; any other view type
        // throws ClassCastException.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            return mCookieManager.acceptThirdPartyCookies(
                    webView == null ? null : (android.webkit.WebView) webView.getView());
        } else {
            LogUtil.w(TAG, "method acceptThirdPartyCookies(WebView webview) was added in API level 21, " +
                    "current android version is " + android.os.Build.VERSION.SDK_INT + ", so will return false.");
        }
        // Reached only on API levels below 21, so there the answer is always false.
        return false;
    }

    @Override
    public void flush() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Below API 21 nothing is flushed; the caller gets no error, only a log line.
            mCookieManager.flush();
        } else {
            LogUtil.w(TAG, "method flush() was added in API level 21, " +
                    "current android version is " + android.os.Build.VERSION.SDK_INT + ", so will do nothing.");
        }
    }

    @Override
    public String getCookie(String url) {
        return mCookieManager.getCookie(url);
    }

    @Override
    public boolean hasCookies() {
        return mCookieManager.hasCookies();
    }

    @Override
    public void removeAllCookie() {
        mCookieManager.removeAllCookie();
    }

    @Override
    public void removeAllCookies(ValueCallback<Boolean> callback) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Wrapping the library callback lets the platform deliver its Boolean result back to
            // it; below API 21 the callback is never called.
            mCookieManager.removeAllCookies(
                    callback == null ? null : new SystemValueCallback<Boolean>(callback));
        } else {
            LogUtil.w(TAG, "method removeAllCookies(ValueCallback<Boolean> callback) was added in API level 21, " +
                    "current android version is " + android.os.Build.VERSION.SDK_INT + ", so will do nothing.");
        }
    }

    @Override
    public void removeExpiredCookie() {
        mCookieManager.removeExpiredCookie();
    }

    @Override
    public void removeSessionCookie() {
        mCookieManager.removeSessionCookie();
    }

    @Override
    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mCookieManager.removeSessionCookies(
                    callback == null ? null : new SystemValueCallback<Boolean>(callback));
        } else {
            LogUtil.w(TAG, "method removeSessionCookies(ValueCallback<Boolean> callback) was added in API level 21, " +
                    "current android version is " + android.os.Build.VERSION.SDK_INT + ", so will do nothing.");
        }
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        mCookieManager.setAcceptCookie(accept);
    }

    @Override
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Same cast as in acceptThirdPartyCookies; below API 21 the accept flag is dropped
            // after logging.
            mCookieManager.setAcceptThirdPartyCookies(
                    webView == null ? null : (android.webkit.WebView) webView.getView(), accept);
        } else {
            LogUtil.w(TAG, "method setAcceptThirdPartyCookies(WebView webview, boolean accept) was added " +
                    "in API level 21, current android version is " + android.os.Build.VERSION.SDK_INT + ", so will do nothing.");
        }
    }

    @Override
    public void setCookie(String url, String value) {
        mCookieManager.setCookie(url, value);
    }

    @Override
    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Below API 21 the cookie is not stored and the callback never runs; the two-argument
            // setCookie has no version check.
            mCookieManager.setCookie(url, value, callback == null ? null : new SystemValueCallback(callback));
        } else {
            LogUtil.w(TAG, "method setCookie(String url, String value, ValueCallback<Boolean> callback) " +
                    "was added in API level 21, current android version is " + android.os.Build.VERSION.SDK_INT + ", so will do nothing.");
        }
    }
}
