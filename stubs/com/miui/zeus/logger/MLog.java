/*
 * Stand-in for com.miui.zeus.logger.MLog, the logger of the Xiaomi ad/Mario SDK (not served by a
 * registry): writes to android.util.Log under the SDK's tag prefix; debug and info lines only while
 * GlobalHolder.isDebugOn().
 */
package com.miui.zeus.logger;

import android.util.Log;

import com.miui.zeus.utils.GlobalHolder;

public final class MLog {
    private static final String PREFIX = "MiAd-";

    private MLog() {
    }

    public static String addAdPrefix(String tag) {
        return PREFIX + tag;
    }

    public static void d(String tag, String msg) {
        if (GlobalHolder.isDebugOn()) {
            Log.d(addAdPrefix(tag), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (GlobalHolder.isDebugOn()) {
            Log.i(addAdPrefix(tag), msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(addAdPrefix(tag), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(addAdPrefix(tag), msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(addAdPrefix(tag), msg, tr);
    }
}
