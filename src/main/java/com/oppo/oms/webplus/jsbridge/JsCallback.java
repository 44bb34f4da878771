/*
 * Holds the WebView weakly together with the port from the call, and posts the reply script to the
 * main thread.
 */
package com.oppo.oms.webplus.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 把原生结果回给发起调用的网页：javascript:RainbowBridge.onComplete(端口, 结果)
 */
public class JsCallback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A weak reference, so a pending reply doesn't keep the WebView alive; if it is gone, the
     * result is dropped.
     */
    private final WeakReference<WebView> webViewRef;
    private final String port;

    JsCallback(WebView webView, String port) {
        this.webViewRef = new WeakReference<WebView>(webView);
        this.port = port;
    }

    public void apply(JSONObject result) {
        // JSONObject.quote turns the port into a JavaScript string literal, and a null result is
        // sent as {}.
        final String js = "javascript:RainbowBridge.onComplete(" + JSONObject.quote(port) + ","
                + (result == null ? "{}" : result.toString()) + ")";
        // loadUrl must run on the WebView's UI thread, so apply may be called from any thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = webViewRef.get();
                if (webView != null) {
                    webView.loadUrl(js);
                }
            }
        });
    }
}
