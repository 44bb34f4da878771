/*
 * Wraps a raw JSON reply body: the constructor parses it, takes the status field only when success
 * is true, and keeps the whole object for callers. The static parse turns any construction failure
 * into null, and hasContent reports whether result holds anything.
 */
package com.miui.zeus.mario.sdk.http;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.utils.http.ResponseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MarioResponse extends ResponseEntity {
    private static final String TAG = "MarioResponse";

    private JSONObject mOriginalJson;
    private static final String KEY_RESULT = "result";

    protected MarioResponse(String originData) throws JSONException {
        super(originData);
        JSONObject jsonObject = new JSONObject(originData);
        // When success is absent or false, status is left as the base class set it.
        if (jsonObject.has("success") && jsonObject.optBoolean("success")) {
            status = jsonObject.optInt("status");
        }
        parse(jsonObject);
    }

    JSONObject getOriginalJson() {
        return mOriginalJson;
    }

    @Override
    public boolean hasContent() {
        if (null == mOriginalJson) {
            MLog.e(TAG, "error, mOriginalJson is null!");
            return false;
        } else {
            JSONObject result = mOriginalJson.optJSONObject(KEY_RESULT);
            JSONArray resultArray = mOriginalJson.optJSONArray(KEY_RESULT);
            // result may be an object or an array; an empty one of either kind, or neither kind,
            // counts as no content.
            if (result != null && result.length() > 0) {
                return true;
            } else if (resultArray != null && resultArray.length() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        mOriginalJson = jsonObject;
    }

    static MarioResponse parse(String data) {
        MarioResponse response = null;
        try {
            response = new MarioResponse(data);
        } catch (Exception e) {
            MLog.e(TAG, "parse exception", e);
        }
        return response;
    }
}
