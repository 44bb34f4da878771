/*
 * Posts a request carrying client details and a token to a given endpoint, then reads coin data
 * out of the JSON reply. The constructor captures the app context and the app key and token from
 * SDK config; the overridden hooks build a POST with the client parameters and parse the body into
 * a MarioResponse. request runs the exchange and keeps the reply's JSON only on success; the parse
 * methods read that kept JSON, so they must be called after request and return their failure
 * values otherwise. Nothing is reset between calls, so a failed second request leaves the first
 * reply in place.
 */
package com.miui.zeus.mario.sdk.http;

import android.content.Context;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.mario.sdk.SdkConfig;
import com.miui.zeus.mario.sdk.data.MarioGoldCoinRecordInfo;
import com.miui.zeus.mario.sdk.util.ClientInfoUtil;
import com.miui.zeus.utils.GlobalHolder;
import com.miui.zeus.utils.MathUtils;
import com.miui.zeus.utils.http.HttpRequest;
import com.miui.zeus.utils.http.Response;
import com.miui.zeus.utils.http.Server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarioInfoServer extends Server<MarioResponse> {
    private static final String TAG = "MarioInfoServer";

    /**
     * Key, token and context are read once at construction, so later changes to SDK config do not
     * reach an existing instance.
     */
    private Context mContext;
    private String mAppKey;
    private String mAppToken;
    private String mAdToken;
    private JSONObject mJsonResult;

    public MarioInfoServer(String url, String adToken) {
        super(url);
        mContext = GlobalHolder.getApplicationContext();
        mAppKey = SdkConfig.getAppKey();
        mAppToken = SdkConfig.getAppToken();
        mAdToken = adToken;
    }

    @Override
    protected HttpRequest buildHttpRequest() {
        HttpRequest request = HttpRequest.build(mUrl);
        // When the url cannot form a request, no params are added and null is passed back as is.
        if (null == request) {
            return null;
        }
        request.setMethod(HttpRequest.Method.POST);
        addClientInfo(request);
        return request;
    }

    private void addClientInfo(HttpRequest request) {
        String clientInfo = ClientInfoUtil.buildClientInfo(mContext);

        request.addParam("uid", String.valueOf(SdkConfig.getUid()));
        request.addParam("clientInfo", clientInfo);
        request.addParam("token", mAdToken);
        request.addParam("packageName", mContext.getPackageName());
        // A fresh random value for every request built.
        request.addParam("triggerId", MathUtils.randomString());
        // This extra flag is sent only while the global debug switch is on.
        if (GlobalHolder.isDebugOn()) {
            request.addParam("dol", "true");
        }
    }

    @Override
    protected MarioResponse parseHttpResponse(String response) {
        return MarioResponse.parse(response);
    }

    @Override
    protected String getTagPrefix() {
        return TAG;
    }

    public void request() throws JSONException {
        Response httpResponse = connect(mContext, mAppKey, mAppToken);
        if (null == httpResponse) {
            MLog.e(TAG, "request fail: response is null.");
        } else if (!httpResponse.isSuccessful()) {
            MLog.e(TAG, "request fail: " + httpResponse.getError().name());
        } else {
            // Only the raw JSON is kept; the status and other fields of the response object are
            // not stored here.
            MarioResponse marioResponse = (MarioResponse) httpResponse.getResult();
            mJsonResult = marioResponse.getOriginalJson();
        }
    }

    /**
     * Example: a reply of {"result":{"coin":12}} yields 12; no stored reply, no result object, or
     * no coin key yields -1. A coin value that is not a number yields 0, as optInt does.
     */
    public int parseMarioInfoGetCoin() {
        if (mJsonResult == null) {
            MLog.e(TAG, "request fail: mJsonResult is null!");
            return -1;
        } else {
            if (mJsonResult.has("result")) {
                JSONObject resultObject = mJsonResult.optJSONObject("result");
                if (resultObject != null && resultObject.has("coin")) {
                    return resultObject.optInt("coin");
                }
            }
        }
        MLog.e(TAG, "error, httpResponse does not have key result or coin, check the HttpResponse!");
        return -1;
    }

    /**
     * Returns null when there is no stored reply or it lacks result; a result that is not an array
     * gives an empty list instead.
     */
    public List<MarioGoldCoinRecordInfo> parseMarioInfoGetCoinRecord() {
        List<MarioGoldCoinRecordInfo> marioGoldCoinRecordInfoList = null;
        if (mJsonResult == null) {
            MLog.e(TAG, "request fail: mJsonResult is null!");
        } else if (mJsonResult.has("result")) {
            JSONArray resultArray = mJsonResult.optJSONArray("result");
            marioGoldCoinRecordInfoList = parseMarioInfoGetCoinRecordJson(resultArray);
        } else {
            MLog.e(TAG, "MarioGoldCoinRecordInfolist is null!");
        }
        return marioGoldCoinRecordInfoList;
    }

    public List<MarioGoldCoinRecordInfo> parseMarioInfoGetCoinRecordJson(JSONArray resultArray) {
        String reason;
        String recordTime;
        String coinChange;
        List<MarioGoldCoinRecordInfo> marioGoldCoinRecordInfoList = new ArrayList<>();

        if (null == resultArray || resultArray.length() <= 0) {
            return marioGoldCoinRecordInfoList;
        }

        // Each element's three fields are read as strings; a missing field becomes an empty
        // string, as optString does.
        for (int i = 0; i < resultArray.length(); i++) {
            reason = resultArray.optJSONObject(i).optString("reason");
            recordTime = resultArray.optJSONObject(i).optString("recordTime");
            coinChange = resultArray.optJSONObject(i).optString("coinChange");
            MarioGoldCoinRecordInfo marioGoldCoinRecordInfo = new MarioGoldCoinRecordInfo(reason, recordTime,
                    coinChange);
            marioGoldCoinRecordInfoList.add(marioGoldCoinRecordInfo);
        }
        return marioGoldCoinRecordInfoList;
    }

    public JSONObject getJsonResult() {
        return mJsonResult;
    }
}
