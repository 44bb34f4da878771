package com.lanmera.util;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.miui.webkit_api.WebView;
import com.lanmera.ui.view.CommonWebView;

/**
 * Ends a WebView when its screen or dialog goes away: out of its parent, page stopped, engine
 * destroyed. Null is ignored, and a CommonWebView is ended only once.
 */
public class WebViewUtils {

    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView instanceof CommonWebView) {
            ((CommonWebView) webView).release();
            return;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }

    public static void destroyWebView(WebView webView) {
        destroy(webView);
    }

    public static void release(WebView webView) {
        destroy(webView);
    }
}
