/*
 * Logs under the single tag "OMS". String.valueOf turns a null message into the text "null"
 * instead of passing null on to Log.
 */
package com.oppo.oms.utils;

import android.util.Log;

public class OMSLog {
    private static final String TAG = "OMS";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * 详细日志，只在 verbose 级别打开时输出
     */
    public static void detailI(String msg) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
