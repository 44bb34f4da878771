/*
 * Static Android logging helpers: every message goes out under one fixed tag as the caller's
 * label, " : " and the text, so d("Net", "ok") logs "Net : ok". Debug, info, verbose and warning
 * output depends on a process-wide flag.
 */
package com.miui.webkit_api.util;

import android.util.Log;

public class LogUtil {
    /**
     * Mutable and shared by all callers, so setLogEnabled changes output for the whole process.
     */
    private static boolean LOG_ENABLE = true;
    private static final String TAG = "miui_webkit_api";

    public static void d(String str, String str2) {
        if (LOG_ENABLE) {
            Log.d(TAG, str + " : " + str2);
        }
    }

    /**
     * Error output skips the flag check, so it is written even when logging is disabled.
     */
    public static void e(String str, String str2) {
        Log.e(TAG, str + " : " + str2);
    }

    public static boolean getLogEnabled() {
        return LOG_ENABLE;
    }

    public static void i(String str, String str2) {
        if (LOG_ENABLE) {
            Log.i(TAG, str + " : " + str2);
        }
    }

    public static void setLogEnabled(boolean z) {
        LOG_ENABLE = z;
    }

    public static void v(String str, String str2) {
        if (LOG_ENABLE) {
            Log.v(TAG, str + " : " + str2);
        }
    }

    public static void w(String str, String str2) {
        if (LOG_ENABLE) {
            Log.w(TAG, str + " : " + str2);
        }
    }
}
