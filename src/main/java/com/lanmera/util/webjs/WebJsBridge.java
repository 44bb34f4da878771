/*
 * Methods page JavaScript can call in the app's web views. They fetch ad tasks and rewards, open
 * routes, set titles, share, track events, return app parameters and sign requests. Slow calls run
 * on TaskExecutor. Results are posted to the main-looper handler, which loads a "javascript:" URL
 * calling the page-supplied callback name. The WebView is held weakly, so results for a collected
 * view are dropped.
 */
package com.lanmera.util.webjs;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.miui.webkit_api.WebView;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.miui.zeus.mario.sdk.util.TrackUtil;
import com.miui.zeus.utils.network.SignatureUtils;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.ChannelInfo;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.DeviceUtils;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.common.util.PackageUtils;
import com.lanmera.personal.model.TaskExecutor;
import com.lanmera.share.ShareHelper;
import com.lanmera.share.ShareSource;
import com.lanmera.social.share.ShareResultCallback;
import com.lanmera.ui.AppRouter;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WebJsBridge {

    /**
     * Receives titles sent by setPageTitle, always on the main thread.
     */
    public interface TitleListener {
        void onTitleChanged(String title);
    }

    protected TitleListener titleListener;
    /**
     * Each posted callback reads this again and skips the call if the view is gone.
     */
    protected WeakReference<WebView> webViewRef;
    /**
     * Bound to the main looper, so WebView calls and listener callbacks run on the UI thread
     * whatever thread the JavaScript call came on.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public WebJsBridge(WebView webView) {
        webViewRef = new WeakReference<>(webView);
    }

    @JavascriptInterface
    public void loadRecommendTask(final String callback){
        // Runs off the calling thread. Without an ad token, or when the SDK returns null, the
        // callback is never called.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String adToken = AccountManager2.getInstance().getAdToken();
                if(!TextUtils.isEmpty(adToken)){
                    JSONObject json = MarioSdk.getCenterInfo(adToken);
                    if(json!=null){
                        String js = json.toString();
                        runJsCallback(callback,js);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void gainTaskReward(final String taskId,final String callback){
        // Same flow as loadRecommendTask, but for the given taskId through receiveReward.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String adToken = AccountManager2.getInstance().getAdToken();
                if(!TextUtils.isEmpty(adToken)){
                    JSONObject json = MarioSdk.receiveReward(adToken,taskId);
                    if(json!=null){
                        String js = json.toString();
                        runRewardCallback(callback,js);
                    }
                }
            }
        });
    }

    /**
     * With callback "onData" and JSON {"a":1} this loads javascript: onData("{\"a\":1}"). The page
     * gets a quoted string, not an object.
     */
    public void runJsCallback(final String callback, final String jsonString){
        handler.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = webViewRef.get();
                if(webView != null){
                    webView.loadUrl("javascript: "+callback+"("+JSONObject.quote(jsonString)+")");
                }
            }
        });
    }

    /**
     * Builds the same call as runJsCallback for reward results.
     */
    public void runRewardCallback(final String callback, final String s){
        handler.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = webViewRef.get();
                if(webView != null){
                    webView.loadUrl("javascript: "+callback+"("+JSONObject.quote(s)+")");
                }
            }
        });

    }

    @JavascriptInterface
    public void startPage(String route) {
        AppRouter.openRoute(route);
    }

    @JavascriptInterface
    public void startPage(String route, String type){
        // Type 1 is used when type is null or not numeric: "2" gives 2, "abc" gives 1.
        int pageType = 1;
        try {
            pageType = Integer.valueOf(type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        AppRouter.openWithType(route, pageType);
    }

    @JavascriptInterface
    public void refreshPage(final String route) {
        /* 刷新页面 */
        final WebView webView = webViewRef.get();
        // The route is loaded as a URL in the same view on the main thread. Nothing happens if the
        // view is gone.
        if (webView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(route);
                }
            });
        }
    }

    @JavascriptInterface
    public void setPageTitle(final String title) {
        /* 设置页面标题 */
        if (titleListener != null) {
            // The listener is checked at call time, so a title sent before setTitleListener runs
            // is lost.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    titleListener.onTitleChanged(title);
                }
            });
        }
    }

    @JavascriptInterface
    public String getAppParameter(){
        // Returned synchronously as a JSON string of account tokens, user and hashed device ids,
        // channel, model, version, platform and IP.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", "YOUR_MARIO_APP_ID");
        jsonObject.addProperty("token", AccountManager2.getInstance().getToken());
        jsonObject.addProperty("adToken", AccountManager2.getInstance().getAdToken());
        jsonObject.addProperty("bailuToken", AccountManager2.getInstance().getBailuToken());
        jsonObject.addProperty("appChannel", ChannelInfo.getChannel());
        jsonObject.addProperty("clientInfo", MarioSdk.getClientInfo());
        jsonObject.addProperty("userId",AccountManager2.getInstance().getUserId());
        jsonObject.addProperty("deviceId", DeviceUtils.getHashedDeviceId(XgameApplication.getAppContext()));
        jsonObject.addProperty("model", Build.MODEL);

        jsonObject.addProperty("version", PackageUtils.getAppVersionName(XgameApplication.getAppContext()));
        jsonObject.addProperty("platform", "android");
        jsonObject.addProperty("ip", NetworkUtils.getIp());

        return jsonObject.toString();
    }

    /**
     * Passes the event name and raw params string to TrackUtil unchanged.
     */
    @JavascriptInterface
    public void track(String event, String paramsJsonStr) {
        TrackUtil.track(event, paramsJsonStr);
    }

    @JavascriptInterface
    public void share(final String json, final String callback) {
        // Starts with the foreground activity. It switches to the web view's own context when that
        // is both an Activity and a ShareSource.
        Activity activity = XgameApplication.getCurrentActivity();

        final WebView webView = webViewRef.get();
        // 当topActivity与webViewActivity不一致时，则引用webView的Activity
        if (webView != null) {
            Context context = webView.getContext();
            if (context != null && context instanceof ShareSource && context instanceof Activity) {
                activity = (Activity) context;
            }
        }

        if (activity == null) {
            // Without any activity the callback receives result code 4 at once.
            runJsCallbackWithCode(callback, 4);
        } else {
            new ShareHelper().share(activity, json, new ShareResultCallback() {
                @Override
                public void onShareResult(int resultCode) {
                    // Whatever code ShareHelper reports is sent to the page's callback.
                    runJsCallbackWithCode(callback, resultCode);
                }
            });
        }
    }

    @JavascriptInterface
    public void preGenerateShareImage() {
        /* 生成分享图像 */
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On the main thread, asks a ShareSource context to prepare sharing only when it
                // cannot share yet.
                WebView webView = webViewRef.get();
                if (webView != null) {
                    Context context = webView.getContext();
                    if (context != null && context instanceof ShareSource) {
                        ShareSource shareSource = (ShareSource) context;
                        if (!shareSource.canShare())
                            shareSource.prepareShare();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public String requestSign(String host, String path, String jsonStr) {
        Logger.debug("XgameJsInterf", "host: " + host + "\n path: "
                + path + "\njsonStr: " + jsonStr);

        return SignatureUtils.sign(host, path, jsonStr, "YOUR_MARIO_APP_TOKEN");
    }

    /* -----------------------------------私有方法------------------------------------- */
    private void runJsCallbackWithCode(final String callback, final int resultCode) {
        // An empty callback name posts nothing.
        if (!TextUtils.isEmpty(callback)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebView webView = webViewRef.get();
                    if (webView != null) {
                        // The code is passed as a quoted string; code 0 to callback cb loads
                        // javascript: cb('0').
                        webView.loadUrl("javascript: " + callback + "('" + resultCode + "')");
                    }
                }
            });
        }
    }
    /* ----------------------------------end--------------------------------------- */

    public void setTitleListener(TitleListener titleListener){
        // Can be set at any time; setPageTitle reads it on each call.
        this.titleListener = titleListener;
    }
}
