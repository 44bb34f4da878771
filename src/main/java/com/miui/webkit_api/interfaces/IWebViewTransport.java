/*
 * Exposes one setter that passes a WebView into a transport built by
 * IWebViewFactory.createWebViewTransport.
 */
package com.miui.webkit_api.interfaces;

import com.miui.webkit_api.WebView;

public interface IWebViewTransport{
	void setWebView(WebView webView);
}
