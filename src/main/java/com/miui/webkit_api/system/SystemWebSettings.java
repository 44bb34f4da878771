/*
 * Adapts one platform settings object to the API's WebSettings. No value is stored here, so each
 * getter reports what the platform currently holds, including changes made directly on the
 * platform view's settings.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.WebSettings;

/**
 * Forwards every setting to the platform WebSettings of one WebView; the values are the
 * platform's own.
 */
class SystemWebSettings extends WebSettings {
    private android.webkit.WebSettings mSettings;

    SystemWebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        mSettings.setAppCacheEnabled(flag);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        mSettings.setAppCachePath(appCachePath);
    }

    @Override
    public int getCacheMode() {
        return mSettings.getCacheMode();
    }

    @Override
    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    @Override
    public void setDatabasePath(String databasePath) {
        mSettings.setDatabasePath(databasePath);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return mSettings.getJavaScriptEnabled();
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setMixedContentMode(int mode) {
        mSettings.setMixedContentMode(mode);
    }

    @Override
    public void setTextZoom(int textZoom) {
        // Text zoom is a percentage: 100 keeps the normal size, and 150 draws text at one and a
        // half times that size.
        mSettings.setTextZoom(textZoom);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        // When wide view port is on, the page's viewport meta tag sets the layout width; when it
        // is off, layout uses the view's own width.
        mSettings.setUseWideViewPort(use);
    }

    @Override
    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String ua) {
        // The platform falls back to its default agent when given null or an empty string, and
        // getUserAgentString then reports that default.
        mSettings.setUserAgentString(ua);
    }
}
