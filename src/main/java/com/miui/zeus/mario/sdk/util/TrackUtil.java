package com.miui.zeus.mario.sdk.util;

import android.text.TextUtils;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.mario.sdk.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the events of the SDK and of its pages. The analytics service they were meant for is
 * not part of this app, so each event is written to the log with the user and app it belongs to.
 */
public final class TrackUtil {
    private static final String TAG = "TrackUtil";

    private TrackUtil() {
    }

    public static void track(String eventName, String jsonData) {
        JSONObject params = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                params = new JSONObject(jsonData);
            } catch (JSONException e) {
                MLog.e(TAG, "track: params are not JSON: " + jsonData);
                return;
            }
        }
        track(eventName, params);
    }

    public static void track(String eventName, JSONObject params) {
        if (TextUtils.isEmpty(eventName)) {
            MLog.e(TAG, "track: event name is empty");
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("appKey", SdkConfig.getAppKey());
            event.put("uid", SdkConfig.getUid());
            event.put("time", System.currentTimeMillis());
            event.put("params", params == null ? new JSONObject() : params);
        } catch (JSONException e) {
            MLog.e(TAG, "track exception", e);
            return;
        }
        MLog.i(TAG, "track " + event);
    }
}
