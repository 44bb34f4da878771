package com.miui.webkit_api;

import com.miui.webkit_api.browser.WebViewClassLoader;
import com.miui.webkit_api.interfaces.IWebViewFactory;
import com.miui.webkit_api.system.SystemWebViewFactory;
import com.miui.webkit_api.util.LogUtil;

/**
 * Chooses the engine once per process: the browser engine's factory when its package is
 * installed and the system WebView is not forced, otherwise the system back-end.
 */
public final class WebViewFactoryRoot {
    private static final String TAG = "WebViewFactoryRoot";
    /**
     * Entry of the browser engine package: an IWebViewFactory with a no-argument constructor.
     */
    static final String BROWSER_FACTORY_CLASS = "com.miui.webkit.WebViewFactoryProvider";

    private static IWebViewFactory sFactory;
    private static boolean sForceUsingSystemWebView;

    private WebViewFactoryRoot() {
    }

    public static synchronized IWebViewFactory getWebViewFactory() {
        if (sFactory == null) {
            if (!sForceUsingSystemWebView) {
                try {
                    sFactory = (IWebViewFactory) WebViewClassLoader.getObjectClass(BROWSER_FACTORY_CLASS).newInstance();
                } catch (Throwable e) {
                    LogUtil.w(TAG, "browser engine not available, use system webview: " + e);
                }
            }
            if (sFactory == null) {
                sFactory = new SystemWebViewFactory();
            }
        }
        return sFactory;
    }

    static synchronized void setForceUsingSystemWebView(boolean force) {
        sForceUsingSystemWebView = force;
    }

    static synchronized boolean isForceUsingSystemWebView() {
        return sForceUsingSystemWebView;
    }
}
