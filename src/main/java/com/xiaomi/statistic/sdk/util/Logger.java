/*
 * Writes debug logs under one fixed tag and prefixes each message with the caller's own tag.
 */
package com.xiaomi.statistic.sdk.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "StatSdk";

    public static void log(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }
}
