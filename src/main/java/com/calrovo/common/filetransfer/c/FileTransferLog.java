/*
 * Wraps android.util.Log behind one switch shared by the whole process, so the debug, info and
 * error levels are dropped together.
 */
package com.calrovo.common.filetransfer.c;

import android.util.Log;

/**
 * Log of the file transfer module; writes nothing until it is enabled.
 */
public class FileTransferLog {
    /**
     * Static and unsynchronized, so it starts false, and a change made on one thread is not
     * guaranteed to be seen at once by others.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        FileTransferLog.enabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
