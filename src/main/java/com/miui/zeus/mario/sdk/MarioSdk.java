/*
 * Static entry point of the SDK. init checks its arguments, starts the shared holders in a fixed
 * order and sets the initialized flag. Every public method other than the init overloads and
 * setUid begins with checkInit, which throws IllegalStateException until init has run. The web
 * entry points store the caller's token in SdkConfig and open MarioWebViewActivity with a URL. The
 * data methods store the token, build a MarioInfoServer for a UrlConfig address, run its request
 * on the calling thread and return the parsed or raw JSON result.
 */
package com.miui.zeus.mario.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.mario.sdk.data.MarioGoldCoinRecordInfo;
import com.miui.zeus.mario.sdk.digitalunion.DigitalUnionUtil;
import com.miui.zeus.mario.sdk.http.MarioInfoServer;
import com.miui.zeus.mario.sdk.util.AppUsageTracker;
import com.miui.zeus.mario.sdk.util.ClientInfoUtil;
import com.miui.zeus.mario.sdk.util.ReadMetaDataUtil;
import com.miui.zeus.mario.sdk.util.TrackUtil;
import com.miui.zeus.mario.sdk.web.MarioWebViewActivity;
import com.miui.zeus.utils.GlobalHolder;
import com.miui.zeus.utils.android.AndroidUtils;
import com.miui.zeus.utils.http.HttpRequest;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarioSdk {
    private static final String TAG = "MarioSdk";
    /**
     * Set by init just before setUMConfig and never reset, so init can succeed at most once per
     * process. It is volatile so that checkInit on other threads sees it.
     */
    private static volatile boolean sInitialed;

    private MarioSdk() {
    }

    /**
     * Uses the default URLs from a fresh UrlConfig.Builder, with the same checks and failures as
     * the four-argument form.
     */
    public static synchronized void init(Context context, String str, String str2) {
        init(context, str, str2, new UrlConfig.Builder().make());
    }

    /**
     * The checks run in order. A repeat call fails first with IllegalStateException. A null
     * context comes next, then an empty or null key or token, each with IllegalArgumentException.
     */
    public static synchronized void init(Context context, String appKey, String appToken, UrlConfig urlConfig) {
        if (sInitialed) {
            throw new IllegalStateException("Initialized!");
        } else if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        } else if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("AppKey can't be null!");
        } else if (TextUtils.isEmpty(appToken)) {
            throw new IllegalArgumentException("AppToken can't be null!");
        } else {
            // This must come first, because the next line and Debugger.register both read the
            // application context from GlobalHolder.
            GlobalHolder.init(context);
            UrlConfig.init(urlConfig);
            DigitalUnionUtil.init(GlobalHolder.getApplicationContext());
            SdkConfig.init(appKey, appToken);
            Debugger.register();
            AppUsageTracker.init(context);
            // Set before setUMConfig, so if an exception is thrown there the SDK still counts as
            // initialized, and a second init call throws IllegalStateException.
            sInitialed = true;
            setUMConfig(context);
        }
    }

    /**
     * There is no checkInit here, so the uid can be stored before init runs.
     */
    public static void setUid(long uid) {
        SdkConfig.setUid(uid);
    }

    /**
     * Each metadata value is split on a colon into the two arguments for its platform: "a:b" gives
     * ["a", "b"]. A value without a colon gives a one-element array, and split[1] then throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void setUMConfig(Context context) {
        Config.DEBUG = false;
        String[] split = ReadMetaDataUtil.getWXConfig(context).split(":");
        PlatformConfig.setWeixin(split[0], split[1]);
        String[] split2 = ReadMetaDataUtil.getQQConfig(context).split(":");
        PlatformConfig.setQQZone(split2[0], split2[1]);
    }

    /**
     * An empty or null token throws IllegalArgumentException before any state changes. Otherwise
     * the token overwrites the one held in SdkConfig, so the latest call sets the token for every
     * later request. Returns true even when activity is null and no screen opens.
     */
    public static boolean startTaskCenter(Activity activity, String str) {
        checkInit();
        if (!TextUtils.isEmpty(str)) {
            SdkConfig.setAdToken(str);
            enterWebView(activity, UrlConfig.getTaskCenterUrl());
            return true;
        }
        throw new IllegalArgumentException("token can not be empty, method = startTaskCenter");
    }

    /**
     * Follows the same token rules as startTaskCenter, but opens the caller's URL unchanged and
     * returns nothing.
     */
    public static void startWebView(Activity activity, String str, String str2) {
        checkInit();
        if (!TextUtils.isEmpty(str2)) {
            SdkConfig.setAdToken(str2);
            enterWebView(activity, str);
            return;
        }
        throw new IllegalArgumentException("token can not be empty, method = startWebView");
    }

    public static boolean inputCode(Activity activity, String str) {
        checkInit();
        if (!TextUtils.isEmpty(str)) {
            SdkConfig.setAdToken(str);
            enterWebView(activity, UrlConfig.getInputCodeUrl());
            return true;
        }
        throw new IllegalArgumentException("token can not be empty, method = inputCode");
    }

    public static boolean inviteFollower(Activity activity, String str) {
        checkInit();
        if (!TextUtils.isEmpty(str)) {
            SdkConfig.setAdToken(str);
            enterWebView(activity, UrlConfig.getInviteFollowerrUrl());
            return true;
        }
        throw new IllegalArgumentException("token can not be empty, method = inviteFollower");
    }

    /**
     * Sends the caller's object through TrackUtil under the fixed event name mario_taskevent.
     */
    public static void trackEvent(JSONObject jSONObject) {
        checkInit();
        TrackUtil.track("mario_taskevent", jSONObject);
    }

    public static String getClientInfo() {
        checkInit();
        return ClientInfoUtil.buildClientInfo(GlobalHolder.getApplicationContext());
    }

    public static void setDebugOn(boolean z) {
        checkInit();
        SdkConfig.setDebugOn(z);
    }

    public static void setStagingOn(boolean z) {
        checkInit();
        SdkConfig.setStagingOn(z);
    }

    private static void checkInit() {
        if (!sInitialed) {
            throw new IllegalStateException("MarioSdk should be init before using");
        }
    }

    /**
     * A null activity only logs an error, and the token the caller set stays stored.
     */
    private static void enterWebView(Activity activity, String url) {
        if (activity != null) {
            Intent intent = new Intent(activity, MarioWebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
            return;
        }
        MLog.e(TAG, "enterWebView activity can not be empty");
    }

    /**
     * Blocking call: the request runs on the calling thread and its result is parsed right after.
     * The main-thread guard therefore runs before the init check.
     */
    public static int getGoldCoin(String adToken) {
        AndroidUtils.avoidOnMainThread();
        checkInit();
        if (TextUtils.isEmpty(adToken)) {
            throw new IllegalArgumentException("token can not be empty, method = getGoldCoin");
        }
        SdkConfig.setAdToken(adToken);
        String xkVideoGoldCoinUrl = UrlConfig.getXkVideoGoldCoinUrl();
        MarioInfoServer marioInfoServer = new MarioInfoServer(xkVideoGoldCoinUrl, adToken);
        // A JSONException from the request is logged and not rethrown. Parsing still runs on
        // whatever state the server object holds, so the caller gets that parse result instead of
        // an exception.
        try {
            marioInfoServer.request();
        } catch (JSONException e) {
            MLog.e(TAG, "getGoldCoin exception: ", e);
        }
        return marioInfoServer.parseMarioInfoGetCoin();
    }

    /**
     * Same flow as getGoldCoin against the record URL, returning the parsed record list.
     */
    public static List<MarioGoldCoinRecordInfo> getGoldCoinRecord(String adToken) {
        AndroidUtils.avoidOnMainThread();
        checkInit();
        if (TextUtils.isEmpty(adToken)) {
            throw new IllegalArgumentException("token can not be empty, method = getGoldCoinRecord");
        }
        SdkConfig.setAdToken(adToken);
        String xkVideoGoldCoinRecordUrl = UrlConfig.getXkVideoGoldCoinRecordUrl();
        MarioInfoServer marioInfoServer = new MarioInfoServer(xkVideoGoldCoinRecordUrl, adToken);
        try {
            marioInfoServer.request();
        } catch (JSONException e) {
            MLog.e(TAG, "getGoldCoin exception: ", e);
        }
        return marioInfoServer.parseMarioInfoGetCoinRecord();
    }

    public static JSONObject getCenterInfo(String adToken) {
        AndroidUtils.avoidOnMainThread();
        checkInit();
        if (TextUtils.isEmpty(adToken)) {
            throw new IllegalArgumentException("token can not be empty, method = getGoldCoinRecord");
        }
        SdkConfig.setAdToken(adToken);
        String centerInfoUrl = UrlConfig.getCenterInfoUrl();
        MarioInfoServer marioInfoServer = new MarioInfoServer(centerInfoUrl, adToken);
        try {
            marioInfoServer.request();
        } catch (JSONException e) {
            MLog.e(TAG, "getCenterInfo exception: ", e);
        }
        // The raw JSON result may be null, so it is logged only when present and returned as is.
        JSONObject result = marioInfoServer.getJsonResult();
        if (result != null) {
            MLog.i(TAG, "getCenterInfo the result is " + result);
        }
        return result;
    }

    /**
     * Only adToken is checked. taskId is captured by the anonymous subclass and added as a request
     * parameter on top of what the base buildHttpRequest produces.
     */
    public static JSONObject receiveReward(String adToken, final String taskId) {
        AndroidUtils.avoidOnMainThread();
        checkInit();
        if (TextUtils.isEmpty(adToken)) {
            throw new IllegalArgumentException("token can not be empty, method = receiveReward");
        }
        SdkConfig.setAdToken(adToken);
        String receiveReward = UrlConfig.getReceiveReward();
        MarioInfoServer marioInfoServer = new MarioInfoServer(receiveReward, adToken) {
            @Override
            protected HttpRequest buildHttpRequest() {
                HttpRequest buildHttpRequest = super.buildHttpRequest();
                buildHttpRequest.addParam("taskId", taskId);
                return buildHttpRequest;
            }
        };
        try {
            marioInfoServer.request();
        } catch (JSONException e) {
            MLog.e(TAG, "receiveReward exception: ", e);
        }
        JSONObject result = marioInfoServer.getJsonResult();
        if (result != null) {
            MLog.i(TAG, "receiveReward the result is " + result);
        }
        return result;
    }
}
