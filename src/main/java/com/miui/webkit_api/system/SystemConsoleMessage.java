/*
 * Converts console message levels between the platform enum and this library's MessageLevel in
 * both directions, testing each of the five constants in turn. Any level that matches none of
 * them, including null, maps to TIP, so a round trip keeps its value only for the five listed
 * levels.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.ConsoleMessage.MessageLevel;

class SystemConsoleMessage {
    /**
     * Compares by reference, which is correct for enum constants; a null level falls through every
     * branch and yields TIP instead of throwing.
     */
    public static MessageLevel fromAndroidMessageLevel(android.webkit.ConsoleMessage.MessageLevel level) {
        if (level == android.webkit.ConsoleMessage.MessageLevel.TIP) {
            return MessageLevel.TIP;
        } else if (level == android.webkit.ConsoleMessage.MessageLevel.LOG) {
            return MessageLevel.LOG;
        } else if (level == android.webkit.ConsoleMessage.MessageLevel.WARNING) {
            return MessageLevel.WARNING;
        } else if (level == android.webkit.ConsoleMessage.MessageLevel.ERROR) {
            return MessageLevel.ERROR;
        } else if (level == android.webkit.ConsoleMessage.MessageLevel.DEBUG) {
            return MessageLevel.DEBUG;
        }

        // Fallback for unmatched or null levels.
        return MessageLevel.TIP;
    }

    /**
     * Mirror of fromAndroidMessageLevel; keep both methods in step when a level is added, or the
     * new level quietly becomes TIP.
     */
    public static android.webkit.ConsoleMessage.MessageLevel toAndroidMessageLevel(MessageLevel level) {
        if (level == MessageLevel.TIP) {
            return android.webkit.ConsoleMessage.MessageLevel.TIP;
        } else if (level == MessageLevel.LOG) {
            return android.webkit.ConsoleMessage.MessageLevel.LOG;
        } else if (level == MessageLevel.WARNING) {
            return android.webkit.ConsoleMessage.MessageLevel.WARNING;
        } else if (level == MessageLevel.ERROR) {
            return android.webkit.ConsoleMessage.MessageLevel.ERROR;
        } else if (level == MessageLevel.DEBUG) {
            return android.webkit.ConsoleMessage.MessageLevel.DEBUG;
        }

        // Fallback for unmatched or null levels.
        return android.webkit.ConsoleMessage.MessageLevel.TIP;
    }
}
