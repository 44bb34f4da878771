/*
 * Single entry point for implementation-specific objects: builds IWebView instances for a given
 * WebView wrapper and Context, returns shared instances of the cookie managers, geolocation
 * permissions, service workers, storage, icon and view databases and the MIME type map, and offers
 * URL helpers that classify, guess, strip and compose URLs. It also creates IDateSorter,
 * IWebViewTransport and IWebResourceResponse objects, so code that holds only these interfaces
 * gets concrete instances through it.
 */
package com.miui.webkit_api.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.miui.webkit_api.CookieManager;
import com.miui.webkit_api.CookieSyncManager;
import com.miui.webkit_api.GeolocationPermissions;
import com.miui.webkit_api.MimeTypeMap;
import com.miui.webkit_api.ServiceWorkerController;
import com.miui.webkit_api.WebIconDatabase;
import com.miui.webkit_api.WebStorage;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewDatabase;

import java.io.InputStream;
import java.util.Map;

public interface IWebViewFactory {
	/**
	 * The createWebView overloads add attrs, defStyleAttr and privateBrowsing in turn; each one
	 * takes the WebView wrapper that the returned IWebView is created for.
	 */
	IWebView createWebView(WebView webview, Context context);

	IWebView createWebView(WebView webview, Context context, AttributeSet attrs);

	IWebView createWebView(WebView webview, Context context,
			AttributeSet attrs, int defStyleAttr);

	IWebView createWebView(WebView webview, Context context,
			AttributeSet attrs, int defStyleAttr, boolean privateBrowsing);

	IDateSorter createDateSorter(Context context);

	void enableSlowWholeDocumentDraw();

	String findAddress(String addr);

	CookieManager getCookieManagerInstance();

	CookieSyncManager getCookieSyncManagerInstance();

	/**
	 * Unlike getCookieSyncManagerInstance, this form takes a Context.
	 */
	CookieSyncManager createCookieSyncManagerInstance(Context context);

	GeolocationPermissions getGeolocationPermissionsInstance();

	ServiceWorkerController getServiceWorkerControllerInstance();

	MimeTypeMap getMimeTypeMapSingleton();

	String getFileExtensionFromUrl(String url);

	String guessFileName(String contentDisposition, String url, String mimeType);

	String getDefaultUserAgent(Context context);

	void clearClientCertPreferences(Runnable doOnClear);

	void setWebContentsDebuggingEnabled(boolean enable);

	boolean isAssetUrl(String url);

	boolean isAboutUrl(String url);

	boolean isContentUrl(String url);

	boolean isFileUrl(String url);

	boolean isValidUrl(String url);

	/**
	 * composeSearchUrl builds a URL from the query, a template and the queryPlace string.
	 */
	String composeSearchUrl(String inQuery, String template, String queryPlace);

	String guessUrl(String inUrl);

	WebIconDatabase getWebIconDatabaseInstance();

	WebStorage getWebStorageInstance();

	WebViewDatabase getWebViewDatabaseInstance(Context context);

	String stripAnchor(String url);

	/**
	 * decode takes and returns byte arrays; by its parameter name the input is base64.
	 */
	byte[] decode(byte[] base64);

	boolean isBrowserWebView();

	boolean isSystemWebView();

	void setAcceptFileSchemeCookies(boolean enable);

	boolean allowFileSchemeCookies();

	/**
	 * The transport argument is an untyped Object, so the caller must pass whatever type the
	 * implementation expects.
	 */
	IWebViewTransport createWebViewTransport(Object transport);

	/**
	 * The long form sets status code, reason phrase and headers when the response is built; the
	 * short one takes only MIME type, encoding and data.
	 */
	IWebResourceResponse createWebResourceResponse(String mimeType,
			String encoding, int statusCode, String reasonPhrase,
			Map<String, String> responseHeaders, InputStream data);

	IWebResourceResponse createWebResourceResponse(String mimeType,
			String encoding, InputStream data);

	boolean isCookielessProxyUrl(String url);

	boolean isDataUrl(String url);

	boolean isHttpUrl(String url);

	boolean isHttpsUrl(String url);

	boolean isJavaScriptUrl(String url);

	boolean isNetworkUrl(String url);

	/**
	 * parseResult turns an activity result code and Intent into a Uri array, the same type that
	 * IWebChromeClient's file chooser callback takes.
	 */
	Uri[] parseResult(int resultCode, Intent intent);
}
