/*
 * Contract for a web view implementation: loading URLs and data, back/forward history,
 * find-in-page, zoom and scrolling, JavaScript bridging and evaluation, saving and restoring
 * state, clearing caches, form data and SSL choices, printing, and pause/resume/destroy lifecycle.
 * IWebViewFactory.createWebView builds one for a given WebView wrapper, and getView returns the
 * Android View that backs it. Clients, listeners and settings use this package's wrapper types, so
 * callers never handle platform web classes through this interface.
 */
package com.miui.webkit_api.interfaces;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.view.View;

import com.miui.webkit_api.DownloadListener;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebBackForwardList;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.miui.webview.MiuiDelegate;

import java.util.Map;

public interface IWebView {

	void setHorizontalScrollbarOverlay(boolean overlay);

	void setVerticalScrollbarOverlay(boolean overlay);

	boolean overlayHorizontalScrollbar();

	boolean overlayVerticalScrollbar();

	void setWebChromeClient(WebChromeClient client);

	void setWebViewClient(WebViewClient client);

	void setDownloadListener(DownloadListener listener);

	void savePassword(String host, String username, String password);

	void setHttpAuthUsernamePassword(String host, String realm,
			String username, String password);

	String[] getHttpAuthUsernamePassword(String host, String realm);

	void addJavascriptInterface(Object object, String name);

	void removeJavascriptInterface(String name);

	WebSettings getSettings();

	/**
	 * saveState writes into the given Bundle and restoreState reads from one; both return a
	 * WebBackForwardList.
	 */
	WebBackForwardList saveState(Bundle outState);

	WebBackForwardList restoreState(Bundle inState);

	void setFindListener(WebView.FindListener listener);

	void findNext(boolean forward);

	/**
	 * findAll returns an int directly while findAllAsync returns nothing, so the asynchronous form
	 * can only report through a listener such as the one set with setFindListener.
	 */
	int findAll(String find);

	void findAllAsync(String find);

	void setMapTrackballToArrowKeys(boolean setMap);

	void setNetworkAvailable(boolean network);

	void setPictureListener(WebView.PictureListener listener);

	void setBackgroundColor(int color);

	void setInitialScale(int scaleInPercent);

	void setCertificate(SslCertificate certificate);

	void setLayerType(int layerType, Paint paint);

	void requestImageRef(Message msg);

	void destroy();

	void loadUrl(String url, Map<String, String> additionalHttpHeaders);

	void loadUrl(String url);

	void postUrl(String url, byte[] postData);

	WebView.HitTestResult getHitTestResult();

	void zoomBy(float zoomFactor);

	boolean pageDown(boolean bottom);

	boolean pageUp(boolean top);

	/**
	 * The script's result arrives as a String through resultCallback, not as a return value.
	 */
	void evaluateJavascript(String script,
			ValueCallback<String> resultCallback);

	void saveWebArchive(String filename);

	/**
	 * This overload takes a basename and an autoname flag instead of a full filename, and reports
	 * a String back through the callback.
	 */
	void saveWebArchive(String basename, boolean autoname,
			ValueCallback<String> callback);

	void stopLoading();

	void reload();

	boolean canGoBack();

	void goBack();

	boolean canGoForward();

	void goForward();

	/**
	 * canGoBackOrForward and goBackOrForward take the same steps value, so a caller can check a
	 * move before making it.
	 */
	boolean canGoBackOrForward(int steps);

	void goBackOrForward(int steps);

	boolean isPrivateBrowsingEnabled();

	void pauseTimers();

	void resumeTimers();

	void onPause();

	void onResume();

	void freeMemory();

	void clearCache(boolean includeDiskFiles);

	void clearFormData();

	void clearHistory();

	void clearSslPreferences();

	void clearMatches();

	WebBackForwardList copyBackForwardList();

	void requestFocusNodeHref(Message hrefMsg);

	String getUrl();

	String getOriginalUrl();

	String getTitle();

	Bitmap getFavicon();

	int getProgress();

	int getContentHeight();

	void clearView();

	Picture capturePicture();

	PrintDocumentAdapter createPrintDocumentAdapter();

	/**
	 * The second overload also takes a document name for the print job.
	 */
	PrintDocumentAdapter createPrintDocumentAdapter(
			String documentName);

	float getScale();

	void invokeZoomPicker();

	void computeScroll();

	void setOnTouchListener(View.OnTouchListener listener);

	/**
	 * Content scroll offsets are read here, while scrollTo, scrollBy and flingScroll move the
	 * view.
	 */
	int getContentScrollX();

	int getContentScrollY();

	void scrollTo(int x, int y);

	void scrollBy(int x, int y);

	void flingScroll(int velocityX, int velocityY);

	/**
	 * loadDataWithBaseURL adds a base URL and a history URL to what loadData takes.
	 */
	void loadData(String data, String mimeType, String encoding);

	void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
			String encoding, String historyUrl);

	int getScrollBarStyle();

	MiuiDelegate getMiuiDelegate();

	boolean canZoomIn();

	boolean canZoomOut();

	boolean zoomIn();

	boolean zoomOut();
    
	void documentHasImages(Message response);
    
    SslCertificate getCertificate();
    
	/**
	 * The caller supplies requestId as a long together with the callback.
	 */
	void postVisualStateCallback(long requestId, WebView.VisualStateCallback callback);
	
	/**
	 * setTag and getTag store and return an arbitrary Object on the implementation.
	 */
	void setTag(Object obj);
	Object getTag();

	/**
	 * Returns the Android View behind this implementation.
	 */
	View getView();

}
