/*
 * Stand-in for com.miui.zeus.utils.android.AndroidUtils of the Xiaomi ad/Mario SDK utilities (not
 * served).
 */
package com.miui.zeus.utils.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.security.MessageDigest;

public final class AndroidUtils {
    private AndroidUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Network calls block: they must not run on the main thread. */
    public static void avoidOnMainThread() {
        if (isMainThread()) {
            throw new IllegalStateException("Can't run on the main thread");
        }
    }

    /** The MD5 (hex) of Settings.Secure.ANDROID_ID; "" when there is none. */
    public static String getHashedAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
