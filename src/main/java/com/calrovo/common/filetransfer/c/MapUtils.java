package com.calrovo.common.filetransfer.c;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Text form of a string map (a JSON object), as stored in the task table.
 */
public class MapUtils {

    public static String formatMap(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Text that is not a JSON object gives an empty map.
     */
    public static Map<String, String> parseMap(String text) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            FileTransferLog.error("FileTransfer", "bad map: " + text);
        }
        return map;
    }
}
