/*
 * Stands in for the vivo union SDK's settings store: whether the assistant was opened per client and a pending notify flag (SharedPreferences).
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class SdkSettings {
    private static SdkSettings instance;
    private final SharedPreferences prefs;

    private SdkSettings(Context c) { prefs = c.getApplicationContext().getSharedPreferences("vivo_sdk_settings", 0); }

    public static synchronized SdkSettings getInstance(Context c) {
        if (instance == null) instance = new SdkSettings(c);
        return instance;
    }

    public void setAssistShown(String pkg) { prefs.edit().putBoolean("assist_shown_" + pkg, true).apply(); }
    public boolean isAssistShown(String pkg) { return prefs.getBoolean("assist_shown_" + pkg, false); }
    public boolean hasPendingNotify() { return prefs.getBoolean("pending_notify", false); }
    public void setPendingNotify(boolean pending) { prefs.edit().putBoolean("pending_notify", pending).apply(); }
}
