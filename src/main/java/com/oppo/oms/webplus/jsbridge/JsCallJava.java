/*
 * call parses the prompt text into class, port, method and JSON params. It builds a JsCallback
 * bound to the WebView and port, looks the method up in RainbowBridge and invokes it statically.
 * Any malformed message or failing call is logged and dropped.
 */
package com.oppo.oms.webplus.jsbridge;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.oppo.oms.utils.OMSLog;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 处理网页通过 prompt() 发来的调用：rainbow://类名:端口/方法名?JSON参数
 * 端口由网页给出，原生结果经 JsCallback 按端口回给网页
 */
public class JsCallJava {

    private static final String SCHEME = "rainbow";

    public static JsCallJava newInstance() {
        return new JsCallJava();
    }

    public void call(WebView webView, Handler handler, String message) {
        if (webView == null || TextUtils.isEmpty(message) || !message.startsWith(SCHEME + "://")) {
            return;
        }
        try {
            String rest = message.substring((SCHEME + "://").length());
            int q = rest.indexOf('?');
            String query = q < 0 ? "" : rest.substring(q + 1);
            String head = q < 0 ? rest : rest.substring(0, q);
            // A missing ':' or '/', or a '/' before the ':', makes substring throw; the exception
            // is caught below and logged.
            int colon = head.indexOf(':');
            int slash = head.indexOf('/');
            String className = head.substring(0, colon);
            String port = head.substring(colon + 1, slash);
            String methodName = head.substring(slash + 1);
            JSONObject params = TextUtils.isEmpty(query) ? new JSONObject() : new JSONObject(query);
            JsCallback callback = new JsCallback(webView, port);

            Method method = RainbowBridge.getInstance().findMethod(className, methodName);
            if (method == null) {
                OMSLog.e("js method not found: " + className + "." + methodName);
                return;
            }
            // The null target requires a static method. A method with a different parameter list
            // throws, and that is caught and logged.
            method.invoke(null, webView, params, callback, handler);
        } catch (Exception e) {
            OMSLog.e("js call failed: " + message + " " + e);
        }
    }
}
