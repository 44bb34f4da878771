/*
 * Looks up each comma-separated package name in PackageManager and returns false at the first one
 * that is missing.
 */
package com.miui.zeus.mario.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class CommonUtil {
    private CommonUtil() {
    }

    /**
     * True when every package named (one name, or several separated by ",") is installed.
     */
    public static boolean checkInstall(Context context, String packageNames) {
        if (context == null || TextUtils.isEmpty(packageNames)) {
            return false;
        }
        // Names are trimmed, so "com.a, com.b" checks "com.a" and "com.b"; the order only decides
        // which missing name stops the loop.
        for (String name : packageNames.split(",")) {
            try {
                context.getPackageManager().getPackageInfo(name.trim(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }
}
