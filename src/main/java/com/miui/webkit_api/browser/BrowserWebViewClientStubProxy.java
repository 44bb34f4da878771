/*
 * Adapts an arbitrary object to the IWebViewClient interface by forwarding each callback to a
 * public method of the same name on that object, found by reflection. Each interface method
 * unwraps its arguments first. The WebView becomes whatever getView() returns, and request, error,
 * handler and certificate-request wrappers become their getObject() values. Strings, numbers,
 * messages, key events, bitmaps and SslError pass through unchanged. The nested Prototype resolves
 * the target Methods once, on the first forwarded call, and keeps them for the life of the proxy.
 * A callback the target lacks, or one that throws, surfaces to the caller as a RuntimeException.
 */
package com.miui.webkit_api.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;

import com.miui.webkit_api.ClientCertRequest;
import com.miui.webkit_api.HttpAuthHandler;
import com.miui.webkit_api.SslErrorHandler;
import com.miui.webkit_api.WebResourceError;
import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebResourceResponse;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.interfaces.IWebViewClient;

import java.lang.reflect.Method;

/**
 * Every callback follows the same path: unwrap the arguments here, then call the matching
 * Prototype method, which invokes the cached Method with mObject as receiver. Boolean results are
 * returned as they come back, and intercepted responses are re-wrapped before returning.
 */
class BrowserWebViewClientStubProxy implements IWebViewClient {

    /**
     * Receiver of every reflective call; its runtime class alone decides which callbacks resolve.
     * If it is null, the first forwarded call fails with a NullPointerException inside
     * getPrototype.
     */
    private Object mObject;

    /**
     * Built lazily and held per proxy instance, so two proxies wrapping objects of the same class
     * each repeat the full set of reflective lookups.
     */
    private Prototype mPrototype;

    /**
     * Every forwarding method goes through here, so the reflection cost is paid on the first
     * callback rather than in the constructor.
     */
    private Prototype getPrototype() {
        // The check is unsynchronized, so concurrent first calls may each build a Prototype; both
        // come from the same class, and the last assignment is the one kept.
        if (mPrototype == null)
            mPrototype = new Prototype(mObject.getClass());
        return mPrototype;
    }

    /**
     * Only stores the object; no lookup happens yet, so an object with none of the expected
     * methods is accepted here and fails only when a callback arrives.
     */
    public BrowserWebViewClientStubProxy(Object object) {
        mObject = object;
    }

    /**
     * Each forwarding method replaces the wrapper WebView with webView.getView(), or with null, so
     * the target receives the underlying view and never the wrapper.
     */
    public void doUpdateVisitedHistory(WebView webView, String aString, boolean b) {
        getPrototype().doUpdateVisitedHistory(mObject,
                webView == null ? null : webView.getView(), aString, b);
    }
    public void onFormResubmission(WebView webView, Message message, Message message1) {
        getPrototype().onFormResubmission(mObject,
                webView == null ? null : webView.getView(), message, message1);
    }
    public void onLoadResource(WebView webView, String aString) {
        getPrototype().onLoadResource(mObject,
                webView == null ? null : webView.getView(), aString);
    }
    public void onPageCommitVisible(WebView webView, String aString) {
        getPrototype().onPageCommitVisible(mObject,
                webView == null ? null : webView.getView(), aString);
    }
    public void onPageFinished(WebView webView, String aString) {
        getPrototype().onPageFinished(mObject,
                webView == null ? null : webView.getView(), aString);
    }
    public void onPageStarted(WebView webView, String aString, Bitmap aBitmap) {
        getPrototype().onPageStarted(mObject,
                webView == null ? null : webView.getView(), aString, aBitmap);
    }
    /**
     * A ClientCertRequest that is not a BrowserClientCertRequest throws ClassCastException here,
     * before the target is reached; null passes through as null.
     */
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest aClientCertRequest) {
        getPrototype().onReceivedClientCertRequest(mObject,
                webView == null ? null : webView.getView(), aClientCertRequest == null ? null :
                        ((BrowserClientCertRequest)aClientCertRequest).getObject());
    }
    /**
     * The int-code overload goes to the lookup made with (Object, int, String, String), while the
     * request/error overload below uses a separate (Object, Object, Object) lookup. A target may
     * therefore support one form and not the other.
     */
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        getPrototype().onReceivedError(mObject,
                webView == null ? null : webView.getView(), errorCode, description, failingUrl);
    }
    /**
     * Both wrappers are cast to their Browser implementations, so any other implementation throws
     * ClassCastException; each null argument passes through as null.
     */
    public void onReceivedError(WebView webView, WebResourceRequest aWebResourceRequest, WebResourceError aWebResourceError) {
        getPrototype().onReceivedError1(mObject,
                webView == null ? null : webView.getView(), aWebResourceRequest == null ? null :
                        ((BrowserWebResourceRequest)aWebResourceRequest).getObject(), aWebResourceError == null ? null :
                ((BrowserWebResourceError)aWebResourceError).getObject());
    }
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler aHttpAuthHandler, String aString, String aString1) {
        getPrototype().onReceivedHttpAuthRequest(mObject,
                webView == null ? null : webView.getView(), aHttpAuthHandler == null ? null :
                        ((BrowserHttpAuthHandler)aHttpAuthHandler).getObject(), aString, aString1);
    }
    /**
     * The request is cast to BrowserWebResourceRequest, but the response is unwrapped through its
     * own getObject() with no cast, so any WebResourceResponse is accepted.
     */
    public void onReceivedHttpError(WebView webView, WebResourceRequest aWebResourceRequest, WebResourceResponse aWebResourceResponse) {
        getPrototype().onReceivedHttpError(mObject,
                webView == null ? null : webView.getView(), aWebResourceRequest == null ? null :
                        ((BrowserWebResourceRequest)aWebResourceRequest).getObject(), aWebResourceResponse == null ? null :
                aWebResourceResponse.getObject());
    }
    public void onReceivedLoginRequest(WebView webView, String aString, String aString1, String aString2) {
        getPrototype().onReceivedLoginRequest(mObject,
                webView == null ? null : webView.getView(), aString, aString1, aString2);
    }
    /**
     * Only the handler is unwrapped; the SslError object goes to the target unchanged, matching
     * the SslError parameter type used in the lookup.
     */
    public void onReceivedSslError(WebView webView, SslErrorHandler aSslErrorHandler, SslError aSslError) {
        getPrototype().onReceivedSslError(mObject,
                webView == null ? null : webView.getView(), aSslErrorHandler == null ? null :
                        ((BrowserSslErrorHandler)aSslErrorHandler).getObject(), aSslError);
    }
    public void onScaleChanged(WebView webView, float aFloat, float aFloat1) {
        getPrototype().onScaleChanged(mObject,
                webView == null ? null : webView.getView(), aFloat, aFloat1);
    }
    public void onTooManyRedirects(WebView webView, Message message, Message message1) {
        getPrototype().onTooManyRedirects(mObject,
                webView == null ? null : webView.getView(), message, message1);
    }
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        getPrototype().onUnhandledKeyEvent(mObject,
                webView == null ? null : webView.getView(), keyEvent);
    }
    /**
     * Routed to the (Object, Object) lookup, which is distinct from the String overload below.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest aWebResourceRequest) {


        Object object = getPrototype().shouldInterceptRequest1(mObject,
                webView == null ? null : webView.getView(), aWebResourceRequest == null ? null :
                        ((BrowserWebResourceRequest)aWebResourceRequest).getObject());


            // A non-null result is wrapped twice, first in BrowserWebResourceResponse around the
            // raw object and then in WebResourceResponse. A null result stays null, so the caller
            // receives no response object.
            return object != null ? new WebResourceResponse(new BrowserWebResourceResponse(object)) : null;
    }
    /**
     * Same wrapping as the request form, but uses the (Object, String) lookup, so the two forms
     * succeed or fail independently.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, String aString) {


        Object object = getPrototype().shouldInterceptRequest(mObject,
                webView == null ? null : webView.getView(), aString);


            return object != null ? new WebResourceResponse(new BrowserWebResourceResponse(object)) : null;
    }
    /**
     * The target's boolean result is returned unchanged; if the target lacks this method, a
     * RuntimeException is thrown and no default is used.
     */
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return getPrototype().shouldOverrideKeyEvent(mObject,
                webView == null ? null : webView.getView(), keyEvent);
    }
    /**
     * Uses the (Object, Object) lookup, while the String overload below uses (Object, String). A
     * target defining only one of them makes the other throw.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest aWebResourceRequest) {
        return getPrototype().shouldOverrideUrlLoading1(mObject,
                webView == null ? null : webView.getView(), aWebResourceRequest != null ?
                        ((BrowserWebResourceRequest)aWebResourceRequest).getObject() : null);
    }
    public boolean shouldOverrideUrlLoading(WebView webView, String aString) {
        return getPrototype().shouldOverrideUrlLoading(mObject,
                webView == null ? null : webView.getView(), aString);
    }

    // Looks up the wrapped client's callbacks by reflection; missing ones stay null.
    private static class Prototype {
        private Class<?> mClass;
        /**
         * Each lookup sits in its own try, so a missing method leaves only its own field null and
         * the rest still resolve. getMethod finds only public methods, inherited ones included,
         * whose declared parameter types equal the given classes exactly. For example, a method
         * declared as (Object, String) fills only the String-form field, one declared as (Object,
         * Object) fills only the other, and a method whose first parameter is a concrete view type
         * is not found at all.
         */
        public Prototype(Class<?> clazz) {
            mClass = clazz;
            try {
                mShouldOverrideUrlLoadingMethod = mClass.getMethod("shouldOverrideUrlLoading", Object.class,
                    String.class);
            } catch (Exception ignored1) {
            }

            try {

                mShouldOverrideUrlLoadingMethod1 = mClass.getMethod("shouldOverrideUrlLoading", Object.class,
                    Object.class);

            } catch (Exception ignored1) {}

            try {

                mOnPageStartedMethod = mClass.getMethod("onPageStarted", Object.class, String.class, Bitmap.class);

            } catch (Exception ignored1) {}

            try {
                mOnPageFinishedMethod = mClass.getMethod("onPageFinished", Object.class,
                    String.class);
            } catch (Exception ignored1) {}
            try {
                mOnLoadResourceMethod = mClass.getMethod("onLoadResource", Object.class, String.class);
            } catch (Exception ignored1) {}
            try {
                mOnPageCommitVisibleMethod = mClass.getMethod("onPageCommitVisible", Object.class, String.class);
            } catch (Exception ignored1) {}
            try {
                mShouldInterceptRequestMethod = mClass.getMethod("shouldInterceptRequest", Object.class,
                    String.class);
            } catch (Exception ignored1) {}
            try {
                mShouldInterceptRequestMethod1 = mClass.getMethod("shouldInterceptRequest", Object.class,
                    Object.class);
            } catch (Exception ignored1) {}
            try {
                mOnTooManyRedirectsMethod = mClass.getMethod("onTooManyRedirects", Object.class,
                    Message.class, Message.class);
            } catch (Exception ignored1) {}
            try {
                // int.class matches only a primitive int parameter, not Integer; at call time
                // invoke boxes errorCode and then unboxes it for the target.
                mOnReceivedErrorMethod = mClass.getMethod("onReceivedError", Object.class, int.class,
                    String.class, String.class);
            } catch (Exception ignored1) {}
            try {
                // The request/error overload looks for three Object parameters; the proxy passes
                // the unwrapped raw objects to it.
                mOnReceivedErrorMethod1 = mClass.getMethod("onReceivedError", Object.class, Object.class,
                        Object.class);
            } catch (Exception ignored1) {}
            try {
                mOnReceivedHttpErrorMethod = mClass.getMethod("onReceivedHttpError", Object.class,
                    Object.class, Object.class);
            } catch (Exception ignored1) {}
            try {
                mOnFormResubmissionMethod = mClass.getMethod("onFormResubmission", Object.class,
                    Message.class, Message.class);
            } catch (Exception ignored1) {}
            try {
                // boolean.class requires a primitive boolean parameter; the Boolean wrapper type
                // would not match.
                mDoUpdateVisitedHistoryMethod = mClass.getMethod("doUpdateVisitedHistory", Object.class,
                    String.class, boolean.class);
            } catch (Exception ignored1) {}

            try {
                mOnReceivedSslErrorMethod = mClass.getMethod("onReceivedSslError", Object.class,
                        Object.class, SslError.class);
            } catch (Exception ignored1) {}
            try {

                mOnReceivedClientCertRequestMethod = mClass.getMethod("onReceivedClientCertRequest", Object.class, Object.class);

            } catch (Exception ignored1) {}
            try {

                mOnReceivedHttpAuthRequestMethod = mClass.getMethod("onReceivedHttpAuthRequest", Object.class,
                        Object.class, String.class, String.class);
            } catch (Exception ignored1) {}

            try {
                mShouldOverrideKeyEventMethod = mClass.getMethod("shouldOverrideKeyEvent", Object.class,
                    KeyEvent.class);
            } catch (Exception ignored1) {}
            try {
                mOnUnhandledKeyEventMethod = mClass.getMethod("onUnhandledKeyEvent", Object.class, KeyEvent.class);
            } catch (Exception ignored1) {}

            try {

                // Both parameters must be primitive float; invoke boxes and unboxes the two scale
                // values across the call.
                mOnScaleChangedMethod = mClass.getMethod("onScaleChanged", Object.class, float.class, float.class);

            } catch (Exception ignored1) {}

            try {
                mOnReceivedLoginRequestMethod = mClass.getMethod("onReceivedLoginRequest", Object.class, String.class, String.class, String.class);
            } catch (Exception ignored1) {}
        }

        /**
         * getMethod does not check return types, so the cast below unboxes whatever invoke
         * returns. A target that returns null or a non-Boolean fails the cast or the unboxing, and
         * that failure is also rethrown wrapped.
         */
        public boolean shouldOverrideUrlLoading(Object webViewClientObj, Object webView, String aString) {

            try {
                if(mShouldOverrideUrlLoadingMethod != null)
                    return (boolean)mShouldOverrideUrlLoadingMethod.invoke(webViewClientObj, webView,
                        aString);
            } catch (Exception ignored) {

                // Any failure from invoke is rethrown as the cause of a RuntimeException:
                // IllegalAccessException, IllegalArgumentException for mismatched argument types,
                // or InvocationTargetException carrying what the target threw. The callback's own
                // exception therefore sits two causes deep.
                throw new RuntimeException(ignored);

            }
            // Reached only when the lookup in the constructor failed and the field is null.
            throw new RuntimeException(new NoSuchMethodException("shouldOverrideUrlLoading"));
        }
        /**
         * Receives the already unwrapped request object and forwards it as is; the result goes
         * through the same unboxing as the String form.
         */
        public boolean shouldOverrideUrlLoading1(Object webViewClientObj, Object webView, Object aObject) {

            try {
                if(mShouldOverrideUrlLoadingMethod1 != null)
                    return (boolean)mShouldOverrideUrlLoadingMethod1.invoke(webViewClientObj, webView, aObject);
            } catch (Exception ignored) {

                throw new RuntimeException(ignored);

            }
            throw new RuntimeException(new NoSuchMethodException("shouldOverrideUrlLoading"));
        }
        /**
         * Set only by the constructor and never reassigned; null means the class had no public
         * method with exactly those parameter types.
         */
        private Method mShouldOverrideUrlLoadingMethod;
        private Method mShouldOverrideUrlLoadingMethod1;

        /**
         * The void forwarders check for a null Method inside the try block, unlike the forwarders
         * that return a value.
         */
        public void onPageStarted(Object webViewClientObj, Object webView, String aString, Bitmap aBitmap) {
            try {

                if(mOnPageStartedMethod != null)
                    mOnPageStartedMethod.invoke(webViewClientObj, webView, aString, aBitmap);
                else {
                    // Thrown inside the try, so the catch below wraps it; callers see a
                    // RuntimeException whose cause is NoSuchMethodException, the same shape the
                    // value-returning forms produce.
                    throw new NoSuchMethodException("onPageStarted");
                }
            } catch (Exception ignored) {
                // Also catches the exceptions from invoke, so an exception thrown by the target's
                // callback arrives here as an InvocationTargetException and is wrapped once more.
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnPageStartedMethod;

        public void onPageFinished(Object webViewClientObj, Object webView, String aString) {
            try {
                if(mOnPageFinishedMethod != null)
                    mOnPageFinishedMethod.invoke(webViewClientObj, webView, aString);
                else {
                    throw new NoSuchMethodException("onPageFinished");
                }
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnPageFinishedMethod;
        public void onLoadResource(Object webViewClientObj, Object webView, String aString) {
            try {
                if(mOnLoadResourceMethod != null)
                    mOnLoadResourceMethod.invoke(webViewClientObj, webView, aString);
                else {
                    throw new NoSuchMethodException("onLoadResource");
                }
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnLoadResourceMethod;

        public void onPageCommitVisible(Object webViewClientObj, Object webView, String aString) {
            try {
                if(mOnPageCommitVisibleMethod != null)
                    mOnPageCommitVisibleMethod.invoke(webViewClientObj, webView, aString);
                else {
                    throw new NoSuchMethodException("onPageCommitVisible");
                }
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnPageCommitVisibleMethod;

        /**
         * Returns the target's result raw and unchecked; the proxy wraps it, so any non-null
         * object the target returns becomes a response.
         */
        public Object shouldInterceptRequest(Object webViewClientObj, Object webView, String aString) {

            try {
                if(mShouldInterceptRequestMethod != null)
                    return mShouldInterceptRequestMethod.invoke(webViewClientObj, webView,
                        aString);
            }catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
            // Thrown outside the try, so this NoSuchMethodException is wrapped directly rather
            // than being caught and wrapped a second time.
            throw new RuntimeException(new NoSuchMethodException("shouldInterceptRequest"));
        }

        /**
         * Forwards the unwrapped request object; a null request reaches the target as null.
         */
        public Object shouldInterceptRequest1(Object webViewClientObj, Object webView, Object aObject) {

            try {
                if(mShouldInterceptRequestMethod1 != null)
                    return mShouldInterceptRequestMethod1.invoke(webViewClientObj, webView, aObject);
            }catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
            throw new RuntimeException(new NoSuchMethodException("shouldInterceptRequest"));
        }

        private Method mShouldInterceptRequestMethod;
        private Method mShouldInterceptRequestMethod1;

        public void onTooManyRedirects(Object webViewClientObj, Object webView, Message message, Message message1) {
            try {
                if(mOnTooManyRedirectsMethod != null)
                    mOnTooManyRedirectsMethod.invoke(webViewClientObj, webView, message,
                        message1);
                else
                    throw new NoSuchMethodException("onTooManyRedirects");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnTooManyRedirectsMethod;

        /**
         * errorCode is boxed for invoke; description and failingUrl may be null and are passed on
         * unchanged.
         */
        public void onReceivedError(Object webViewClientObj, Object webView, int errorCode, String description, String failingUrl) {
            try {
                if(mOnReceivedErrorMethod != null)
                    mOnReceivedErrorMethod.invoke(webViewClientObj, webView, errorCode,
                        description, failingUrl);
                else
                    throw new NoSuchMethodException("onReceivedError");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnReceivedErrorMethod;
        /**
         * The numbered suffix separates this from the int-code form, because both resolve to the
         * same target name with different parameter types.
         */
        public void onReceivedError1(Object webViewClientObj, Object webView, Object aObject, Object aObject1) {
            try {
                if(mOnReceivedErrorMethod1 != null)
                    mOnReceivedErrorMethod1.invoke(webViewClientObj, webView, aObject, aObject1);
                else
                    throw new NoSuchMethodException("onReceivedError");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnReceivedErrorMethod1;

        /**
         * Both arguments arrive already unwrapped by the proxy, and the lookup requires Object for
         * both declared types.
         */
        public void onReceivedHttpError(Object webViewClientObj, Object webView, Object aWebResourceRequest, Object aWebResourceResponse) {
            try {
                if(mOnReceivedHttpErrorMethod != null)
                    mOnReceivedHttpErrorMethod.invoke(webViewClientObj, webView, aWebResourceRequest,
                            aWebResourceResponse);
                else
                    throw new NoSuchMethodException("onReceivedHttpError");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnReceivedHttpErrorMethod;

        /**
         * The two Message arguments are passed unchanged, with no unwrapping at either level.
         */
        public void onFormResubmission(Object webViewClientObj, Object webView, Message message, Message message1) {
            try {
                if(mOnFormResubmissionMethod != null)
                    mOnFormResubmissionMethod.invoke(webViewClientObj, webView, message,
                        message1);
                else
                    throw new NoSuchMethodException("onFormResubmission");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnFormResubmissionMethod;

        /**
         * The boolean flag is boxed for invoke and must land on a primitive boolean parameter.
         */
        public void doUpdateVisitedHistory(Object webViewClientObj, Object webView, String aString, boolean b) {
            try {
                if(mDoUpdateVisitedHistoryMethod != null)
                    mDoUpdateVisitedHistoryMethod.invoke(webViewClientObj, webView, aString, b);
                else
                    throw new NoSuchMethodException("doUpdateVisitedHistory");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mDoUpdateVisitedHistoryMethod;

        /**
         * The handler arrives unwrapped by the proxy, while the SslError is the same instance the
         * proxy received.
         */
        public void onReceivedSslError(Object webViewClientObj, Object webView,
                                       Object aSslErrorHandler, SslError aSslError) {
            try {
                if (mOnReceivedSslErrorMethod != null)
                    mOnReceivedSslErrorMethod.invoke(webViewClientObj, webView, aSslErrorHandler, aSslError);
                else
                    throw new NoSuchMethodException("onReceivedSslError");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnReceivedSslErrorMethod;

        /**
         * Forwards the raw object behind the certificate request; a null request arrives as null.
         */
        public void onReceivedClientCertRequest(Object webViewClientObj, Object webView,
                                       Object aClientCertRequest) {
            try {
                if (mOnReceivedClientCertRequestMethod != null)
                    mOnReceivedClientCertRequestMethod.invoke(webViewClientObj, webView,
                            aClientCertRequest);
                else
                    throw new NoSuchMethodException("onReceivedClientCertRequest");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnReceivedClientCertRequestMethod;

        /**
         * The handler arrives as the object behind the wrapper; the two strings are forwarded in
         * their original order.
         */
        public void onReceivedHttpAuthRequest(Object webViewClientObj, Object webView,
                                            Object aHttpAuthHandler, String aString, String aString1) {
            try {
                if (mOnReceivedHttpAuthRequestMethod != null)
                    mOnReceivedHttpAuthRequestMethod.invoke(webViewClientObj, webView,
                            aHttpAuthHandler, aString, aString1);
                else
                    throw new NoSuchMethodException("onReceivedHttpAuthRequest");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnReceivedHttpAuthRequestMethod;

        /**
         * Same unboxing rule as the URL forms: a null or non-Boolean return is wrapped and
         * rethrown, not treated as false.
         */
        public boolean shouldOverrideKeyEvent(Object webViewClientObj, Object webView, KeyEvent keyEvent) {

            try {
                if(mShouldOverrideKeyEventMethod != null)
                    return (boolean) mShouldOverrideKeyEventMethod.invoke(webViewClientObj, webView,
                        keyEvent);
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
            throw new RuntimeException(new NoSuchMethodException("shouldOverrideKeyEvent"));
        }

        private Method mShouldOverrideKeyEventMethod;

        /**
         * The KeyEvent is forwarded as the same instance, with no copy or translation.
         */
        public void onUnhandledKeyEvent(Object webViewClientObj, Object webView, KeyEvent keyEvent) {
            try {
                if(mOnUnhandledKeyEventMethod != null)
                    mOnUnhandledKeyEventMethod.invoke(webViewClientObj, webView, keyEvent);
                else
                    throw new NoSuchMethodException("onUnhandledKeyEvent");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnUnhandledKeyEventMethod;
        /**
         * Both floats are boxed for invoke, and the lookup requires two primitive float
         * parameters.
         */
        public void onScaleChanged(Object webViewClientObj, Object webView, float aFloat,
                                         float aFloat1) {
            try {
                if (mOnScaleChangedMethod != null)
                    mOnScaleChangedMethod.invoke(webViewClientObj, webView, aFloat, aFloat1);
                else
                    throw new NoSuchMethodException("onScaleChanged");
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }

        private Method mOnScaleChangedMethod;
        /**
         * The three strings are passed in the order received; a missing target method gives the
         * same wrapped NoSuchMethodException as the other void forms.
         */
        public void onReceivedLoginRequest(Object webViewClientObj, Object webView, String aString, String aString1, String aString2) {
            try {
                if(mOnReceivedLoginRequestMethod != null)
                mOnReceivedLoginRequestMethod.invoke(webViewClientObj, webView, aString, aString1, aString2);
                else {
                    throw new NoSuchMethodException("onReceivedLoginRequest");
                }
            } catch (Exception ignored) {
                throw new RuntimeException(ignored);
            }
        }
        /**
         * Like every cached Method here, this is written once in the constructor and read by its
         * forwarder.
         */
        private Method mOnReceivedLoginRequestMethod;
    }
}
