/*
 * JSON and connectivity helpers that answer null or false instead of throwing.
 */
package com.oppo.oms.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

public class OMSUtils {

    /**
     * 取字符串字段，对象或数组字段返回其JSON文本；字段不存在或为null时返回null
     */
    public static String getjsonString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    public static boolean getjsonBoolean(JSONObject json, String key) {
        // A null object, a missing field and a value that isn't a boolean all give false.
        return json != null && json.optBoolean(key);
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isConnectNet(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or no active network counts as offline. Exceptions,
            // such as a SecurityException when ACCESS_NETWORK_STATE isn't granted, also give
            // false.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
