/*
 * Adapts IWebChromeClient callbacks to a stub object whose class is only known at runtime, and
 * calls the stub's matching methods by reflection. Each override turns the library's wrapper
 * arguments into underlying objects: a WebView through getView(), and callbacks, JS results, quota
 * updaters, permission requests, value callbacks and file chooser params through getObject(). It
 * then hands them, along with the stub, to the nested Prototype. Prototype looks up every needed
 * public method on the stub's class once, on the first forwarded call, and reuses those Method
 * handles afterwards. A missing method, a reflective failure or an exception thrown by the stub
 * all reach the caller as an unchecked RuntimeException.
 */
package com.miui.webkit_api.browser;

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
import com.miui.webkit_api.interfaces.IWebChromeClient;

import java.lang.reflect.Method;

/**
 * Holds exactly one stub and forwards every interface call to it. The stub's methods must take
 * Object wherever this class passes an unwrapped value, or their lookup fails.
 */
class BrowserWebChromeClientStubProxy implements IWebChromeClient {
    /**
     * Stays null until the first forwarded call, then is reused for the rest of this proxy's life.
     */
    private Prototype mPrototype;
    /**
     * Receiver of every reflective invoke; it is set once in the constructor and never reassigned.
     */
    private Object mObject;

    /**
     * Builds the Prototype from mObject.getClass(), the stub's runtime class rather than a
     * declared type, so all getMethod lookups happen on the first callback instead of at
     * construction. A null stub makes getClass() throw NullPointerException here, outside any try
     * block.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject.getClass());
        }
        return mPrototype;
    }

    /**
     * Only stores the stub; no reflection or validation happens until a callback arrives.
     */
    public BrowserWebChromeClientStubProxy(Object stub) {
        mObject = stub;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A null WebView reaches the stub as null. Otherwise getView() supplies the object the
        // stub receives as its Object parameter, and newProgress is boxed and unboxed by invoke.
        getPrototype().onProgressChanged(mObject, view == null ? null : view.getView(), newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Same WebView unwrapping as onProgressChanged; the title passes through unchanged, null
        // included.
        getPrototype().onReceivedTitle(mObject, view == null ? null : view.getView(), title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        getPrototype().onReceivedIcon(mObject, view == null ? null : view.getView(), icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        // The precomposed flag is boxed to Boolean by invoke and unboxed to the stub's boolean
        // parameter.
        getPrototype().onReceivedTouchIconUrl(mObject, view == null ? null : view.getView(), url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Unlike WebView, the Android View is passed through untouched. The callback must be a
        // BrowserCustomViewCallback, or the cast throws ClassCastException before any reflection
        // runs.
        getPrototype().onShowCustomView(mObject, view,
                callback == null ? null : ((BrowserWebChromeClient.BrowserCustomViewCallback) callback).getObject());
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // Uses a separate Method handle from the two-argument overload, because getMethod tells
        // overloads apart only by their parameter lists.
        getPrototype().onShowCustomViewWithOrientation(mObject, view, requestedOrientation,
                callback == null ? null : ((BrowserWebChromeClient.BrowserCustomViewCallback) callback).getObject());
    }

    @Override
    public void onHideCustomView() {
        // Forwards with no arguments beyond the stub itself.
        getPrototype().onHideCustomView(mObject);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The boolean comes straight from the stub; see the unboxing rules on the Prototype side.
        return getPrototype().onCreateWindow(mObject, view == null ? null : view.getView(), isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView webView) {
        getPrototype().onRequestFocus(mObject, webView == null ? null : webView.getView());
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Same null-tolerant unwrapping as onRequestFocus; only the view crosses over.
        getPrototype().onCloseWindow(mObject, window == null ? null : window.getView());
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // result must be a BrowserJsResult, and the same holds for onJsConfirm and
        // onJsBeforeUnload. Only the unwrapped object reaches the stub, so the stub answers
        // through it, not through this wrapper.
        return getPrototype().onJsAlert(mObject, view == null ? null : view.getView(), url, message,
                result != null ? ((BrowserJsResult) result).getObject() : null);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return getPrototype().onJsConfirm(mObject, view == null ? null : view.getView(), url, message,
                result != null ? ((BrowserJsResult) result).getObject() : null);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The prompt variant needs a BrowserJsPromptResult instead; casting a plain
        // BrowserJsResult here throws ClassCastException.
        return getPrototype().onJsPrompt(mObject, view == null ? null : view.getView(), url, message, defaultValue,
                result != null ? ((BrowserJsPromptResult) result).getObject() : null);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return getPrototype().onJsBeforeUnload(mObject, view == null ? null : view.getView(), url, message,
                result != null ? ((BrowserJsResult) result).getObject() : null);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The three long values pass through in order (quota, estimated size, total quota), and
        // invoke boxes them to Long for the stub's long parameters. The updater must be a
        // BrowserQuotaUpdater.
        getPrototype().onExceededDatabaseQuota(mObject, url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                quotaUpdater == null ? null : ((BrowserWebStorage.BrowserQuotaUpdater) quotaUpdater).getObject());
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Shares the BrowserQuotaUpdater unwrapping with the database-quota callback; both longs
        // pass through unchanged.
        getPrototype().onReachedMaxAppCacheSize(mObject, requiredStorage, quota,
                quotaUpdater == null ? null : ((BrowserWebStorage.BrowserQuotaUpdater) quotaUpdater).getObject());
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // callback must be a BrowserGeolocationPermissions.BrowserCallback; the origin string is
        // forwarded as given.
        getPrototype().onGeolocationPermissionsShowPrompt(mObject, origin,
                callback == null ? null : ((BrowserGeolocationPermissions.BrowserCallback) callback).getObject());
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        getPrototype().onGeolocationPermissionsHidePrompt(mObject);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Both permission callbacks unwrap the same BrowserPermissionRequest type, so a request
        // and its later cancellation hand the stub objects obtained the same way.
        getPrototype().onPermissionRequest(mObject, request == null ? null : ((BrowserPermissionRequest) request).getObject());
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        getPrototype().onPermissionRequestCanceled(mObject, request == null ? null : ((BrowserPermissionRequest) request).getObject());
    }

    @Override
    public boolean onJsTimeout() {
        // The stub's answer is returned directly, with the same unboxing as the other boolean
        // callbacks.
        return getPrototype().onJsTimeout(mObject);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Legacy overload: the stub is looked up as onConsoleMessage(String, int, String),
        // separately from the object overload below.
        getPrototype().onConsoleMessage(mObject, message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // ConsoleMessage is not cast to a wrapper. A new BrowserConsoleMessage is built by copying
        // the message, source id, line number and level, so any ConsoleMessage implementation is
        // accepted, and each call creates a fresh object.
        BrowserConsoleMessage bcm = consoleMessage == null ? null
                : new BrowserConsoleMessage(consoleMessage.message(), consoleMessage.sourceId(),
                consoleMessage.lineNumber(), consoleMessage.messageLevel());
        // A null consoleMessage skips construction and forwards null.
        return getPrototype().onConsoleMessageObject(mObject, bcm != null ? bcm.getObject() : null);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Whatever Bitmap the stub returns is handed back, and a null stays null.
        return getPrototype().getDefaultVideoPoster(mObject);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return getPrototype().getVideoLoadingProgressView(mObject);
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // callback must be a BrowserValueCallbackImpl; onShowFileChooser relies on the same class
        // for its Uri[] callback.
        getPrototype().getVisitedHistory(mObject, callback == null ? null : ((BrowserValueCallbackImpl) callback).getObject());
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Three independent null-tolerant conversions; the params must be a
        // BrowserFileChooserParams, and a wrong type fails with ClassCastException before the stub
        // is reached.
        return getPrototype().onShowFileChooser(mObject, webView == null ? null : webView.getView(),
                filePathCallback == null ? null : ((BrowserValueCallbackImpl) filePathCallback).getObject(),
                fileChooserParams == null ? null : ((BrowserWebChromeClient.BrowserFileChooserParams) fileChooserParams).getObject());
    }

    // Looks up the stub's callback methods by reflection; any that are missing stay null
    // and raise NoSuchMethodException when called.
    private static class Prototype {
        /**
         * Runtime class of the stub, against which every lookup in the constructor is made.
         */
        private Class<?> mClass;

        /**
         * getMethod finds only public methods, inherited ones included, and matches parameter
         * types exactly. A stub declaring onProgressChanged(SomeView, int) instead of (Object,
         * int) is not found. Catching Exception covers both NoSuchMethodException and
         * SecurityException.
         */
        public Prototype(Class<?> clazz) {
            mClass = clazz;
            // A single temporary is reused for each lookup. Each catch resets it to null, so a
            // failed lookup never leaves the previous Method in the next field.
            Method m;
            try {
                m = mClass.getMethod("onProgressChanged", Object.class, int.class);
            } catch (Exception e) {
                m = null;
            }
            mOnProgressChangedMethod = m;
            try {
                m = mClass.getMethod("onReceivedTitle", Object.class, String.class);
            } catch (Exception e) {
                m = null;
            }
            mOnReceivedTitleMethod = m;
            try {
                m = mClass.getMethod("onReceivedIcon", Object.class, Bitmap.class);
            } catch (Exception e) {
                m = null;
            }
            mOnReceivedIconMethod = m;
            try {
                m = mClass.getMethod("onReceivedTouchIconUrl", Object.class, String.class, boolean.class);
            } catch (Exception e) {
                m = null;
            }
            mOnReceivedTouchIconUrlMethod = m;
            try {
                // The two onShowCustomView lookups differ only by the int in the middle; (View,
                // Object) and (View, int, Object) are resolved to two separate fields.
                m = mClass.getMethod("onShowCustomView", View.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnShowCustomViewMethod = m;
            try {
                m = mClass.getMethod("onShowCustomView", View.class, int.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnShowCustomViewWithOrientationMethod = m;
            try {
                // No-argument lookups like this one still fail if the stub's method is not public.
                m = mClass.getMethod("onHideCustomView");
            } catch (Exception e) {
                m = null;
            }
            mOnHideCustomViewMethod = m;
            try {
                m = mClass.getMethod("onCreateWindow", Object.class, boolean.class, boolean.class, Message.class);
            } catch (Exception e) {
                m = null;
            }
            mOnCreateWindowMethod = m;
            try {
                m = mClass.getMethod("onRequestFocus", Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnRequestFocusMethod = m;
            try {
                m = mClass.getMethod("onCloseWindow", Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnCloseWindowMethod = m;
            try {
                m = mClass.getMethod("onJsAlert", Object.class, String.class, String.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnJsAlertMethod = m;
            try {
                m = mClass.getMethod("onJsConfirm", Object.class, String.class, String.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnJsConfirmMethod = m;
            try {
                m = mClass.getMethod("onJsPrompt", Object.class, String.class, String.class, String.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnJsPromptMethod = m;
            try {
                m = mClass.getMethod("onJsBeforeUnload", Object.class, String.class, String.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnJsBeforeUnloadMethod = m;
            try {
                // long.class must match the stub exactly; a stub declaring Long parameters would
                // not be found, and the field would stay null.
                m = mClass.getMethod("onExceededDatabaseQuota", String.class, String.class, long.class, long.class, long.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnExceededDatabaseQuotaMethod = m;
            try {
                m = mClass.getMethod("onReachedMaxAppCacheSize", long.class, long.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnReachedMaxAppCacheSizeMethod = m;
            try {
                m = mClass.getMethod("onGeolocationPermissionsShowPrompt", String.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnGeolocationPermissionsShowPromptMethod = m;
            try {
                m = mClass.getMethod("onGeolocationPermissionsHidePrompt");
            } catch (Exception e) {
                m = null;
            }
            mOnGeolocationPermissionsHidePromptMethod = m;
            try {
                m = mClass.getMethod("onPermissionRequest", Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnPermissionRequestMethod = m;
            try {
                m = mClass.getMethod("onPermissionRequestCanceled", Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnPermissionRequestCanceledMethod = m;
            try {
                m = mClass.getMethod("onJsTimeout");
            } catch (Exception e) {
                m = null;
            }
            mOnJsTimeoutMethod = m;
            try {
                // onConsoleMessage is looked up twice, as (String, int, String) and as (Object); a
                // stub may provide either, both or neither.
                m = mClass.getMethod("onConsoleMessage", String.class, int.class, String.class);
            } catch (Exception e) {
                m = null;
            }
            mOnConsoleMessageMethod = m;
            try {
                m = mClass.getMethod("onConsoleMessage", Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnConsoleMessageObjectMethod = m;
            try {
                m = mClass.getMethod("getDefaultVideoPoster");
            } catch (Exception e) {
                m = null;
            }
            mGetDefaultVideoPosterMethod = m;
            try {
                m = mClass.getMethod("getVideoLoadingProgressView");
            } catch (Exception e) {
                m = null;
            }
            mGetVideoLoadingProgressViewMethod = m;
            try {
                m = mClass.getMethod("getVisitedHistory", Object.class);
            } catch (Exception e) {
                m = null;
            }
            mGetVisitedHistoryMethod = m;
            try {
                // All three parameters are Object, matching the unwrapped view, callback and
                // params objects passed in by the outer class.
                m = mClass.getMethod("onShowFileChooser", Object.class, Object.class, Object.class);
            } catch (Exception e) {
                m = null;
            }
            mOnShowFileChooserMethod = m;
        }

        /**
         * Every forwarding method follows one pattern. A missing Method throws
         * NoSuchMethodException inside the try, so it is caught and rethrown as RuntimeException
         * with that exception as the cause. Exceptions thrown by the stub arrive as
         * InvocationTargetException and are wrapped the same way.
         */
        private Method mOnProgressChangedMethod;
        public void onProgressChanged(Object obj, Object view, int newProgress) {
            try {
                if (mOnProgressChangedMethod == null) {
                    throw new NoSuchMethodException("onProgressChanged");
                }
                // invoke boxes newProgress, for example 50 to Integer 50, and unboxes it for the
                // stub's int parameter.
                mOnProgressChangedMethod.invoke(obj, view, newProgress);
            } catch (Exception e) {
                // The original exception is kept as the cause, so the stub's own exception sits
                // two levels down: RuntimeException, then InvocationTargetException, then the
                // stub's exception.
                throw new RuntimeException(e);
            }
        }

        private Method mOnReceivedTitleMethod;
        public void onReceivedTitle(Object obj, Object view, String title) {
            try {
                if (mOnReceivedTitleMethod == null) {
                    throw new NoSuchMethodException("onReceivedTitle");
                }
                mOnReceivedTitleMethod.invoke(obj, view, title);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnReceivedIconMethod;
        public void onReceivedIcon(Object obj, Object view, Bitmap icon) {
            try {
                if (mOnReceivedIconMethod == null) {
                    throw new NoSuchMethodException("onReceivedIcon");
                }
                mOnReceivedIconMethod.invoke(obj, view, icon);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnReceivedTouchIconUrlMethod;
        public void onReceivedTouchIconUrl(Object obj, Object view, String url, boolean precomposed) {
            try {
                if (mOnReceivedTouchIconUrlMethod == null) {
                    throw new NoSuchMethodException("onReceivedTouchIconUrl");
                }
                mOnReceivedTouchIconUrlMethod.invoke(obj, view, url, precomposed);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnShowCustomViewMethod;
        public void onShowCustomView(Object obj, View view, Object customViewCallback) {
            try {
                if (mOnShowCustomViewMethod == null) {
                    throw new NoSuchMethodException("onShowCustomView");
                }
                mOnShowCustomViewMethod.invoke(obj, view, customViewCallback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnShowCustomViewWithOrientationMethod;
        public void onShowCustomViewWithOrientation(Object obj, View view, int requestedOrientation, Object customViewCallback) {
            try {
                if (mOnShowCustomViewWithOrientationMethod == null) {
                    // The message names the stub-side method onShowCustomView, not this wrapper's
                    // name, so it matches the lookup made in the constructor.
                    throw new NoSuchMethodException("onShowCustomView");
                }
                mOnShowCustomViewWithOrientationMethod.invoke(obj, view, requestedOrientation, customViewCallback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnHideCustomViewMethod;
        public void onHideCustomView(Object obj) {
            try {
                if (mOnHideCustomViewMethod == null) {
                    throw new NoSuchMethodException("onHideCustomView");
                }
                mOnHideCustomViewMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnCreateWindowMethod;
        public boolean onCreateWindow(Object obj, Object view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            try {
                if (mOnCreateWindowMethod == null) {
                    throw new NoSuchMethodException("onCreateWindow");
                }
                // invoke returns a boxed Boolean even when the stub declares primitive boolean. If
                // the stub returns Boolean.TRUE, the result is true. A null result makes
                // auto-unboxing throw NullPointerException inside the try, and a non-Boolean
                // result throws ClassCastException; both are wrapped in RuntimeException.
                return (Boolean) mOnCreateWindowMethod.invoke(obj, view, isDialog, isUserGesture, resultMsg);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnRequestFocusMethod;
        public void onRequestFocus(Object obj, Object view) {
            try {
                if (mOnRequestFocusMethod == null) {
                    throw new NoSuchMethodException("onRequestFocus");
                }
                mOnRequestFocusMethod.invoke(obj, view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnCloseWindowMethod;
        public void onCloseWindow(Object obj, Object view) {
            try {
                if (mOnCloseWindowMethod == null) {
                    throw new NoSuchMethodException("onCloseWindow");
                }
                mOnCloseWindowMethod.invoke(obj, view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnJsAlertMethod;
        public boolean onJsAlert(Object obj, Object view, String url, String message, Object result) {
            try {
                if (mOnJsAlertMethod == null) {
                    throw new NoSuchMethodException("onJsAlert");
                }
                // Same Boolean cast and unboxing as onCreateWindow; the stub's answer decides what
                // the caller receives.
                return (Boolean) mOnJsAlertMethod.invoke(obj, view, url, message, result);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnJsConfirmMethod;
        public boolean onJsConfirm(Object obj, Object view, String url, String message, Object result) {
            try {
                if (mOnJsConfirmMethod == null) {
                    throw new NoSuchMethodException("onJsConfirm");
                }
                return (Boolean) mOnJsConfirmMethod.invoke(obj, view, url, message, result);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnJsPromptMethod;
        public boolean onJsPrompt(Object obj, Object view, String url, String message, String defaultValue, Object result) {
            try {
                if (mOnJsPromptMethod == null) {
                    throw new NoSuchMethodException("onJsPrompt");
                }
                // Six arguments go in order: stub, view, url, message, defaultValue, then the
                // unwrapped prompt result.
                return (Boolean) mOnJsPromptMethod.invoke(obj, view, url, message, defaultValue, result);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnJsBeforeUnloadMethod;
        public boolean onJsBeforeUnload(Object obj, Object view, String url, String message, Object result) {
            try {
                if (mOnJsBeforeUnloadMethod == null) {
                    throw new NoSuchMethodException("onJsBeforeUnload");
                }
                return (Boolean) mOnJsBeforeUnloadMethod.invoke(obj, view, url, message, result);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnExceededDatabaseQuotaMethod;
        public void onExceededDatabaseQuota(Object obj, String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, Object quotaUpdater) {
            try {
                if (mOnExceededDatabaseQuotaMethod == null) {
                    throw new NoSuchMethodException("onExceededDatabaseQuota");
                }
                // Argument order must match the constructor's lookup: two Strings, three longs,
                // then the updater.
                mOnExceededDatabaseQuotaMethod.invoke(obj, url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnReachedMaxAppCacheSizeMethod;
        public void onReachedMaxAppCacheSize(Object obj, long requiredStorage, long quota, Object quotaUpdater) {
            try {
                if (mOnReachedMaxAppCacheSizeMethod == null) {
                    throw new NoSuchMethodException("onReachedMaxAppCacheSize");
                }
                mOnReachedMaxAppCacheSizeMethod.invoke(obj, requiredStorage, quota, quotaUpdater);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnGeolocationPermissionsShowPromptMethod;
        public void onGeolocationPermissionsShowPrompt(Object obj, String origin, Object callback) {
            try {
                if (mOnGeolocationPermissionsShowPromptMethod == null) {
                    throw new NoSuchMethodException("onGeolocationPermissionsShowPrompt");
                }
                // The origin is the only plain value; the callback is whatever object the outer
                // class unwrapped.
                mOnGeolocationPermissionsShowPromptMethod.invoke(obj, origin, callback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnGeolocationPermissionsHidePromptMethod;
        public void onGeolocationPermissionsHidePrompt(Object obj) {
            try {
                if (mOnGeolocationPermissionsHidePromptMethod == null) {
                    throw new NoSuchMethodException("onGeolocationPermissionsHidePrompt");
                }
                mOnGeolocationPermissionsHidePromptMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnPermissionRequestMethod;
        public void onPermissionRequest(Object obj, Object request) {
            try {
                if (mOnPermissionRequestMethod == null) {
                    throw new NoSuchMethodException("onPermissionRequest");
                }
                mOnPermissionRequestMethod.invoke(obj, request);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnPermissionRequestCanceledMethod;
        public void onPermissionRequestCanceled(Object obj, Object request) {
            try {
                if (mOnPermissionRequestCanceledMethod == null) {
                    throw new NoSuchMethodException("onPermissionRequestCanceled");
                }
                mOnPermissionRequestCanceledMethod.invoke(obj, request);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnJsTimeoutMethod;
        public boolean onJsTimeout(Object obj) {
            try {
                if (mOnJsTimeoutMethod == null) {
                    throw new NoSuchMethodException("onJsTimeout");
                }
                // No arguments; a null return fails unboxing and surfaces as a wrapped
                // NullPointerException.
                return (Boolean) mOnJsTimeoutMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnConsoleMessageMethod;
        public void onConsoleMessage(Object obj, String message, int lineNumber, String sourceID) {
            try {
                if (mOnConsoleMessageMethod == null) {
                    throw new NoSuchMethodException("onConsoleMessage");
                }
                // lineNumber is boxed by invoke and unboxed for the stub's int parameter.
                mOnConsoleMessageMethod.invoke(obj, message, lineNumber, sourceID);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnConsoleMessageObjectMethod;
        public boolean onConsoleMessageObject(Object obj, Object consoleMessage) {
            try {
                if (mOnConsoleMessageObjectMethod == null) {
                    // Uses the same message as the String-based overload, so the exception text
                    // alone does not show which overload was missing.
                    throw new NoSuchMethodException("onConsoleMessage");
                }
                // Returns the stub's boolean from the object overload; the String-based overload's
                // result, if any, is discarded.
                return (Boolean) mOnConsoleMessageObjectMethod.invoke(obj, consoleMessage);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mGetDefaultVideoPosterMethod;
        public Bitmap getDefaultVideoPoster(Object obj) {
            try {
                if (mGetDefaultVideoPosterMethod == null) {
                    throw new NoSuchMethodException("getDefaultVideoPoster");
                }
                // Casting null succeeds, so a stub returning null makes this return null. A
                // non-Bitmap result throws ClassCastException, which is wrapped.
                return (Bitmap) mGetDefaultVideoPosterMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mGetVideoLoadingProgressViewMethod;
        public View getVideoLoadingProgressView(Object obj) {
            try {
                if (mGetVideoLoadingProgressViewMethod == null) {
                    throw new NoSuchMethodException("getVideoLoadingProgressView");
                }
                // Same cast rule as the poster: null passes through, and any non-View value fails
                // inside the try.
                return (View) mGetVideoLoadingProgressViewMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mGetVisitedHistoryMethod;
        public void getVisitedHistory(Object obj, Object callback) {
            try {
                if (mGetVisitedHistoryMethod == null) {
                    throw new NoSuchMethodException("getVisitedHistory");
                }
                // Nothing is returned; any answer comes back only through the callback object the
                // stub received.
                mGetVisitedHistoryMethod.invoke(obj, callback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method mOnShowFileChooserMethod;
        public boolean onShowFileChooser(Object obj, Object webView, Object filePathCallback, Object fileChooserParams) {
            try {
                if (mOnShowFileChooserMethod == null) {
                    throw new NoSuchMethodException("onShowFileChooser");
                }
                // Boolean result is unboxed like the other boolean forwards; any failure,
                // including a missing method, reaches the outer onShowFileChooser as
                // RuntimeException.
                return (Boolean) mOnShowFileChooserMethod.invoke(obj, webView, filePathCallback, fileChooserParams);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
