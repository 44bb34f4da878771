/*
 * Static logging front end that writes to logcat, to the rotating file log, or to both. Each level
 * method checks two flags on its own: logcatEnabled sends the message to android.util.Log at the
 * matching priority, and fileLogEnabled builds a "tag--message" line and hands it to the
 * RotatingFileLogger singleton, flushing after every line. formatMessage can prefix the caller's
 * thread, class, method and source position. setFileLogEnabled(context, true) must come first,
 * since it sets logDir and the file size limit.
 */
package com.lanmera.common.util;

import android.content.Context;
import android.util.Log;

import com.lanmera.common.log.FileUtils;
import com.lanmera.common.log.RotatingFileLogger;

public class Logger {
    private static int logLevel = 1;
    private static String logDir;
    private static boolean fileLogEnabled = false;
    private static boolean stackTraceEnabled = false;
    private static boolean logcatEnabled = false;
    /**
     * 1024 * 1024 = 1,048,576 bytes for each of the two rotating files.
     */
    private static long maxFileSize = 1024 * 1024;

    public static void setFileLogEnabled(Context context, boolean enable) {
        Logger.fileLogEnabled = enable;
        if (Logger.fileLogEnabled) {
            // The directory is fixed at the first enable, and the RotatingFileLogger singleton
            // keeps whichever directory it was first built with.
            if (Logger.logDir == null) {
                Logger.logDir = FileUtils.getLogDir(context);
            }
            RotatingFileLogger.getInstance(logDir).setMaxFileSize(Logger.maxFileSize);
        }

    }

    public static boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        Logger.logcatEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        // Reports the logcat flag only, not the file flag.
        return logcatEnabled;
    }

    public static void setStackTraceEnabled(boolean enabled) {
        stackTraceEnabled = enabled;
    }

    public static void debug(String t, String message, Throwable throwable) {
        if (logcatEnabled) {
            Log.d(t, formatMessage(message), throwable);
        }
        if (fileLogEnabled) {
            // Log.getStackTraceString returns an empty string for a null throwable; the trace is
            // appended straight after the message with no separator.
            String msg = t + "--" + formatMessage(message) + Log.getStackTraceString(throwable);
            writeToLogFile(logDir, msg);
        }
    }

    public static void debug(String t, String message) {
        if (logcatEnabled) {
            Log.d(t, formatMessage(message));
        }
        if (fileLogEnabled) {
            String msg = t + "--" + formatMessage(message);
            writeToLogFile(logDir, msg);
        }
    }

    public static void warn(String t, String message) {
        if (logcatEnabled) {
            Log.w(t, formatMessage(message));
        }
        if (fileLogEnabled) {
            String msg = t + "--" + formatMessage(message);
            writeToLogFile(logDir, msg);
        }
    }

    public static void error(String t, String message, Throwable throwable) {
        if (logcatEnabled) {
            Log.e(t, formatMessage(message), throwable);
        }
        if (fileLogEnabled) {
            // The file line uses the caller's simple class name instead of the tag, and toString
            // gives only the exception type and message, not its stack.
            String msg = callerClassName() + "--" + formatMessage(message) + "--" + throwable.toString();
            writeToLogFile(logDir, msg);
        }
    }

    public static void error(String t, String message) {
        if (logcatEnabled) {
            Log.e(t, formatMessage(message));
        }
        if (fileLogEnabled) {
            String msg = t + "--" + formatMessage(message);
            writeToLogFile(logDir, msg);
        }
    }

    public static void info(String t, String message) {
        if (logcatEnabled) {
            Log.i(t, formatMessage(message));
        }
        if (fileLogEnabled) {
            String msg = t + "--" + formatMessage(message);
            writeToLogFile(logDir, msg);
        }
    }

    public static void log(String t, String message) {
        if (logcatEnabled) {
            Log.v(t, formatMessage(message));
        }
        if (fileLogEnabled) {
            String msg = t + "--" + formatMessage(message);
            writeToLogFile(logDir, msg);
        }
    }

    public static void log(String t, String format, Object... args) {
        // The string is formatted even when both outputs are off.
        log(t, String.format(format, args));
    }

    public static void warn(String t, String format, Object... args) {
        warn(t, String.format(format, args));
    }

    public static void writeToLogFile(String logDir, String msg) {
        if (fileLogEnabled) {
            // Each line is followed by a flush message on the same queue, so it reaches the file
            // right after it is buffered.
            RotatingFileLogger.getInstance(logDir).write(msg);
            RotatingFileLogger.getInstance(logDir).flush();
        }
    }

    /**
     * Get the simple class name of the code that called the logging method
     */
    private static String callerClassName() {
        // Frame 0 is this method, 1 is error, 2 the code calling error. Example: "com.a.Foo$Bar"
        // gives "Bar" and "com.a.Foo" gives "Foo".
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        String name = caller.getClassName();
        if (name.contains("$")) {
            name = name.split("\\$")[1];
        } else if (name.contains(".")) {
            name = name.split("\\.")[name.split("\\.").length - 1];
        }
        return name;

    }

    private static String formatMessage(String msg) {
        if (msg == null) {
            msg = "";
        }
        if (stackTraceEnabled) {
            // Frame 2 is the caller of the public log method; for the varargs log and warn
            // overloads it is that overload itself.
            StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
            String threadInfo = "Thread:" + Thread.currentThread().getName() + ",";
            String runInfo = caller.getClassName() + "." + caller.getMethodName();
            String fileInfo = "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
            msg = "{" + threadInfo + runInfo + fileInfo + "} - " + msg;
        }
        return msg;
    }

}
