/*
 * Reads key/value data attached to an APK file and splits it into a channel value plus the
 * remaining entries. readChannelFile fetches raw text through FileUtil.readText with a fixed
 * number. readChannelMap parses that text as a flat JSON object into a string map.
 * parseChannelInfo moves the "channel" key out into a ChannelInfo.
 */
package com.e.channel;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于从apk中读取渠道信息或其它信息
 */
public final class ApkChannelReader {

    /**
     * Returns null both when readChannelFile gives null and when parsing throws JSONException; the
     * exception is only printed.
     */
    public static Map<String, String> readChannelMap(File apkFile) {
        try {
            String content = readChannelFile(apkFile);
            if (content != null) {
                JSONObject jsonObject = new JSONObject(content);
                Iterator<?> keys = jsonObject.keys();
                Map<String, String> channelMap = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    channelMap.put(key, jsonObject.getString(key));
                }
                return channelMap;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ChannelInfo parseChannelInfo(File apkFile) {
        Map<String, String> channelMap = readChannelMap(apkFile);
        if (channelMap == null) {
            return null;
        }

        String channel = channelMap.get("channel");
        // The entry is removed so ChannelInfo gets the channel separately and a map of only the
        // extra entries; a missing key gives a null channel.
        channelMap.remove("channel");
        return new ChannelInfo(channel, channelMap);
    }

    public static String readChannelFile(File apkFile) {
        return FileUtil.readText(apkFile, 1903654775);
    }
}
