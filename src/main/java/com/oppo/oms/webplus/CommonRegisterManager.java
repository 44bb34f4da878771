/*
 * Process-wide singleton that forwards the JavaScript bridge calls getToken and statisticsDCS to
 * whichever JSMethodInterface was last passed to registerJS. Until a delegate is registered, both
 * calls return without doing anything, so the callback is not invoked here.
 */
package com.oppo.oms.webplus;

import android.os.Handler;
import android.webkit.WebView;

import com.oppo.oms.webplus.jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * js 注册管理
 *
 */
public class CommonRegisterManager implements JSMethodInterface {

    private static CommonRegisterManager instance;
    private JSMethodInterface delegate;

    private CommonRegisterManager() {
    }

    public static CommonRegisterManager getInstance() {
        if (instance == null) {
            instance = new CommonRegisterManager();
        }
        return instance;
    }

    /**
     * This replaces any earlier delegate, and passing null turns both calls back into no-ops.
     */
    public void registerJS(JSMethodInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public void getToken(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
        if (delegate != null) {
            delegate.getToken(webView, params, callback, handler);
        }
    }

    @Override
    public void statisticsDCS(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
        if (delegate != null) {
            delegate.statisticsDCS(webView, params, callback, handler);
        }
    }
}
