/*
 * Bridges Android's platform WebChromeClient to the library's own WebChromeClient in both
 * directions. Each platform callback arriving at the outer class is forwarded to the held client,
 * with the stored owner view put in place of the platform WebView and each platform callback
 * object wrapped in a small adapter. SuperMethods runs the reverse path: it unwraps those adapters
 * through getObject and calls the platform's base implementations, so a client can fall back to
 * default behaviour. The client and owner fields are shared by both directions, and the
 * constructor hands SuperMethods to the client before this object can receive any callback.
 */
package com.miui.webkit_api.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.miui.webkit_api.interfaces.IWebChromeClient;

import java.lang.reflect.Method;

/**
 * Every override that receives a platform WebView ignores it and hands mOwner to the client
 * instead, so client code only ever sees the library-level view.
 */
class SystemWebChromeClient extends android.webkit.WebChromeClient {
    /**
     * Never null after construction, so every forwarding method below calls it without a check.
     */
    private com.miui.webkit_api.WebChromeClient mClient;
    /**
     * Library-level view given to the client in place of whatever platform WebView arrives with a
     * callback; it is never compared with that argument.
     */
    private com.miui.webkit_api.WebView mOwner;

    /**
     * Exposes the platform superclass's default implementations through the library's
     * IWebChromeClient interface. Each method converts library arguments back to platform ones:
     * views through getView with a cast, wrapper objects through getObject, and null stays null.
     * It then calls SystemWebChromeClient.super, which bypasses the outer overrides; calling them
     * instead would forward straight back to the client and could recurse without end.
     */
    class SuperMethods implements IWebChromeClient {
        SuperMethods() {
        }

        public Bitmap getDefaultVideoPoster() {
            return SystemWebChromeClient.super.getDefaultVideoPoster();
        }

        public View getVideoLoadingProgressView() {
            return SystemWebChromeClient.super.getVideoLoadingProgressView();
        }

        public void getVisitedHistory(com.miui.webkit_api.ValueCallback<String[]> callback) {
            android.webkit.ValueCallback valueCallback;
            if (callback == null) {
                valueCallback = null;
            } else {
                // The cast succeeds only for a SystemValueCallbackImpl, such as the one the outer
                // getVisitedHistory creates; any other implementation throws ClassCastException.
                // Round trip: the platform passes callback C, the outer method wraps it, the
                // client hands the wrapper back here, and getObject returns C to the base method.
                valueCallback = ((SystemValueCallbackImpl) callback).getObject();
            }
            SystemWebChromeClient.super.getVisitedHistory(valueCallback);
        }

        public void onCloseWindow(com.miui.webkit_api.WebView window) {
            // The window must be backed by a platform WebView, since getView is cast without a
            // check; a null window throws NullPointerException before the base method runs.
            SystemWebChromeClient.super.onCloseWindow((android.webkit.WebView) window.getView());
        }

        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            SystemWebChromeClient.super.onConsoleMessage(message, lineNumber, sourceID);
        }

        public boolean onConsoleMessage(com.miui.webkit_api.ConsoleMessage consoleMessage) {
            ConsoleMessage consoleMessage2;
            if (consoleMessage == null) {
                consoleMessage2 = null;
            } else {
                // A library message has no platform object to unwrap, so a new platform
                // ConsoleMessage is built from its parts, with the level translated by
                // SystemConsoleMessage.toAndroidMessageLevel; the outer onConsoleMessage uses
                // fromAndroidMessageLevel when building the library message.
                consoleMessage2 = new ConsoleMessage(consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber(), SystemConsoleMessage.toAndroidMessageLevel(consoleMessage.messageLevel()));
            }
            return SystemWebChromeClient.super.onConsoleMessage(consoleMessage2);
        }

        public boolean onCreateWindow(com.miui.webkit_api.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return SystemWebChromeClient.super.onCreateWindow((android.webkit.WebView) view.getView(), isDialog, isUserGesture, resultMsg);
        }

        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, com.miui.webkit_api.WebStorage.QuotaUpdater quotaUpdater) {
            android.webkit.WebStorage.QuotaUpdater quotaUpdater2;
            if (quotaUpdater == null) {
                quotaUpdater2 = null;
            } else {
                // Recovers the platform updater held by a SystemQuotaUpdater, such as the one
                // created by the outer onExceededDatabaseQuota, so the base method gets the
                // original object.
                quotaUpdater2 = ((SystemQuotaUpdater) quotaUpdater).getObject();
            }
            SystemWebChromeClient.super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater2);
        }

        public void onGeolocationPermissionsHidePrompt() {
            SystemWebChromeClient.super.onGeolocationPermissionsHidePrompt();
        }

        public void onGeolocationPermissionsShowPrompt(String origin, com.miui.webkit_api.GeolocationPermissions.Callback callback) {
            android.webkit.GeolocationPermissions.Callback callback2;
            if (callback == null) {
                callback2 = null;
            } else {
                // Recovers the platform geolocation callback wrapped by the outer
                // onGeolocationPermissionsShowPrompt.
                callback2 = ((SystemCallback) callback).getObject();
            }
            SystemWebChromeClient.super.onGeolocationPermissionsShowPrompt(origin, callback2);
        }

        public void onHideCustomView() {
            SystemWebChromeClient.super.onHideCustomView();
        }

        public boolean onJsAlert(com.miui.webkit_api.WebView view, String url, String message, com.miui.webkit_api.JsResult result) {
            android.webkit.JsResult jsResult;
            // The view is unwrapped before the result is checked, so a null view throws even when
            // the result is null.
            android.webkit.WebView webView = (android.webkit.WebView) view.getView();
            if (result == null) {
                jsResult = null;
            } else {
                // The cast succeeds only for SystemJsResult instances, such as those the outer
                // onJsAlert, onJsBeforeUnload and onJsConfirm create.
                jsResult = ((SystemJsResult) result).getObject();
            }
            return SystemWebChromeClient.super.onJsAlert(webView, url, message, jsResult);
        }

        public boolean onJsBeforeUnload(com.miui.webkit_api.WebView view, String url, String message, com.miui.webkit_api.JsResult result) {
            android.webkit.JsResult jsResult;
            android.webkit.WebView webView = (android.webkit.WebView) view.getView();
            if (result == null) {
                jsResult = null;
            } else {
                jsResult = ((SystemJsResult) result).getObject();
            }
            return SystemWebChromeClient.super.onJsBeforeUnload(webView, url, message, jsResult);
        }

        public boolean onJsConfirm(com.miui.webkit_api.WebView view, String url, String message, com.miui.webkit_api.JsResult result) {
            android.webkit.JsResult jsResult;
            android.webkit.WebView webView = (android.webkit.WebView) view.getView();
            if (result == null) {
                jsResult = null;
            } else {
                jsResult = ((SystemJsResult) result).getObject();
            }
            return SystemWebChromeClient.super.onJsConfirm(webView, url, message, jsResult);
        }

        public boolean onJsPrompt(com.miui.webkit_api.WebView view, String url, String message, String defaultValue, com.miui.webkit_api.JsPromptResult result) {
            android.webkit.JsPromptResult jsPromptResult;
            android.webkit.WebView webView = (android.webkit.WebView) view.getView();
            if (result == null) {
                jsPromptResult = null;
            } else {
                // A prompt uses its own wrapper type, SystemJsPromptResult, matching what the
                // outer onJsPrompt creates, not SystemJsResult.
                jsPromptResult = ((SystemJsPromptResult) result).getObject();
            }
            return SystemWebChromeClient.super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }

        public boolean onJsTimeout() {
            return SystemWebChromeClient.super.onJsTimeout();
        }

        public void onPermissionRequest(com.miui.webkit_api.PermissionRequest request) {
            android.webkit.PermissionRequest permissionRequest;
            if (request == null) {
                permissionRequest = null;
            } else {
                // The same unwrapping serves onPermissionRequestCanceled below; both expect a
                // SystemPermissionRequest.
                permissionRequest = ((SystemPermissionRequest) request).getObject();
            }
            SystemWebChromeClient.super.onPermissionRequest(permissionRequest);
        }

        public void onPermissionRequestCanceled(com.miui.webkit_api.PermissionRequest request) {
            android.webkit.PermissionRequest permissionRequest;
            if (request == null) {
                permissionRequest = null;
            } else {
                permissionRequest = ((SystemPermissionRequest) request).getObject();
            }
            SystemWebChromeClient.super.onPermissionRequestCanceled(permissionRequest);
        }

        public void onProgressChanged(com.miui.webkit_api.WebView view, int newProgress) {
            SystemWebChromeClient.super.onProgressChanged((android.webkit.WebView) view.getView(), newProgress);
        }

        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, com.miui.webkit_api.WebStorage.QuotaUpdater quotaUpdater) {
            android.webkit.WebStorage.QuotaUpdater quotaUpdater2;
            if (quotaUpdater == null) {
                quotaUpdater2 = null;
            } else {
                quotaUpdater2 = ((SystemQuotaUpdater) quotaUpdater).getObject();
            }
            // Same unwrapping as onExceededDatabaseQuota; the two storage numbers pass through
            // unchanged.
            SystemWebChromeClient.super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater2);
        }

        public void onReceivedIcon(com.miui.webkit_api.WebView view, Bitmap icon) {
            SystemWebChromeClient.super.onReceivedIcon((android.webkit.WebView) view.getView(), icon);
        }

        public void onReceivedTitle(com.miui.webkit_api.WebView view, String title) {
            SystemWebChromeClient.super.onReceivedTitle((android.webkit.WebView) view.getView(), title);
        }

        public void onReceivedTouchIconUrl(com.miui.webkit_api.WebView view, String url, boolean precomposed) {
            SystemWebChromeClient.super.onReceivedTouchIconUrl((android.webkit.WebView) view.getView(), url, precomposed);
        }

        public void onRequestFocus(com.miui.webkit_api.WebView view) {
            SystemWebChromeClient.super.onRequestFocus((android.webkit.WebView) view.getView());
        }

        public void onShowCustomView(View view, int requestedOrientation, com.miui.webkit_api.WebChromeClient.CustomViewCallback callback) {
            android.webkit.WebChromeClient.CustomViewCallback customViewCallback;
            if (callback == null) {
                customViewCallback = null;
            } else {
                // Both onShowCustomView overloads unwrap the same SystemCustomViewCallback type;
                // the View is already a platform view and passes through unchanged.
                customViewCallback = ((SystemCustomViewCallback) callback).getObject();
            }
            SystemWebChromeClient.super.onShowCustomView(view, requestedOrientation, customViewCallback);
        }

        public void onShowCustomView(View view, com.miui.webkit_api.WebChromeClient.CustomViewCallback callback) {
            android.webkit.WebChromeClient.CustomViewCallback customViewCallback;
            if (callback == null) {
                customViewCallback = null;
            } else {
                customViewCallback = ((SystemCustomViewCallback) callback).getObject();
            }
            SystemWebChromeClient.super.onShowCustomView(view, customViewCallback);
        }

        public boolean onShowFileChooser(com.miui.webkit_api.WebView webView, com.miui.webkit_api.ValueCallback<Uri[]> filePathCallback, com.miui.webkit_api.WebChromeClient.FileChooserParams fileChooserParams) {
            android.webkit.ValueCallback valueCallback;
            android.webkit.WebChromeClient.FileChooserParams fileChooserParams2;
            // The view is converted first, then the callback and params are each unwrapped on
            // their own, so either may be null while the other is not.
            android.webkit.WebView webView2 = (android.webkit.WebView) webView.getView();
            if (filePathCallback == null) {
                valueCallback = null;
            } else {
                valueCallback = ((SystemValueCallbackImpl) filePathCallback).getObject();
            }
            if (fileChooserParams == null) {
                fileChooserParams2 = null;
            } else {
                // Returns the platform params originally wrapped by the outer onShowFileChooser.
                fileChooserParams2 = ((SystemFileChooserParams) fileChooserParams).getObject();
            }
            return SystemWebChromeClient.super.onShowFileChooser(webView2, valueCallback, fileChooserParams2);
        }
    }

    /**
     * Adapts a platform geolocation callback to the library interface; invoke forwards all three
     * arguments directly, and getObject lets SuperMethods recover the original. The outer class
     * constructs it only with a non-null callback.
     */
    static class SystemCallback implements com.miui.webkit_api.GeolocationPermissions.Callback {
        private android.webkit.GeolocationPermissions.Callback mCallback;

        SystemCallback(android.webkit.GeolocationPermissions.Callback callback) {
            this.mCallback = callback;
        }

        android.webkit.GeolocationPermissions.Callback getObject() {
            return this.mCallback;
        }

        public void invoke(String origin, boolean allow, boolean retain) {
            this.mCallback.invoke(origin, allow, retain);
        }
    }

    /**
     * Adapts a platform custom-view callback; onCustomViewHidden forwards directly, and getObject
     * serves the unwrapping in SuperMethods.onShowCustomView.
     */
    static class SystemCustomViewCallback implements com.miui.webkit_api.WebChromeClient.CustomViewCallback {
        private android.webkit.WebChromeClient.CustomViewCallback mCallback;

        SystemCustomViewCallback(android.webkit.WebChromeClient.CustomViewCallback callback) {
            this.mCallback = callback;
        }

        android.webkit.WebChromeClient.CustomViewCallback getObject() {
            return this.mCallback;
        }

        public void onCustomViewHidden() {
            this.mCallback.onCustomViewHidden();
        }
    }

    /**
     * Extends rather than implements, since the library FileChooserParams is a class. Each getter
     * reads from the platform params on every call, so nothing is cached or copied.
     */
    static class SystemFileChooserParams extends com.miui.webkit_api.WebChromeClient.FileChooserParams {
        WebChromeClient.FileChooserParams mFileChooserParams;

        SystemFileChooserParams(WebChromeClient.FileChooserParams fileChooserParams) {
            this.mFileChooserParams = fileChooserParams;
        }

        public Intent createIntent() {
            return this.mFileChooserParams.createIntent();
        }

        public String[] getAcceptTypes() {
            return this.mFileChooserParams.getAcceptTypes();
        }

        public String getFilenameHint() {
            return this.mFileChooserParams.getFilenameHint();
        }

        public int getMode() {
            return this.mFileChooserParams.getMode();
        }

        WebChromeClient.FileChooserParams getObject() {
            return this.mFileChooserParams;
        }

        public CharSequence getTitle() {
            return this.mFileChooserParams.getTitle();
        }

        public boolean isCaptureEnabled() {
            return this.mFileChooserParams.isCaptureEnabled();
        }
    }

    /**
     * Adapts a platform quota updater; updateQuota passes the requested value through unchanged,
     * and getObject serves both storage methods in SuperMethods.
     */
    static class SystemQuotaUpdater implements com.miui.webkit_api.WebStorage.QuotaUpdater {
        private WebStorage.QuotaUpdater mQuotaUpdater;

        SystemQuotaUpdater(WebStorage.QuotaUpdater quotaUpdater) {
            this.mQuotaUpdater = quotaUpdater;
        }

        WebStorage.QuotaUpdater getObject() {
            return this.mQuotaUpdater;
        }

        public void updateQuota(long requestedQuota) {
            this.mQuotaUpdater.updateQuota(requestedQuota);
        }
    }

    /**
     * Hands a SuperMethods instance to the client, a plain one standing in for null. Any reflection
     * failure (method not found, access refused, exception inside invoke) is swallowed, and the
     * client is left without base-class fallbacks.
     */
    SystemWebChromeClient(com.miui.webkit_api.WebView owner, com.miui.webkit_api.WebChromeClient client) {
        this.mOwner = owner;
        this.mClient = client != null ? client : new com.miui.webkit_api.WebChromeClient();
        if (this.mClient != null) {
            try {
                // getDeclaredMethod also finds non-public methods, and setAccessible then permits
                // the call through reflection.
                Method method = com.miui.webkit_api.WebChromeClient.class.getDeclaredMethod("setSuperMethods", new Class[]{IWebChromeClient.class});
                method.setAccessible(true);
                // A fresh SuperMethods is created per adapter; as an inner class it reaches this
                // adapter's own superclass methods.
                method.invoke(this.mClient, new Object[]{new SuperMethods()});
            } catch (Exception e) {
            }
        }
    }

    public Bitmap getDefaultVideoPoster() {
        return this.mClient.getDefaultVideoPoster();
    }

    public View getVideoLoadingProgressView() {
        return this.mClient.getVideoLoadingProgressView();
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // A null platform callback stays null; otherwise it is wrapped so
        // SuperMethods.getVisitedHistory can unwrap the same object again.
        this.mClient.getVisitedHistory(callback == null ? null : new SystemValueCallbackImpl<>(callback));
    }

    public void onCloseWindow(android.webkit.WebView window) {
        // The window argument is ignored; the client always receives mOwner.
        this.mClient.onCloseWindow(this.mOwner);
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        this.mClient.onConsoleMessage(message, lineNumber, sourceID);
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        com.miui.webkit_api.ConsoleMessage consoleMessage2;
        com.miui.webkit_api.WebChromeClient webChromeClient = this.mClient;
        if (consoleMessage == null) {
            consoleMessage2 = null;
        } else {
            // Copies message, source and line into a library ConsoleMessage and converts the
            // level, so the client never touches the platform type; its boolean answer goes back
            // to the platform as is.
            consoleMessage2 = new com.miui.webkit_api.ConsoleMessage(consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber(), SystemConsoleMessage.fromAndroidMessageLevel(consoleMessage.messageLevel()));
        }
        return webChromeClient.onConsoleMessage(consoleMessage2);
    }

    public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // resultMsg is passed through as the platform Message itself, unlike the callback objects
        // elsewhere, and the client's boolean answer is returned unchanged.
        return this.mClient.onCreateWindow(this.mOwner, isDialog, isUserGesture, resultMsg);
    }

    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, android.webkit.WebStorage.QuotaUpdater quotaUpdater) {
        // A null updater stays null; otherwise a new SystemQuotaUpdater wraps it for this one
        // call.
        this.mClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater == null ? null : new SystemQuotaUpdater(quotaUpdater));
    }

    public void onGeolocationPermissionsHidePrompt() {
        this.mClient.onGeolocationPermissionsHidePrompt();
    }

    public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
        // The null check here is why SystemCallback never holds a null callback.
        this.mClient.onGeolocationPermissionsShowPrompt(origin, callback == null ? null : new SystemCallback(callback));
    }

    public void onHideCustomView() {
        this.mClient.onHideCustomView();
    }

    public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        // Each dialog gets a new SystemJsResult wrapper, and the client's boolean answer goes back
        // to the platform unchanged; onJsBeforeUnload and onJsConfirm follow the same pattern.
        return this.mClient.onJsAlert(this.mOwner, url, message, result == null ? null : new SystemJsResult(result));
    }

    public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        return this.mClient.onJsBeforeUnload(this.mOwner, url, message, result == null ? null : new SystemJsResult(result));
    }

    public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        return this.mClient.onJsConfirm(this.mOwner, url, message, result == null ? null : new SystemJsResult(result));
    }

    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
        // Prompts are wrapped in SystemJsPromptResult, the type SuperMethods.onJsPrompt expects
        // when unwrapping.
        return this.mClient.onJsPrompt(this.mOwner, url, message, defaultValue, result == null ? null : new SystemJsPromptResult(result));
    }

    public boolean onJsTimeout() {
        return this.mClient.onJsTimeout();
    }

    public void onPermissionRequest(android.webkit.PermissionRequest request) {
        // Each call creates a new SystemPermissionRequest, so the wrapper seen for a request and
        // the one seen for its cancellation are different objects even when they hold the same
        // platform request.
        this.mClient.onPermissionRequest(request == null ? null : new SystemPermissionRequest(request));
    }

    public void onPermissionRequestCanceled(android.webkit.PermissionRequest request) {
        this.mClient.onPermissionRequestCanceled(request == null ? null : new SystemPermissionRequest(request));
    }

    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        // newProgress is forwarded as given, without clamping or conversion.
        this.mClient.onProgressChanged(this.mOwner, newProgress);
    }

    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, android.webkit.WebStorage.QuotaUpdater quotaUpdater) {
        this.mClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater == null ? null : new SystemQuotaUpdater(quotaUpdater));
    }

    public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        this.mClient.onReceivedIcon(this.mOwner, icon);
    }

    public void onReceivedTitle(android.webkit.WebView view, String title) {
        this.mClient.onReceivedTitle(this.mOwner, title);
    }

    public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
        this.mClient.onReceivedTouchIconUrl(this.mOwner, url, precomposed);
    }

    public void onRequestFocus(android.webkit.WebView view) {
        this.mClient.onRequestFocus(this.mOwner);
    }

    public void onShowCustomView(View view, int requestedOrientation, android.webkit.WebChromeClient.CustomViewCallback callback) {
        // A null callback stays null; otherwise it is wrapped so the client can hide the view
        // through the library interface or pass it back to SuperMethods.
        this.mClient.onShowCustomView(view, requestedOrientation, callback == null ? null : new SystemCustomViewCallback(callback));
    }

    public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
        this.mClient.onShowCustomView(view, callback == null ? null : new SystemCustomViewCallback(callback));
    }

    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Both objects are wrapped only when non-null, and the client's boolean result is returned
        // to the platform unchanged.
        return this.mClient.onShowFileChooser(this.mOwner, filePathCallback == null ? null : new SystemValueCallbackImpl<>(filePathCallback), fileChooserParams != null ? new SystemFileChooserParams(fileChooserParams) : null);
    }
}
