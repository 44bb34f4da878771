/*
 * Exposes native methods to page script as the object "marioBridge" once inject is called, so a
 * page can share content, go back, open other apps by intent URI, read app and SDK identity
 * values, check installs, get request signatures and send tracking events. Methods marked
 * @JavascriptInterface are called on a WebView background thread, so back posts its work to the
 * main looper through a Handler. Both share methods turn the page's JSON into a UMShareInfo
 * through ParseInfoFactory and hand it to ShareUtil. onDestroy removes pending messages and drops
 * the activity, after which back and deeplink return false.
 */
package com.miui.zeus.mario.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.mario.sdk.SdkConfig;
import com.miui.zeus.mario.sdk.util.ClientInfoUtil;
import com.miui.zeus.mario.sdk.util.CommonUtil;
import com.miui.zeus.mario.sdk.util.ShareUtil;
import com.miui.zeus.mario.sdk.util.TrackUtil;
import com.miui.zeus.utils.GlobalHolder;
import com.miui.zeus.utils.android.AndroidUtils;
import com.miui.zeus.utils.network.SignatureUtils;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class AndroidJS {
    private static final String TAG = "AndroidJs";

    /**
     * Page script reaches this object as window.marioBridge; MarioWebViewActivity removes the
     * bridge by the same literal string, so the two must change together.
     */
    private static final String MARIO_JS_BRIDGE = "marioBridge";
    private Activity mActivity;
    private WebView mWebView;
    /**
     * Replaced on each back call and kept only so onDestroy can remove a pending message.
     */
    private Handler mHandler;

    public AndroidJS(Activity activity, WebView mWebView) {
        this.mActivity = activity;
        this.mWebView = mWebView;
    }

    public void inject() {
        // An object added this way is visible to page script only from the next page load on, not
        // to the page already showing.
        mWebView.addJavascriptInterface(this, MARIO_JS_BRIDGE);

    }

    /**
     * 分享
     *
     * @param jsonStr 请求构造体字符串
     * @return 是否分享
     */
    @JavascriptInterface
    public boolean share(String jsonStr) {
        MLog.d(TAG, "js shared android");
        // The result is true only when parsing and ShareUtil.share both return without throwing;
        // for example, "" logs and returns false, and "{" throws a JSONException and also gives
        // false.
        boolean isShare = false;
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                MLog.e(TAG, "json is empty");
            } else {
                MLog.d(TAG, "share json is=" + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Besides copying fields, this builds the QR code, avatar and share card bitmaps,
                // all on the bridge thread.
                UMShareInfo umShareInfo = ParseInfoFactory.getINSTANCE().parseShareInfo(jsonObject, mActivity);
                ShareUtil.share(mActivity, umShareInfo);
                isShare = true;
            }
        } catch (Exception e) {
            isShare = false;
            MLog.e(TAG, "share exception");
        }
        return isShare;
    }

    /**
     * 分享链接
     *
     * @param jsonStr 请求构造体字符串
     * @return 是否分享
     */
    @JavascriptInterface
    public boolean shareLink(String jsonStr) {
        MLog.d(TAG, "js shareLink android");
        boolean isShare = false;
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                MLog.e(TAG, "json is empty");
            } else {
                MLog.d(TAG, "share json is=" + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The link variant copies text fields only and renders no bitmap.
                UMShareInfo umShareInfo = ParseInfoFactory.getINSTANCE().parseShareLinkInfo(jsonObject, mActivity);
                ShareUtil.shareLink(mActivity, umShareInfo);
                isShare = true;
            }
        } catch (Exception e) {
            isShare = false;
            MLog.e(TAG, "shareLink exception");
        }
        return isShare;
    }

    /**
     * 返回上一页
     *
     * @return 是否已在主线程调用 activity.onBackPressed()
     */
    @JavascriptInterface
    public boolean back() {
        MLog.i(TAG, "back");
        boolean isBack = false;
        if (mActivity != null) {
            // The handler acts only on what == 0, which is the one message this method sends.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        int what = msg.what;
                        if (what == 0) {
                            mActivity.onBackPressed();
                        }
                    }
                }
            };
            // onBackPressed has to run on the main thread, so it is posted; true means the message
            // was queued, not that navigation has already happened.
            mHandler.sendEmptyMessage(0);
            isBack = true;
        }
        return isBack;
    }

    /**
     * deeplink 拉起其他页面
     *
     * @param uri     拉起地址
     * @param pkgName 包名
     * @return 是否拉起
     */
    @JavascriptInterface
    public boolean deeplink(String uri, String pkgName) {
        MLog.i(TAG, "deeplink");
        boolean hasSetPkg = false;
        if (mActivity != null && !TextUtils.isEmpty(uri)) {
            Intent intent;
            try {
                // With URI_INTENT_SCHEME an "intent:" URI is decoded with its action, extras and
                // target, while any other URI becomes an ACTION_VIEW intent for that data; a
                // malformed URI returns false.
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                hasSetPkg = false;
                return hasSetPkg;
            }
            // Adding BROWSABLE and clearing the component and selector means the intent can only
            // resolve to activities that accept browsable launches, and the page cannot name an
            // explicit class.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (!TextUtils.isEmpty(pkgName)) {
                // A non-empty package restricts resolution to that app; an empty one leaves any
                // matching app eligible.
                intent.setPackage(pkgName);
            }

            mActivity.startActivity(intent);
            hasSetPkg = true;
        }

        return hasSetPkg;


    }

    /**
     * 获取包名、uid、clientInfo、token、appKey、版本号等信息
     *
     * @return 封装成 jsonStr 的信息
     */
    @JavascriptInterface
    public String getInfo() {
        MLog.i(TAG, "getInfo");
        // Keys are put in order, so if one lookup throws, the keys before it are still returned;
        // for example, if the uid lookup fails the result is just {"packageName":"..."}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", GlobalHolder.getApplicationContext().getPackageName());
            jsonObject.put("uid", SdkConfig.getUid());
            jsonObject.put("clientInfo", ClientInfoUtil.buildClientInfo(GlobalHolder.getApplicationContext()));
            jsonObject.put("token", SdkConfig.getAdToken());
            jsonObject.put("appKey", SdkConfig.getAppKey());
            jsonObject.put("versionCode", AndroidUtils.getVersionCode(GlobalHolder.getApplicationContext()));
        } catch (Exception e) {
            MLog.e(TAG, "getInfo exception");
        }

        return jsonObject.toString();
    }

    /**
     * 判断包名是否已安装
     *
     * @param packageNames 包名
     * @return 是否已安装
     */
    @JavascriptInterface
    public boolean isInstalled(String packageNames) {
        try {
            // Any exception from the install check is turned into false.
            return CommonUtil.checkInstall(mActivity, packageNames);
        } catch (Exception e) {
            MLog.e(TAG, "isInstalled is exception, packageName = " + packageNames);
            return false;
        }
    }

    /**
     * 通过 sign 给H5提供签名
     *
     * @param url                请求地址
     * @param timestamp          时间戳
     * @param oneTrackJsonObject 参与签名的字段
     * @return sign
     */
    @JavascriptInterface
    public String requestSign(String url, String timestamp, String oneTrackJsonObject) {
        MLog.i(TAG, "requestSign");
        // The key comes from SdkConfig.getAppToken on the native side; the page supplies only the
        // url, timestamp and fields to sign.
        return SignatureUtils.sign(url, timestamp, oneTrackJsonObject, SdkConfig.getAppToken());
    }

    @JavascriptInterface
    public boolean openH5WithSystemUrl(String h5Url) {
        MLog.i(TAG, "openH5WithSystemUrl");
        return false;
    }

    /**
     * Call when the hosting activity is destroyed so no queued back message reaches it.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mActivity = null;
    }

    @JavascriptInterface
    public void track(String eventName, String jsonData) {
        MLog.d(TAG, "track json is:" + jsonData);
        // Event name and JSON are forwarded unchanged.
        TrackUtil.track(eventName, jsonData);
    }

}
