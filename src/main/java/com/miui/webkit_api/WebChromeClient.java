/*
 * Defines the chrome callbacks that app code overrides for pages in a WebView, with two nested
 * types the engine hands into them: CustomViewCallback for full-screen custom views and
 * FileChooserParams for a page's file input. A subclass that overrides a callback and still calls
 * super keeps the engine's default handling; one that skips super replaces it. Until the back-end
 * installs mSuperMethods, every page event gets the fallback answers.
 */
package com.miui.webkit_api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.miui.webkit_api.interfaces.IWebChromeClient;

/**
 * Base client for browser UI callbacks. Like WebViewClient, each callback forwards to
 * mSuperMethods (the engine's default behaviour, installed by the back-end through
 * setSuperMethods) when it is set; with no delegate, void callbacks do nothing and the others
 * answer false or null.
 */
public class WebChromeClient {

    /**
     * Handed to onShowCustomView; the client calls onCustomViewHidden when it hides the custom
     * view it was given.
     */
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /**
     * What a page's file input asks for, handed to onShowFileChooser.
     */
    public static abstract class FileChooserParams {
        /**
         * Gives an intent a client can start to let the user pick files; the picked Uris go back
         * through the filePathCallback of onShowFileChooser.
         */
        public abstract Intent createIntent();

        public abstract String[] getAcceptTypes();

        public abstract String getFilenameHint();

        public abstract int getMode();

        public abstract CharSequence getTitle();

        public abstract boolean isCaptureEnabled();
    }

    /**
     * Every callback checks this for null, so a client used before setSuperMethods runs falls back
     * to the defaults. It is protected so that subclasses can also reach the engine defaults
     * directly.
     */
    protected IWebChromeClient mSuperMethods;

    /**
     * Called by the back-end by reflection.
     */
    @SuppressWarnings("unused")
    private void setSuperMethods(IWebChromeClient methods) {
        mSuperMethods = methods;
    }

    public Bitmap getDefaultVideoPoster() {
        return mSuperMethods != null ? mSuperMethods.getDefaultVideoPoster() : null;
    }

    public View getVideoLoadingProgressView() {
        return mSuperMethods != null ? mSuperMethods.getVideoLoadingProgressView() : null;
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (mSuperMethods != null) {
            mSuperMethods.getVisitedHistory(callback);
        }
    }

    public void onCloseWindow(WebView window) {
        if (mSuperMethods != null) {
            mSuperMethods.onCloseWindow(window);
        }
    }

    /**
     * The older console callback gets only text, line and source and returns nothing. The
     * ConsoleMessage overload below reports whether the message was handled.
     */
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (mSuperMethods != null) {
            mSuperMethods.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    /**
     * With no delegate this returns false, which leaves the message unhandled for the engine.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return mSuperMethods != null && mSuperMethods.onConsoleMessage(consoleMessage);
    }

    /**
     * False means no window is made for the page's request, which is the answer whenever no
     * delegate is set.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return mSuperMethods != null && mSuperMethods.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * Without a delegate, quotaUpdater is never called here; a subclass that overrides this
     * answers through updateQuota.
     */
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
            long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (mSuperMethods != null) {
            mSuperMethods.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
                    totalQuota, quotaUpdater);
        }
    }

    public void onGeolocationPermissionsHidePrompt() {
        if (mSuperMethods != null) {
            mSuperMethods.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * Without a delegate the callback is not invoked, so the origin gets no answer from this
     * class.
     */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mSuperMethods != null) {
            mSuperMethods.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    public void onHideCustomView() {
        if (mSuperMethods != null) {
            mSuperMethods.onHideCustomView();
        }
    }

    /**
     * Returning false lets the engine show its own dialog; true means the client handles result.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return mSuperMethods != null && mSuperMethods.onJsAlert(view, url, message, result);
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return mSuperMethods != null && mSuperMethods.onJsBeforeUnload(view, url, message, result);
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mSuperMethods != null && mSuperMethods.onJsConfirm(view, url, message, result);
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        return mSuperMethods != null && mSuperMethods.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * True lets a long-running script be stopped.
     */
    public boolean onJsTimeout() {
        // This is the one boolean callback whose fallback is true rather than false; once a
        // delegate is set, the delegate decides.
        return mSuperMethods == null || mSuperMethods.onJsTimeout();
    }

    /**
     * Without a delegate the request is neither granted nor denied here; a subclass answers with
     * grant or deny.
     */
    public void onPermissionRequest(PermissionRequest request) {
        if (mSuperMethods != null) {
            mSuperMethods.onPermissionRequest(request);
        }
    }

    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (mSuperMethods != null) {
            mSuperMethods.onPermissionRequestCanceled(request);
        }
    }

    /**
     * newProgress is forwarded exactly as the engine gives it, with no clamping or rounding here.
     */
    public void onProgressChanged(WebView view, int newProgress) {
        if (mSuperMethods != null) {
            mSuperMethods.onProgressChanged(view, newProgress);
        }
    }

    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if (mSuperMethods != null) {
            mSuperMethods.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedIcon(view, icon);
        }
    }

    public void onReceivedTitle(WebView view, String title) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedTitle(view, title);
        }
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    public void onRequestFocus(WebView view) {
        if (mSuperMethods != null) {
            mSuperMethods.onRequestFocus(view);
        }
    }

    /**
     * Each of the two overloads forwards only to the delegate method with the same parameters.
     * Overriding one therefore does not change calls that arrive through the other.
     */
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (mSuperMethods != null) {
            mSuperMethods.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mSuperMethods != null) {
            mSuperMethods.onShowCustomView(view, callback);
        }
    }

    /**
     * Returning true means the client will call filePathCallback (with null to cancel).
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // With no delegate this answers false, so this class neither opens a chooser nor keeps
        // filePathCallback.
        return mSuperMethods != null && mSuperMethods.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
