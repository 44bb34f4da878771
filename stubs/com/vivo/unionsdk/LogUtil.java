/*
 * Stands in for the logging helper of the vivo union SDK (outside code, not served): writes to android.util.Log.
 */
package com.vivo.unionsdk;

import android.util.Log;

public final class LogUtil {
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg, Throwable t) { Log.d(tag, String.valueOf(msg), t); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
    public static void log(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
}
