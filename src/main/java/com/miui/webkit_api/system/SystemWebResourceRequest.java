/*
 * Adapts a platform WebResourceRequest to the library's WebResourceRequest interface, reading each
 * property from the wrapped request on every call rather than copying it; getObject returns the
 * original request.
 */
package com.miui.webkit_api.system;

import android.net.Uri;
import android.os.Build;

import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.util.LogUtil;

import java.util.Map;

class SystemWebResourceRequest implements WebResourceRequest {
    private static final String TAG = "SystemWebResourceRequest";
    private android.webkit.WebResourceRequest mWebResourceRequest;

    public SystemWebResourceRequest(android.webkit.WebResourceRequest webResourceRequest) {
        this.mWebResourceRequest = webResourceRequest;
    }

    public String getMethod() {
        return this.mWebResourceRequest.getMethod();
    }

    android.webkit.WebResourceRequest getObject() {
        return this.mWebResourceRequest;
    }

    public Map<String, String> getRequestHeaders() {
        return this.mWebResourceRequest.getRequestHeaders();
    }

    public Uri getUrl() {
        return this.mWebResourceRequest.getUrl();
    }

    public boolean hasGesture() {
        return this.mWebResourceRequest.hasGesture();
    }

    public boolean isForMainFrame() {
        return this.mWebResourceRequest.isForMainFrame();
    }

    public boolean isRedirect() {
        // The platform isRedirect is available only from API level 24. Below that this method
        // returns false and logs a warning on every call; for example, on API 23 even a redirected
        // request reports false.
        if (Build.VERSION.SDK_INT >= 24) {
            return this.mWebResourceRequest.isRedirect();
        }
        LogUtil.w(TAG, "method isRedirect() was added in API level 24, current android version is " + Build.VERSION.SDK_INT + ", so will return false.");
        return false;
    }
}
