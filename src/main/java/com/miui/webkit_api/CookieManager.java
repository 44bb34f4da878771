/*
 * Gives the app one shared cookie store. getInstance creates it lazily through the web view
 * factory on the first call and returns that same object afterwards. All other methods are
 * abstract and are served by the engine's cookie manager.
 */
package com.miui.webkit_api;

/**
 * The cookie store of the engine in use; getInstance asks the factory once and keeps the answer.
 */
public abstract class CookieManager {
    private static CookieManager sInstance;

    /**
     * Synchronized so that two threads arriving first at once cannot each ask the factory. If the
     * factory returns null, sInstance stays null and the next call asks again.
     */
    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = WebViewFactoryRoot.getWebViewFactory().getCookieManagerInstance();
        }
        return sInstance;
    }

    public abstract boolean acceptCookie();

    public abstract boolean acceptThirdPartyCookies(WebView webView);

    public abstract void flush();

    public abstract String getCookie(String url);

    public abstract boolean hasCookies();

    public abstract void removeAllCookie();

    public abstract void removeAllCookies(ValueCallback<Boolean> callback);

    public abstract void removeExpiredCookie();

    public abstract void removeSessionCookie();

    public abstract void removeSessionCookies(ValueCallback<Boolean> callback);

    public abstract void setAcceptCookie(boolean accept);

    public abstract void setAcceptThirdPartyCookies(WebView webView, boolean accept);

    public abstract void setCookie(String url, String value);

    public abstract void setCookie(String url, String value, ValueCallback<Boolean> callback);
}
