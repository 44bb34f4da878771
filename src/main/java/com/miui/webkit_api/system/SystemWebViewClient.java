/*
 * Adapts platform android.webkit.WebViewClient callbacks to a com.miui.webkit_api.WebViewClient.
 * Each override drops the platform view and passes mOwner instead. It wraps platform arguments
 * (requests, errors, auth and SSL handlers, responses) in System* adapters before forwarding to
 * mClient. The reverse path is SuperMethods: the constructor hands one to the client by
 * reflection, so the client's default behaviour unwraps those adapters and reaches the platform
 * superclass implementations. Null arguments and null results stay null in both directions.
 */
package com.miui.webkit_api.system;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.miui.webkit_api.WebView;
import com.miui.webkit_api.interfaces.IWebViewClient;

import java.lang.reflect.Method;

class SystemWebViewClient extends WebViewClient {
    /**
     * Passed as the view to every client callback; the platform view argument of each override is
     * ignored.
     */
    private WebView mOwner;
    /**
     * Never null after construction, so no forwarding method checks it.
     */
    private com.miui.webkit_api.WebViewClient mClient;
    
    /**
     * Calls the platform WebViewClient implementations of the enclosing instance through
     * SystemWebViewClient.super. This skips this class's own overrides, which would forward
     * straight back into mClient and recurse. Each method gets the platform view with getView and
     * casts it. Each method also casts wrapper arguments to the System* adapters before calling
     * getObject. Any other wrapper implementation reaching these methods would raise
     * ClassCastException.
     */
    class SuperMethods implements IWebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            SystemWebViewClient.super.doUpdateVisitedHistory((android.webkit.WebView)view.getView(), url, isReload);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            SystemWebViewClient.super.onFormResubmission((android.webkit.WebView)view.getView(), dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            SystemWebViewClient.super.onLoadResource((android.webkit.WebView)view.getView(), url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            SystemWebViewClient.super.onPageCommitVisible((android.webkit.WebView)view.getView(), url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            SystemWebViewClient.super.onPageFinished((android.webkit.WebView)view.getView(), url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            SystemWebViewClient.super.onPageStarted((android.webkit.WebView)view.getView(), url, favicon);
        }
        
        @Override
        public void onReceivedClientCertRequest(WebView view, com.miui.webkit_api.ClientCertRequest request) {
            // A null request is passed on as null; otherwise the adapter built in
            // onReceivedClientCertRequest below is unwrapped back to the platform object.
            SystemWebViewClient.super.onReceivedClientCertRequest((android.webkit.WebView)view.getView(), request == null ? null : ((SystemClientCertRequest)request).getObject());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            SystemWebViewClient.super.onReceivedError((android.webkit.WebView)view.getView(), errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, com.miui.webkit_api.WebResourceRequest request, com.miui.webkit_api.WebResourceError error) {
            SystemWebViewClient.super.onReceivedError((android.webkit.WebView)view.getView(),
                request == null ? null : ((SystemWebResourceRequest)request).getObject(),
                error != null ? ((SystemWebResourceError)error).getObject() : null);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, com.miui.webkit_api.HttpAuthHandler handler, String host, String realm) {
            SystemWebViewClient.super.onReceivedHttpAuthRequest((android.webkit.WebView)view.getView(),
                handler == null ? null : ((SystemHttpAuthHandler)handler).getObject(), host, realm);
        }

        @Override
        public void onReceivedHttpError(WebView view, com.miui.webkit_api.WebResourceRequest request,
            com.miui.webkit_api.WebResourceResponse errorResponse) {
            SystemWebViewClient.super.onReceivedHttpError((android.webkit.WebView)view.getView(),
                request == null ? null : ((SystemWebResourceRequest)request).getObject(),
                errorResponse != null ? (WebResourceResponse)errorResponse.getObject() : null);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            SystemWebViewClient.super.onReceivedLoginRequest((android.webkit.WebView)view.getView(), realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, com.miui.webkit_api.SslErrorHandler handler, SslError error) {
            SystemWebViewClient.super.onReceivedSslError((android.webkit.WebView)view.getView(),
                handler == null ? null : ((SystemSslErrorHandler)handler).getObject(), error);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            SystemWebViewClient.super.onScaleChanged((android.webkit.WebView)view.getView(), oldScale, newScale);
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            SystemWebViewClient.super.onTooManyRedirects((android.webkit.WebView)view.getView(), cancelMsg, continueMsg);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            SystemWebViewClient.super.onUnhandledKeyEvent((android.webkit.WebView)view.getView(), event);
        }

        @Override
        public com.miui.webkit_api.WebResourceResponse shouldInterceptRequest(
                WebView view, com.miui.webkit_api.WebResourceRequest request) {
            // A platform null means "not intercepted" and is kept as null. A real response is
            // wrapped twice, first in SystemWebResourceResponse and then in the library
            // WebResourceResponse. This is the same shape the client-facing methods below unwrap
            // with getObject.
            WebResourceResponse r = SystemWebViewClient.super.shouldInterceptRequest((android.webkit.WebView)view.getView(),
                request == null ? null : ((SystemWebResourceRequest)request).getObject());
            
            return r != null ? new com.miui.webkit_api.WebResourceResponse(new SystemWebResourceResponse(r)) : null;
        }

        @Override
        public com.miui.webkit_api.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse r = SystemWebViewClient.super.shouldInterceptRequest((android.webkit.WebView)view.getView(), url);
            return r == null ? null : new com.miui.webkit_api.WebResourceResponse(new SystemWebResourceResponse(r));
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // The platform default decision is returned unchanged to the client.
            return SystemWebViewClient.super.shouldOverrideKeyEvent((android.webkit.WebView)view.getView(), event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, com.miui.webkit_api.WebResourceRequest request) {
            return SystemWebViewClient.super.shouldOverrideUrlLoading((android.webkit.WebView)view.getView(),
                request == null ? null : ((SystemWebResourceRequest)request).getObject());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return SystemWebViewClient.super.shouldOverrideUrlLoading((android.webkit.WebView)view.getView(), url);
        }
    }

    /**
     * owner is the wrapper the client receives in every callback. A null client is replaced by a
     * plain WebViewClient, which gets the default behaviour through its super methods.
     */
    SystemWebViewClient(WebView owner, com.miui.webkit_api.WebViewClient client) {
        mOwner = owner;
        mClient = client != null ? client : new com.miui.webkit_api.WebViewClient();

        if (mClient != null) {
            // give the client access to the default WebViewClient behaviour
            try {
                // The method is looked up on the base WebViewClient class, so it is found even
                // when mClient is a subclass. setAccessible lets it be invoked whatever its access
                // modifier.
                Method setSuperMethods = com.miui.webkit_api.WebViewClient.class.
                        getDeclaredMethod("setSuperMethods", IWebViewClient.class);
                setSuperMethods.setAccessible(true);
                // The SuperMethods instance is bound to this adapter, so the client's super calls
                // reach this object's platform superclass.
                setSuperMethods.invoke(mClient, new SuperMethods());
            } catch(Exception ex) {

            }
        }
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        // The platform view is dropped in favour of mOwner, so the client always sees the wrapper
        // it was registered with.
        mClient.doUpdateVisitedHistory(mOwner, url, isReload);
    }

    @Override
    public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
        mClient.onFormResubmission(mOwner, dontResend, resend);
    }

    @Override
    public void onLoadResource(android.webkit.WebView view, String url) {
        mClient.onLoadResource(mOwner, url);
    }

    @Override
    public void onPageCommitVisible(android.webkit.WebView view, String url) {
        mClient.onPageCommitVisible(mOwner, url);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        mClient.onPageFinished(mOwner, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        mClient.onPageStarted(mOwner, url, favicon);
    }
    
    @Override
    public void onReceivedClientCertRequest(android.webkit.WebView view, android.webkit.ClientCertRequest request) {
        // A fresh adapter is created for each callback; SuperMethods.onReceivedClientCertRequest
        // unwraps it back with getObject.
        mClient.onReceivedClientCertRequest(mOwner, request == null ? null : new SystemClientCertRequest(request));
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        mClient.onReceivedError(mOwner, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
        // Both the request and the error are wrapped independently, so either may arrive at the
        // client as null while the other is present.
        mClient.onReceivedError(mOwner,
                request == null ? null : new SystemWebResourceRequest(request),
                error != null ? new SystemWebResourceError(error) : null);
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler, String host, String realm) {
        // The handler adapter lets the client answer the auth request; passing it back to super
        // unwraps it to the original platform handler.
        mClient.onReceivedHttpAuthRequest(mOwner,
                handler == null ? null : new SystemHttpAuthHandler(handler),
                host, realm);
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
        mClient.onReceivedHttpError(mOwner,
                request == null ? null : new SystemWebResourceRequest(request),
                errorResponse != null ? new com.miui.webkit_api.WebResourceResponse(new SystemWebResourceResponse(errorResponse)) : null);
    }

    @Override
    public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
        mClient.onReceivedLoginRequest(mOwner, realm, account, args);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
        // SslError is the same android.net.http type on both sides, so it is forwarded without an
        // adapter; only the handler is wrapped.
        mClient.onReceivedSslError(mOwner,
                handler == null ? null : new SystemSslErrorHandler(handler),
                error);
    }

    @Override
    public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
        mClient.onScaleChanged(mOwner, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(android.webkit.WebView view, Message cancelMsg, Message continueMsg) {
        mClient.onTooManyRedirects(mOwner, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
        mClient.onUnhandledKeyEvent(mOwner, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        // The client's result is unwrapped with getObject and cast to the platform type. For
        // example, a client that just calls super and gets no platform response receives null from
        // SuperMethods, and this method returns null too. The platform then loads the resource
        // itself.
        com.miui.webkit_api.WebResourceResponse r = mClient.shouldInterceptRequest(mOwner,
                request == null ? null : new SystemWebResourceRequest(request));
        return r != null ? (WebResourceResponse)r.getObject() : null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
        com.miui.webkit_api.WebResourceResponse response = mClient.shouldInterceptRequest(mOwner, url);
        // The same unwrapping applies to the URL-only variant; a null response leaves the load to
        // the platform.
        return response == null ? null : (WebResourceResponse) response.getObject();
    }

    @Override
    public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
        // The client's boolean is returned as is; true tells the platform the client has handled
        // the key event.
        return mClient.shouldOverrideKeyEvent(mOwner, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        // The request is wrapped for the client. If the client defers to super, SuperMethods
        // unwraps it back to this same platform request.
        return mClient.shouldOverrideUrlLoading(mOwner, request == null ? null : new SystemWebResourceRequest(request));
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return mClient.shouldOverrideUrlLoading(mOwner, url);
    }
}
