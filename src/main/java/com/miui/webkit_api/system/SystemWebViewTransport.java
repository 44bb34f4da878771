/*
 * Wraps a platform WebViewTransport, received as Object and cast once in the constructor.
 * setWebView can then accept a library WebView and pass on the platform view it wraps.
 */
package com.miui.webkit_api.system;

import android.webkit.WebView;

import com.miui.webkit_api.interfaces.IWebViewTransport;

class SystemWebViewTransport implements IWebViewTransport {
    private WebView.WebViewTransport mTransport;

    SystemWebViewTransport(Object obj) {
        mTransport = (WebView.WebViewTransport)obj;
    }

    @Override
    public void setWebView(com.miui.webkit_api.WebView webView) {
        mTransport.setWebView((WebView)webView.getView());
    }
}
