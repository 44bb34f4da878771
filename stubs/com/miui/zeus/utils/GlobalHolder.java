/*
 * Stand-in for com.miui.zeus.utils.GlobalHolder of the Xiaomi ad/Mario SDK utilities (not served):
 * holds the application context, a background handler, and the debug and staging switches that
 * com.miui.zeus.mario.sdk.SdkConfig sets.
 */
package com.miui.zeus.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public final class GlobalHolder {
    private static volatile Context sContext;
    private static volatile boolean sDebugOn;
    private static volatile boolean sStagingOn;
    private static Handler sBackgroundHandler;

    private GlobalHolder() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static synchronized Handler getBackgroundHandler() {
        if (sBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("zeus-background");
            thread.start();
            sBackgroundHandler = new Handler(thread.getLooper());
        }
        return sBackgroundHandler;
    }

    public static boolean isDebugOn() {
        return sDebugOn;
    }

    public static void setDebugOn(boolean on) {
        sDebugOn = on;
    }

    public static boolean isStagingOn() {
        return sStagingOn;
    }

    public static void setStagingOn(boolean on) {
        sStagingOn = on;
    }
}
