/*
 * Holds one process-wide cookie sync manager obtained from the web view factory and declares the
 * sync operations an implementation supplies. createInstance and getInstance fill the same cached
 * field, so whichever runs first decides the instance.
 */
package com.miui.webkit_api;

import android.content.Context;

public abstract class CookieSyncManager {
    private static CookieSyncManager sInstance;

    /**
     * The context reaches the factory only while the cache is empty; later calls ignore it and
     * return the cached instance.
     */
    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = WebViewFactoryRoot.getWebViewFactory().createCookieSyncManagerInstance(context);
        }
        return sInstance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (sInstance == null) {
            sInstance = WebViewFactoryRoot.getWebViewFactory().getCookieSyncManagerInstance();
        }
        return sInstance;
    }

    public abstract void resetSync();

    public abstract void run();

    public abstract void startSync();

    public abstract void stopSync();

    public abstract void sync();
}
