/*
 * Holds one process-wide store of saved form data and logins, made by whichever engine factory
 * WebViewFactoryRoot picks; each clear and has call is left to that engine.
 */
package com.miui.webkit_api;

import android.content.Context;

/**
 * Saved form data and credentials of the engine in use.
 */
public abstract class WebViewDatabase {
    private static WebViewDatabase sInstance;

    public static synchronized WebViewDatabase getInstance(Context context) {
        // Only the first call's context reaches the factory; later calls return the same instance
        // and ignore the context they pass.
        if (sInstance == null) {
            sInstance = WebViewFactoryRoot.getWebViewFactory().getWebViewDatabaseInstance(context);
        }
        return sInstance;
    }

    public abstract void clearFormData();

    public abstract void clearHttpAuthUsernamePassword();

    public abstract void clearUsernamePassword();

    public abstract boolean hasFormData();

    public abstract boolean hasHttpAuthUsernamePassword();

    public abstract boolean hasUsernamePassword();
}
