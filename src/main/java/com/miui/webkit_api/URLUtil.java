/*
 * Provides static URL helpers that keep no state and hand each call straight to the web view
 * factory. Every result, including what happens on null or malformed input, therefore comes from
 * the factory's implementation.
 */
package com.miui.webkit_api;

public final class URLUtil {
    public static String composeSearchUrl(String query, String url, String queryPlaceHolder) {
        return WebViewFactoryRoot.getWebViewFactory().composeSearchUrl(query, url, queryPlaceHolder);
    }

    /**
     * Works on raw bytes in and out, and returns whatever array the factory produces.
     */
    public static byte[] decode(byte[] url) {
        return WebViewFactoryRoot.getWebViewFactory().decode(url);
    }

    /**
     * The factory receives contentDisposition first and url second, the reverse of this method's
     * parameter order.
     */
    public static final String guessFileName(String url, String contentDisposition, String mimeType) {
        return WebViewFactoryRoot.getWebViewFactory().guessFileName(contentDisposition, url, mimeType);
    }

    public static String guessUrl(String inUrl) {
        return WebViewFactoryRoot.getWebViewFactory().guessUrl(inUrl);
    }

    public static boolean isAboutUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isAboutUrl(url);
    }

    public static boolean isAssetUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isAssetUrl(url);
    }

    public static boolean isContentUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isContentUrl(url);
    }

    public static boolean isCookielessProxyUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isCookielessProxyUrl(url);
    }

    public static boolean isDataUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isDataUrl(url);
    }

    public static boolean isFileUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isFileUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isHttpUrl(url);
    }

    public static boolean isHttpsUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isHttpsUrl(url);
    }

    public static boolean isJavaScriptUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isJavaScriptUrl(url);
    }

    /**
     * The factory decides which schemes count as network URLs; this method does not combine
     * isHttpUrl and isHttpsUrl.
     */
    public static boolean isNetworkUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isNetworkUrl(url);
    }

    public static boolean isValidUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().isValidUrl(url);
    }

    public static String stripAnchor(String url) {
        return WebViewFactoryRoot.getWebViewFactory().stripAnchor(url);
    }
}
