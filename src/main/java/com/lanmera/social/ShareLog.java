/*
 * Logging switch for the share and login code: enabled is false and is never set here, so info and
 * error write nothing.
 */
package com.lanmera.social;

import android.util.Log;

public class ShareLog {
    private static boolean enabled = false;

    public static void info(String data) {
        if (enabled) {
            Log.i("share_util_log", data);
        }

    }

    public static void error(String error) {
        if (enabled) {
            Log.e("share_util_log", error);
        }

    }
}
