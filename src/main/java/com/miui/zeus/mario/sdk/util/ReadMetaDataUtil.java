/*
 * Each getter passes its manifest key and fallback value to read, which fetches the host app's
 * ApplicationInfo with GET_META_DATA and returns the value stored under that key.
 */
package com.miui.zeus.mario.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the SDK's settings from the host app's manifest meta-data. The share configs have the form
 * "appId:secret"; without meta-data the placeholders are used.
 */
public final class ReadMetaDataUtil {
    private static final String KEY_DU_CHANNEL = "MARIO_DU_CHANNEL";
    private static final String KEY_WX_CONFIG = "MARIO_WX_CONFIG";
    private static final String KEY_QQ_CONFIG = "MARIO_QQ_CONFIG";

    private ReadMetaDataUtil() {
    }

    public static String getDUChannel(Context context) {
        return read(context, KEY_DU_CHANNEL, "default");
    }

    public static String getWXConfig(Context context) {
        return read(context, KEY_WX_CONFIG, "YOUR_WECHAT_APP_ID:YOUR_WECHAT_APP_SECRET");
    }

    public static String getQQConfig(Context context) {
        return read(context, KEY_QQ_CONFIG, "YOUR_QQ_APP_ID:YOUR_QQ_APP_KEY");
    }

    /**
     * The value is read with Bundle.get and converted with toString, so a number in meta-data
     * comes back as its decimal string. A missing bundle, a missing key or an empty value all
     * return defValue.
     */
    private static String read(Context context, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null || TextUtils.isEmpty(value.toString()) ? defValue : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Even the app's own package lookup failing returns the fallback and not an error.
            return defValue;
        }
    }
}
