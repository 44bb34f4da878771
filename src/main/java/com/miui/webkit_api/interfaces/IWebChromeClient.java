/*
 * Callback contract for the web engine's events: page progress, title and icon, full-screen custom
 * views, new and closed windows, JavaScript dialogs, console output, geolocation and other
 * permission prompts, file choosers and storage quota limits. Each method takes this package's own
 * types, such as WebView, JsResult, PermissionRequest and ValueCallback, not the platform ones.
 * Several callbacks get a result object or callback as an argument, so the outcome goes back
 * through that object rather than through a return value.
 */
package com.miui.webkit_api.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.miui.webkit_api.ConsoleMessage;
import com.miui.webkit_api.GeolocationPermissions;
import com.miui.webkit_api.JsPromptResult;
import com.miui.webkit_api.JsResult;
import com.miui.webkit_api.PermissionRequest;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebStorage;
import com.miui.webkit_api.WebView;

public interface IWebChromeClient {

	public void onProgressChanged(WebView view, int newProgress);

	public void onReceivedTitle(WebView view, String title);

	public void onReceivedIcon(WebView view, Bitmap icon);

	public void onReceivedTouchIconUrl(WebView view, String url,
			boolean precomposed);

	/**
	 * The first onShowCustomView overload also carries the requested screen orientation as an int;
	 * the other takes only the view and its callback.
	 */
	public void onShowCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback);

	public void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callback);

	public void onHideCustomView();

	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg);

	public void onRequestFocus(WebView view);

	public void onCloseWindow(WebView window);

	/**
	 * The alert, confirm and before-unload dialogs each get a JsResult, while the prompt dialog
	 * gets a JsPromptResult and its default input text.
	 */
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result);

	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result);

	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result);

	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result);

	public boolean onJsTimeout();

	/**
	 * onConsoleMessage comes in two forms: one passes message, line and source as separate values
	 * and returns nothing, the other passes a ConsoleMessage object and returns a boolean.
	 */
	public void onConsoleMessage(String message, int lineNumber, String sourceID);

	public boolean onConsoleMessage(ConsoleMessage consoleMessage);

	public Bitmap getDefaultVideoPoster();

	public View getVideoLoadingProgressView();

	/**
	 * The visited-history entries are delivered as a String array through the callback rather than
	 * returned.
	 */
	public void getVisitedHistory(ValueCallback<String[]> callback);

	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback);

	public void onGeolocationPermissionsHidePrompt();

	public void onPermissionRequest(PermissionRequest request);

	public void onPermissionRequestCanceled(PermissionRequest request);

	/**
	 * The chosen files come back as a Uri array through filePathCallback, not as the return value.
	 */
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams);

	/**
	 * All sizes and quotas here are long values, and new limits are passed back through the
	 * QuotaUpdater argument.
	 */
	public void onExceededDatabaseQuota(String url,
			String databaseIdentifier, long quota,
			long estimatedDatabaseSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater);

	public void onReachedMaxAppCacheSize(long spaceNeeded,
			long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater);

}
