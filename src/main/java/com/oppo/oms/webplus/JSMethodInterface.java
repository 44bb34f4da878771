/*
 * Both methods take the same arguments as JSCommondMethod's: the calling WebView, the page's JSON
 * params, a callback for replying to the page, and the host handler.
 */
package com.oppo.oms.webplus;

import android.os.Handler;
import android.webkit.WebView;

import com.oppo.oms.webplus.jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * 由宿主应用实现的js方法，通过 CommonRegisterManager.registerJS 注册
 */
public interface JSMethodInterface {

    void getToken(WebView webView, JSONObject params, JsCallback callback, Handler handler);

    void statisticsDCS(WebView webView, JSONObject params, JsCallback callback, Handler handler);
}
