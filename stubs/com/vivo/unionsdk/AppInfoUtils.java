/*
 * Stands in for the app-info helper of the vivo union SDK: version name and the app id (manifest meta-data vivo.app_id).
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppInfoUtils {
    public static String getAppVersion(Context c, String pkg) {
        try { return c.getPackageManager().getPackageInfo(pkg, 0).versionName; } catch (Exception e) { return ""; }
    }

    public static String getAppId(Context c, String pkg) {
        try {
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            return ai.metaData == null ? "" : String.valueOf(ai.metaData.get("vivo.app_id"));
        } catch (Exception e) { return ""; }
    }
}
