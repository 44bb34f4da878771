/*
 * Gives one shared favicon store. The web view factory makes it lazily on the first getInstance
 * call, and that object is reused afterwards; the icon calls are abstract and served by the
 * engine.
 */
package com.miui.webkit_api;

import android.graphics.Bitmap;

/**
 * Favicons of visited pages, kept by the engine in use.
 */
public abstract class WebIconDatabase {
    private static WebIconDatabase sInstance;

    /**
     * Receives an icon requested with requestIconForPageUrl, together with the page url it belongs
     * to.
     */
    public interface IconListener {
        void onReceivedIcon(String url, Bitmap icon);
    }

    public static synchronized WebIconDatabase getInstance() {
        if (sInstance == null) {
            sInstance = WebViewFactoryRoot.getWebViewFactory().getWebIconDatabaseInstance();
        }
        return sInstance;
    }

    public abstract void close();

    public abstract void open(String path);

    public abstract void releaseIconForPageUrl(String url);

    public abstract void removeAllIcons();

    public abstract void requestIconForPageUrl(String url, IconListener listener);

    public abstract void retainIconForPageUrl(String url);
}
