/*
 * Backs an API WebView with a platform WebView: each IWebView call goes to mWebView, and anything
 * handed back to the app is rewrapped so it carries the API types. Listeners and clients get small
 * adapters that replace the platform view argument with mOwner, so callbacks name the API view the
 * app holds. Returned lists, hit results and settings are wrapped the same way, with null passed
 * through as null.
 */
package com.miui.webkit_api.system;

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
import com.miui.webkit_api.interfaces.IHitTestResult;
import com.miui.webkit_api.interfaces.IWebView;
import com.miui.webview.MiuiDelegate;

import java.util.Map;

/**
 * The system engine behind a com.miui.webkit_api.WebView: forwards every call to a platform
 * android.webkit.WebView. Clients and callbacks are wrapped so that they receive mOwner and the
 * API types.
 */
class SystemWebView implements IWebView {
    /**
     * The API view the app holds; it is passed to client wrappers and listener adapters in place
     * of the platform view.
     */
    private WebView mOwner;
    /**
     * Every call lands on this platform view; getView hands it out for layout and View-level use.
     */
    private android.webkit.WebView mWebView;
    /**
     * Cached wrapper made by getSettings; it stays null until the first call.
     */
    private WebSettings mSettings;

    SystemWebView(WebView owner, android.webkit.WebView webView) {
        mOwner = owner;
        mWebView = webView;
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mWebView.overlayVerticalScrollbar();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The client is wrapped even when it is null, so the platform always gets a wrapper; how a
        // null client behaves is up to SystemWebChromeClient.
        mWebView.setWebChromeClient(new SystemWebChromeClient(mOwner, client));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The same applies to the view client: the platform always gets a wrapper carrying mOwner.
        mWebView.setWebViewClient(new SystemWebViewClient(mOwner, client));
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        // Unlike the clients, a null listener is passed as null, which clears any listener set
        // earlier.
        mWebView.setDownloadListener(listener == null ? null : new SystemDownloadListener(listener));
    }

    @Override
    public void savePassword(String host, String username, String password) {
        mWebView.savePassword(host, username, password);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        // Credentials stored here are found later by getHttpAuthUsernamePassword with the same
        // host and realm, which returns the username and then the password, or null.
        mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // Page scripts reach the object under this name; it takes effect from the next page load,
        // not on the current page.
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    /**
     * One wrapper per view, made on first call.
     */
    @Override
    public WebSettings getSettings() {
        if (mSettings == null) {
            // The platform settings are wrapped once, so later calls return the same API object
            // and callers can keep or compare it.
            mSettings = new SystemWebSettings(mWebView.getSettings());
        }
        return mSettings;
    }

    private static WebBackForwardList wrap(android.webkit.WebBackForwardList list) {
        // Null in gives null out; each non-null list gets a new wrapper, so two calls return
        // different objects.
        return list == null ? null : new SystemWebBackforwardList(list);
    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        // Null when the platform could not save the state.
        return wrap(mWebView.saveState(outState));
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        return wrap(mWebView.restoreState(inState));
    }

    @Override
    public void setFindListener(final WebView.FindListener listener) {
        // A null listener clears the platform one; otherwise results pass through unchanged, so
        // the second of five matches arrives as activeMatchOrdinal 1 with numberOfMatches 5.
        mWebView.setFindListener(listener == null ? null : new android.webkit.WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
            }
        });
    }

    @Override
    public void findNext(boolean forward) {
        mWebView.findNext(forward);
    }

    @Override
    public int findAll(String find) {
        // Counts the matches at once and returns that count, whereas findAllAsync reports through
        // the find listener set above.
        return mWebView.findAll(find);
    }

    @Override
    public void findAllAsync(String find) {
        mWebView.findAllAsync(find);
    }

    @Override
    public void setMapTrackballToArrowKeys(boolean setMap) {
        mWebView.setMapTrackballToArrowKeys(setMap);
    }

    @Override
    public void setNetworkAvailable(boolean network) {
        mWebView.setNetworkAvailable(network);
    }

    @Override
    public void setPictureListener(final WebView.PictureListener listener) {
        mWebView.setPictureListener(listener == null ? null : new android.webkit.WebView.PictureListener() {
            @Override
            public void onNewPicture(android.webkit.WebView view, Picture picture) {
                // The platform view argument is dropped and mOwner is sent instead, so the
                // listener sees the API view.
                listener.onNewPicture(mOwner, picture);
            }
        });
    }

    @Override
    public void setBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        // The scale is in percent, so 150 starts at one and a half times; 0 keeps the platform
        // default.
        mWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        mWebView.setCertificate(certificate);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        mWebView.setLayerType(layerType, paint);
    }

    @Override
    public void requestImageRef(Message msg) {
        mWebView.requestImageRef(msg);
    }

    @Override
    public void destroy() {
        // The platform view must not be used after this, so no further calls should reach this
        // object.
        mWebView.destroy();
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // The extra headers go with this load only and are not kept for later loads.
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // postData is sent as the body of a POST to url.
        mWebView.postUrl(url, postData);
    }

    @Override
    public WebView.HitTestResult getHitTestResult() {
        // A new adapter is made on each call and reads type and extra from the platform result
        // captured here; the type codes are the platform's HitTestResult constants.
        final android.webkit.WebView.HitTestResult result = mWebView.getHitTestResult();
        return result == null ? null : new WebView.HitTestResult(new IHitTestResult() {
            @Override
            public int getType() {
                return result.getType();
            }

            @Override
            public String getExtra() {
                return result.getExtra();
            }
        });
    }

    @Override
    public void zoomBy(float zoomFactor) {
        mWebView.zoomBy(zoomFactor);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mWebView.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top) {
        return mWebView.pageUp(top);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // A null callback is passed as null, so the script still runs but its result is dropped.
        mWebView.evaluateJavascript(script, resultCallback == null ? null : new SystemValueCallback<String>(resultCallback));
    }

    @Override
    public void saveWebArchive(String filename) {
        mWebView.saveWebArchive(filename);
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        mWebView.saveWebArchive(basename, autoname, callback == null ? null : new SystemValueCallback<String>(callback));
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        // steps counts history entries: a negative value goes back and a positive one forward, so
        // -2 asks for the entry two steps back.
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return mWebView.isPrivateBrowsingEnabled();
    }

    @Override
    public void pauseTimers() {
        // The platform pauses timers for every WebView in the process, not only this one;
        // resumeTimers resumes them for all views in the same way.
        mWebView.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void freeMemory() {
        mWebView.freeMemory();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        // With includeDiskFiles true the disk cache is removed as well; the cache is shared by all
        // WebViews in the app.
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }

    @Override
    public void clearMatches() {
        mWebView.clearMatches();
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        return wrap(mWebView.copyBackForwardList());
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        // Nothing is returned; the platform fills the href data into hrefMsg and sends it to the
        // message's target.
        mWebView.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    @Override
    public int getProgress() {
        // Progress runs from 0 to 100.
        return mWebView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    @Override
    public void clearView() {
        mWebView.clearView();
    }

    @Override
    public Picture capturePicture() {
        // The picture is a snapshot; later changes to the page do not show in it.
        return mWebView.capturePicture();
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter() {
        return mWebView.createPrintDocumentAdapter();
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return mWebView.createPrintDocumentAdapter(documentName);
    }

    @Override
    public float getScale() {
        return mWebView.getScale();
    }

    @Override
    public void invokeZoomPicker() {
        mWebView.invokeZoomPicker();
    }

    @Override
    public void computeScroll() {
        mWebView.computeScroll();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        mWebView.setOnTouchListener(listener);
    }

    @Override
    public int getContentScrollX() {
        // The API's content scroll maps to the View's own scroll offset in pixels.
        return mWebView.getScrollX();
    }

    @Override
    public int getContentScrollY() {
        return mWebView.getScrollY();
    }

    @Override
    public void scrollTo(int x, int y) {
        mWebView.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y) {
        mWebView.scrollBy(x, y);
    }

    @Override
    public void flingScroll(int velocityX, int velocityY) {
        mWebView.flingScroll(velocityX, velocityY);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Relative links and origin checks resolve against baseUrl, and historyUrl is what the
        // history entry records.
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public int getScrollBarStyle() {
        return mWebView.getScrollBarStyle();
    }

    /**
     * The system engine has no extensions.
     */
    @Override
    public MiuiDelegate getMiuiDelegate() {
        // Callers must check for null before they use the delegate.
        return null;
    }

    @Override
    public boolean canZoomIn() {
        return mWebView.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return mWebView.canZoomOut();
    }

    @Override
    public boolean zoomIn() {
        return mWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mWebView.zoomOut();
    }

    @Override
    public void documentHasImages(Message response) {
        mWebView.documentHasImages(response);
    }

    @Override
    public SslCertificate getCertificate() {
        return mWebView.getCertificate();
    }

    @Override
    public void postVisualStateCallback(long requestId, final WebView.VisualStateCallback callback) {
        // The platform passes back the requestId it was given, so several pending calls can be
        // told apart.
        mWebView.postVisualStateCallback(requestId, new android.webkit.WebView.VisualStateCallback() {
            @Override
            public void onComplete(long requestId) {
                callback.onComplete(requestId);
            }
        });
    }

    @Override
    public void setTag(Object obj) {
        // The tag is stored on the platform view, so getView().getTag() returns it too.
        mWebView.setTag(obj);
    }

    @Override
    public Object getTag() {
        return mWebView.getTag();
    }

    @Override
    public View getView() {
        // Returns the platform view itself, not a wrapper; adding it to a layout shows the page.
        return mWebView;
    }
}
