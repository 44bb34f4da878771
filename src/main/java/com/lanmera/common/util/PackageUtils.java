/*
 * Reads package info through PackageManager for this app or another one, and restarts the app from
 * its launch intent.
 */
package com.lanmera.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // On Android 11 and later, package visibility rules can make an installed app look
            // missing here unless it is declared visible.
            return false;
        }
    }

    // Starts the app anew from its launcher activity and closes the current task.
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // CLEAR_TASK with NEW_TASK removes the target task's activities before the launcher
            // activity starts, so the app opens on a fresh stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // Runs even when there is no launch intent, so the task's activities close whether or not
        // a restart began.
        activity.finishAffinity();
    }
}
