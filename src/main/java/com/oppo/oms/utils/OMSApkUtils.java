/*
 * A package that exists but has a null versionName also yields an empty string, so callers never
 * receive null.
 */
package com.oppo.oms.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class OMSApkUtils {

    /**
     * 取已安装应用的版本名，未安装时返回空串
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
