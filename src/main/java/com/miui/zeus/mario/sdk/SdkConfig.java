package com.miui.zeus.mario.sdk;

import com.miui.zeus.utils.GlobalHolder;

/**
 * The values MarioSdk is set up with: app key and token, the user's uid and ad token, and the
 * debug and staging switches, which GlobalHolder keeps for the utilities.
 */
public final class SdkConfig {
    private static volatile String sAppKey;
    private static volatile String sAppToken;
    private static volatile String sAdToken;
    private static volatile long sUid;

    private SdkConfig() {
    }

    static void init(String appKey, String appToken) {
        sAppKey = appKey;
        sAppToken = appToken;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getAppToken() {
        return sAppToken;
    }

    public static String getAdToken() {
        return sAdToken;
    }

    public static void setAdToken(String adToken) {
        sAdToken = adToken;
    }

    public static long getUid() {
        return sUid;
    }

    public static void setUid(long uid) {
        sUid = uid;
    }

    public static void setDebugOn(boolean on) {
        GlobalHolder.setDebugOn(on);
    }

    public static void setStagingOn(boolean on) {
        GlobalHolder.setStagingOn(on);
    }
}
