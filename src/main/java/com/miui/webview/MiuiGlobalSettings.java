/*
 * Abstract global web settings: on-demand image loading, ad blocking for a context and error-page
 * configuration, all supplied by subclasses.
 */
package com.miui.webview;

import android.content.Context;

public abstract class MiuiGlobalSettings {
    public abstract boolean getLoadsImagesOnDemand();

    public abstract void setAdBlockEnabled(Context context, boolean adBlockEnabled);

    public abstract void setErrorPageConfig(boolean appRunning, boolean hasNotchScreen, String baseUrl);

    public abstract void setLoadsImagesOnDemand(boolean loadsImagesOnDemand);
}
