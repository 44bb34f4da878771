package com.lanmera.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Where the app's server is: the system property xgame.base_url, else the manifest meta-data of
 * the same name.
 */
public class AppConfig {

    private static final String KEY_BASE_URL = "xgame.base_url";

    /**
     * The server's base URL, without a trailing "/" (callers add "/path"); null when neither
     * setting is there.
     */
    public static String getBaseUrl() {
        String url = getSetting(KEY_BASE_URL);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getApiUrl() {
        return getBaseUrl();
    }

    /**
     * A setting: the system property of that name, else the manifest meta-data of the same name.
     */
    public static String getSetting(String key) {
        String value = System.getProperty(key);
        return TextUtils.isEmpty(value) ? readMetaData(key) : value;
    }

    private static String readMetaData(String key) {
        Context context = XgameApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
