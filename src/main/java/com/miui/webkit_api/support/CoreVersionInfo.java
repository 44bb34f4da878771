/*
 * Packs the core version into one int, major in the high 16 bits and minor in the low 16, so (1 <<
 * 16) + 8 reads back as "1.8".
 */
package com.miui.webkit_api.support;

public class CoreVersionInfo {
    private static int sVersion = (1 << 16) + 8;

    public static int getCoreIntVersion() {
        return sVersion;
    }

    public static String getCoreVersion() {
        return Integer.toString(sVersion >> 16 & 0xffff) + "." + Integer.toString(sVersion & 0xffff);
    }
}
