/*
 * Stands in for the JSON helper of the vivo union SDK.
 */
package com.vivo.unionsdk;

import org.json.JSONObject;

public final class JsonUtils {
    public static String getString(JSONObject o, String key) { return o == null ? null : o.optString(key, null); }
    public static int getInt(JSONObject o, String key) { return o == null ? 0 : o.optInt(key); }
    public static boolean getBoolean(JSONObject o, String key) { return o != null && o.optBoolean(key); }
}
