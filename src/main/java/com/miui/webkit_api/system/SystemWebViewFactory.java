/*
 * Implements the engine factory on top of android.webkit, and keeps no state of its own, so its
 * methods can be called in any order. Creation methods build a new platform object and wrap it in
 * the matching System adapter. Singleton getters wrap whatever the platform's getInstance or
 * getSingleton returns in a new adapter on every call, so two calls give distinct wrappers over
 * one underlying object. The remaining helpers forward their arguments unchanged to static methods
 * of WebView, URLUtil, MimeTypeMap, CookieManager, WebSettings or FileChooserParams.
 * isSystemWebView and isBrowserWebView give fixed answers, so callers can tell this back-end from
 * the browser one.
 */
package com.miui.webkit_api.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.miui.webkit_api.CookieManager;
import com.miui.webkit_api.CookieSyncManager;
import com.miui.webkit_api.GeolocationPermissions;
import com.miui.webkit_api.MimeTypeMap;
import com.miui.webkit_api.ServiceWorkerController;
import com.miui.webkit_api.WebIconDatabase;
import com.miui.webkit_api.WebStorage;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewDatabase;
import com.miui.webkit_api.interfaces.IDateSorter;
import com.miui.webkit_api.interfaces.IWebResourceResponse;
import com.miui.webkit_api.interfaces.IWebView;
import com.miui.webkit_api.interfaces.IWebViewFactory;
import com.miui.webkit_api.interfaces.IWebViewTransport;

import java.io.InputStream;
import java.util.Map;

/**
 * The system back-end: every engine object is an adapter over its android.webkit twin, and the
 * URL helpers are android.webkit.URLUtil's.
 */
public class SystemWebViewFactory implements IWebViewFactory {

    @Override
    public IWebView createWebView(WebView webview, Context context) {
        // Pairs the caller's WebView with a newly built platform WebView on the same context, so
        // every call yields a separate platform view.
        return new SystemWebView(webview, new android.webkit.WebView(context));
    }

    @Override
    public IWebView createWebView(WebView webview, Context context, AttributeSet attrs) {
        // Same pairing as above; attrs reach the platform view, so XML attributes apply to the
        // view that actually renders.
        return new SystemWebView(webview, new android.webkit.WebView(context, attrs));
    }

    @Override
    public IWebView createWebView(WebView webview, Context context, AttributeSet attrs, int defStyleAttr) {
        return new SystemWebView(webview, new android.webkit.WebView(context, attrs, defStyleAttr));
    }

    @Override
    public IWebView createWebView(WebView webview, Context context, AttributeSet attrs, int defStyleAttr,
            boolean privateBrowsing) {
        // privateBrowsing goes to the platform's four-argument constructor without change.
        return new SystemWebView(webview, new android.webkit.WebView(context, attrs, defStyleAttr, privateBrowsing));
    }

    @Override
    public IDateSorter createDateSorter(Context context) {
        return new SystemDateSorter(context);
    }

    @Override
    public void enableSlowWholeDocumentDraw() {
        android.webkit.WebView.enableSlowWholeDocumentDraw();
    }

    @Override
    public String findAddress(String addr) {
        return android.webkit.WebView.findAddress(addr);
    }

    @Override
    public CookieManager getCookieManagerInstance() {
        // A new wrapper on every call, but all of them share the platform's process-wide
        // CookieManager.
        return new SystemCookieManager(android.webkit.CookieManager.getInstance());
    }

    @Override
    public CookieSyncManager getCookieSyncManagerInstance() {
        // The platform's CookieSyncManager.getInstance throws IllegalStateException until
        // createInstance has run, so createCookieSyncManagerInstance must be called before this
        // one.
        return new SystemCookieSyncManager(android.webkit.CookieSyncManager.getInstance());
    }

    @Override
    public CookieSyncManager createCookieSyncManagerInstance(Context context) {
        // Creates the platform sync manager for this context, or returns the existing one, and
        // wraps it; this is the call that must come first.
        return new SystemCookieSyncManager(android.webkit.CookieSyncManager.createInstance(context));
    }

    @Override
    public GeolocationPermissions getGeolocationPermissionsInstance() {
        return new SystemGeolocationPermissions(android.webkit.GeolocationPermissions.getInstance());
    }

    @Override
    public ServiceWorkerController getServiceWorkerControllerInstance() {
        return new SystemServiceWorkerController(android.webkit.ServiceWorkerController.getInstance());
    }

    @Override
    public MimeTypeMap getMimeTypeMapSingleton() {
        return new SystemMimeTypeMap(android.webkit.MimeTypeMap.getSingleton());
    }

    @Override
    public String getFileExtensionFromUrl(String url) {
        // A static helper, so it does not go through the MimeTypeMap singleton wrapper.
        return android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /**
     * Note the order: the factory takes contentDisposition first, the platform takes url first.
     */
    @Override
    public String guessFileName(String contentDisposition, String url, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    @Override
    public String getDefaultUserAgent(Context context) {
        return android.webkit.WebSettings.getDefaultUserAgent(context);
    }

    @Override
    public void clearClientCertPreferences(Runnable doOnClear) {
        // doOnClear is passed to the platform, which decides on which thread to run it; it may be
        // null.
        android.webkit.WebView.clearClientCertPreferences(doOnClear);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enable) {
        // Platform-wide: the switch affects every WebView in the process, not a single instance.
        android.webkit.WebView.setWebContentsDebuggingEnabled(enable);
    }

    @Override
    public boolean isAssetUrl(String url) {
        return URLUtil.isAssetUrl(url);
    }

    @Override
    public boolean isAboutUrl(String url) {
        return URLUtil.isAboutUrl(url);
    }

    @Override
    public boolean isContentUrl(String url) {
        return URLUtil.isContentUrl(url);
    }

    @Override
    public boolean isFileUrl(String url) {
        return URLUtil.isFileUrl(url);
    }

    @Override
    public boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    @Override
    public String composeSearchUrl(String inQuery, String template, String queryPlace) {
        return URLUtil.composeSearchUrl(inQuery, template, queryPlace);
    }

    @Override
    public String guessUrl(String inUrl) {
        return URLUtil.guessUrl(inUrl);
    }

    @Override
    public WebIconDatabase getWebIconDatabaseInstance() {
        return new SystemWebIconDatabase(android.webkit.WebIconDatabase.getInstance());
    }

    @Override
    public WebStorage getWebStorageInstance() {
        return new SystemWebStorage(android.webkit.WebStorage.getInstance());
    }

    @Override
    public WebViewDatabase getWebViewDatabaseInstance(Context context) {
        // Unlike the other singletons, the platform database needs a Context to locate its
        // storage.
        return new SystemWebViewDatabase(android.webkit.WebViewDatabase.getInstance(context));
    }

    @Override
    public String stripAnchor(String url) {
        return URLUtil.stripAnchor(url);
    }

    @Override
    public byte[] decode(byte[] base64) {
        return URLUtil.decode(base64);
    }

    @Override
    public boolean isBrowserWebView() {
        // A fixed answer: this factory never builds the browser engine.
        return false;
    }

    @Override
    public boolean isSystemWebView() {
        return true;
    }

    @Override
    public void setAcceptFileSchemeCookies(boolean enable) {
        // Static and process-wide, like the setting it forwards to; the platform only honours it
        // if it is set before any cookie manager or WebView is in use.
        android.webkit.CookieManager.setAcceptFileSchemeCookies(enable);
    }

    @Override
    public boolean allowFileSchemeCookies() {
        return android.webkit.CookieManager.allowFileSchemeCookies();
    }

    @Override
    public IWebViewTransport createWebViewTransport(Object transport) {
        // The transport object is passed through untyped; the adapter decides what it accepts.
        return new SystemWebViewTransport(transport);
    }

    @Override
    public IWebResourceResponse createWebResourceResponse(String mimeType, String encoding, int statusCode,
            String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        // The platform constructor throws IllegalArgumentException for a status code outside
        // 100–599, for a 3xx code, or for an empty reason phrase, so bad values fail here and not
        // later while the page loads.
        return new SystemWebResourceResponse(new android.webkit.WebResourceResponse(mimeType, encoding,
                statusCode, reasonPhrase, responseHeaders, data));
    }

    @Override
    public IWebResourceResponse createWebResourceResponse(String mimeType, String encoding, InputStream data) {
        return new SystemWebResourceResponse(new android.webkit.WebResourceResponse(mimeType, encoding, data));
    }

    @Override
    public boolean isCookielessProxyUrl(String url) {
        return URLUtil.isCookielessProxyUrl(url);
    }

    @Override
    public boolean isDataUrl(String url) {
        return URLUtil.isDataUrl(url);
    }

    @Override
    public boolean isHttpUrl(String url) {
        return URLUtil.isHttpUrl(url);
    }

    @Override
    public boolean isHttpsUrl(String url) {
        return URLUtil.isHttpsUrl(url);
    }

    @Override
    public boolean isJavaScriptUrl(String url) {
        return URLUtil.isJavaScriptUrl(url);
    }

    @Override
    public boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    @Override
    public Uri[] parseResult(int resultCode, Intent intent) {
        // Turns the result of a file chooser activity into the Uri array that the chooser callback
        // expects.
        return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
    }
}
