/*
 * Lets app code use one WebView class whichever engine serves the page. Each constructor asks the
 * factory for an engine object, keeps it in mWebView and adds that object's view to fill this
 * layout; the instance methods then pass straight through to it. The static methods act on the
 * factory for the whole process: choosing the engine, enabling debugging, and preload, which uses
 * the downloader set by setPackageDownloader.
 */
package com.miui.webkit_api;

import android.content.Context;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.webkit_api.browser.WebViewClassLoader;
import com.miui.webkit_api.interfaces.IHitTestResult;
import com.miui.webkit_api.interfaces.IWebView;
import com.miui.webkit_api.interfaces.IWebViewFactory;
import com.miui.webkit_api.util.LogUtil;

import java.util.Map;

/**
 * A FrameLayout holding the engine's own view (an android.webkit.WebView for the system engine),
 * made by the factory in use; every WebView call goes to that engine object.
 */
public class WebView extends FrameLayout {
    private static final String TAG = "WebView";
    /**
     * Stays null until setPackageDownloader is called, and while it is null preload never asks for
     * a download. Being static, it serves every WebView in the process.
     */
    private static PackageDownloader sPackageDownloader;

    /**
     * Set by init during construction, before any other method can run, and never replaced.
     */
    private IWebView mWebView;

    public static class HitTestResult {
        /**
         * getType returns one of these values, and getExtra then holds the matching detail, such
         * as the link url for ANCHOR_TYPE.
         */
        public static final int UNKNOWN_TYPE = 0;
        public static final int ANCHOR_TYPE = 1;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int IMAGE_ANCHOR_TYPE = 6;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;

        private IHitTestResult mResult;

        /**
         * Holds the engine's result; both getters read from it on each call and keep no copy.
         */
        public HitTestResult(IHitTestResult result) {
            mResult = result;
        }

        public int getType() {
            return mResult.getType();
        }

        public String getExtra() {
            return mResult.getExtra();
        }
    }

    public interface FindListener {
        /**
         * isDoneCounting is false while numberOfMatches may still grow.
         */
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    public interface PictureListener {
        void onNewPicture(WebView view, Picture picture);
    }

    public static abstract class VisualStateCallback {
        public abstract void onComplete(long requestId);
    }

    /**
     * Each constructor passes this layout, the context and any attributes to the factory, then
     * hands the engine object it gets back to init.
     */
    public WebView(Context context) {
        super(context);
        init(WebViewFactoryRoot.getWebViewFactory().createWebView(this, context));
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(WebViewFactoryRoot.getWebViewFactory().createWebView(this, context, attrs));
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(WebViewFactoryRoot.getWebViewFactory().createWebView(this, context, attrs, defStyleAttr));
    }

    private void init(IWebView webView) {
        mWebView = webView;
        // MATCH_PARENT in both directions makes the engine view fill this layout, so sizing the
        // layout sizes the page; it is the only child added here.
        addView(webView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * True when the browser engine serves, false when the system WebView does.
     */
    public static boolean isBrowserWebView() {
        return WebViewFactoryRoot.getWebViewFactory().isBrowserWebView();
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebViewFactoryRoot.getWebViewFactory().setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Must be called before the first WebView is made: the engine is chosen once per process.
     */
    public static void setForceUsingSystemWebView(boolean force) {
        WebViewFactoryRoot.setForceUsingSystemWebView(force);
    }

    public static void setPackageDownloader(PackageDownloader downloader) {
        sPackageDownloader = downloader;
    }

    /**
     * Chooses the engine ahead of the first WebView. When the browser engine is wanted but not
     * installed, the package downloader is asked to fetch it into the engine folder.
     */
    public static void preload() {
        IWebViewFactory factory = WebViewFactoryRoot.getWebViewFactory();
        // The download is requested only when all four conditions hold: the factory is not the
        // browser engine, the system WebView is not forced, a downloader is set and no engine is
        // installed. For example, a process already on the browser engine stops at the first test.
        if (!factory.isBrowserWebView() && !WebViewFactoryRoot.isForceUsingSystemWebView()
                && sPackageDownloader != null && !WebViewClassLoader.isEngineInstalled()) {
            LogUtil.i(TAG, "browser engine is not installed, ask the package downloader");
            // Only the folder's path is passed; fetching and unpacking are left to the downloader.
            sPackageDownloader.download(WebViewClassLoader.getEngineDir().getPath());
        }
    }

    /**
     * The engine's view held by this layout.
     */
    public View getView() {
        // This returns the engine view, the child that draws the page, not the FrameLayout wrapper
        // itself.
        return mWebView.getView();
    }

    public WebSettings getSettings() {
        return mWebView.getSettings();
    }

    /**
     * Clients go straight to the engine object, so their callbacks come from the engine.
     */
    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        mWebView.setDownloadListener(listener);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * The engine calls resultCallback later with the script's result; the callback is not called
     * here.
     */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    public void reload() {
        mWebView.reload();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    public HitTestResult getHitTestResult() {
        // The engine object builds the HitTestResult wrapper itself.
        return mWebView.getHitTestResult();
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    /**
     * Destroys only the engine object; the layout stays in its parent, which is why WebViewUtils
     * removes it from the parent first.
     */
    public void destroy() {
        mWebView.destroy();
    }

    /**
     * Colours the page background, not this layout.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Without this override the colour would paint the wrapper, which sits hidden behind the
        // engine view that fills it.
        mWebView.setBackgroundColor(color);
    }

    /**
     * Touches land on the engine's view, so the listener goes there.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Because the listener is set on the engine view, the View argument it receives is that
        // view and not this wrapper.
        mWebView.setOnTouchListener(listener);
    }
}
