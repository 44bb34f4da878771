/*
 * Lists the per-WebView settings that app code may change; the engine supplies the implementation
 * behind each getter and setter.
 */
package com.miui.webkit_api;

/**
 * Settings of one WebView, got from WebView.getSettings(). Values (cache and mixed content modes)
 * are those of android.webkit.WebSettings.
 */
public abstract class WebSettings {
    /**
     * Cache modes for setCacheMode: LOAD_DEFAULT follows HTTP cache headers,
     * LOAD_CACHE_ELSE_NETWORK uses a cached copy even if stale, LOAD_NO_CACHE always goes to the
     * network, and LOAD_CACHE_ONLY never does.
     */
    public static final int LOAD_DEFAULT = -1;
    public static final int LOAD_CACHE_ELSE_NETWORK = 1;
    public static final int LOAD_NO_CACHE = 2;
    public static final int LOAD_CACHE_ONLY = 3;

    /**
     * Values for setMixedContentMode, which decides whether an https page may load http content: 0
     * allows it, 1 blocks it, and 2 lets the engine decide by resource type.
     */
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = 0;
    public static final int MIXED_CONTENT_NEVER_ALLOW = 1;
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

    public abstract void setAllowFileAccess(boolean allow);

    public abstract void setAppCacheEnabled(boolean flag);

    public abstract void setAppCachePath(String appCachePath);

    public abstract int getCacheMode();

    public abstract void setCacheMode(int mode);

    public abstract void setDatabasePath(String databasePath);

    public abstract void setDomStorageEnabled(boolean flag);

    public abstract boolean getJavaScriptEnabled();

    public abstract void setJavaScriptEnabled(boolean flag);

    public abstract void setMixedContentMode(int mode);

    /**
     * A percentage of the normal text size: 100 leaves text unchanged and 150 enlarges it by half.
     */
    public abstract void setTextZoom(int textZoom);

    public abstract void setUseWideViewPort(boolean use);

    public abstract String getUserAgentString();

    public abstract void setUserAgentString(String ua);
}
