/*
 * Base client callback class for a web view: it defines negative load-error codes and a set of
 * page, resource, error, authentication and input callbacks, and each callback forwards its exact
 * arguments to an IWebViewClient delegate held in mSuperMethods. The delegate stays null until
 * setSuperMethods stores one. With no delegate, the void callbacks do nothing and the
 * value-returning ones give a default. The two request-based should* methods then fall back to
 * their URL-string overloads, so a subclass that overrides only the String form is still reached.
 */
package com.miui.webkit_api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;

import com.miui.webkit_api.interfaces.IWebViewClient;

public class WebViewClient {
    /**
     * The error codes are the distinct negative integers -1 through -15, so code that compares
     * against them depends on these exact values.
     */
    public static final int ERROR_AUTHENTICATION = -4; // User authentication
                                                        // failed on server
    public static final int ERROR_BAD_URL = -12; // Malformed URL
    public static final int ERROR_CONNECT = -6; // Failed to connect to the
                                                 // server
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11; // Failed to
                                                                // perform
                                                                // SSL handshake
    public static final int ERROR_FILE = -13; // Generic file error
    public static final int ERROR_FILE_NOT_FOUND = -14; // File not found
    public static final int ERROR_HOST_LOOKUP = -2; // Server or proxy hostname
                                                     // lookup failed
    public static final int ERROR_IO = -7; // Failed to read or write to the
                                            // server
    public static final int ERROR_PROXY_AUTHENTICATION = -5; // User
                                                              // authentication
                                                              // failed on
                                                              // proxy
    public static final int ERROR_REDIRECT_LOOP = -9; // Too many redirects
    public static final int ERROR_TIMEOUT = -8; // Connection timed out
    public static final int ERROR_TOO_MANY_REQUESTS = -15; // Too many
                                                            // requests during
                                                            // this load
    public static final int ERROR_UNKNOWN = -1; // Generic error
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3; // Server or
                                                                 // proxy
                                                                 // responded
                                                                 // with an
                                                                 // unsupported
                                                                 // auth scheme
    public static final int ERROR_UNSUPPORTED_SCHEME = -10; // Unsupported URI
                                                             // scheme

    protected IWebViewClient mSuperMethods;

    /**
     * Stores the delegate that every callback below forwards to. Passing null restores the
     * no-delegate behaviour: void callbacks do nothing, shouldInterceptRequest returns null and
     * the boolean should* methods return false. mSuperMethods is protected, so subclasses may also
     * read or replace it directly.
     */
    @SuppressWarnings("unused")
    private void setSuperMethods(IWebViewClient methods) {
        mSuperMethods = methods;
    }

    public void doUpdateVisitedHistory(WebView view, String url,
            boolean isReload) {
        // Every callback follows this null-check pattern, so without a delegate the visit is
        // simply not reported anywhere by this class.
        if (mSuperMethods != null) {
            mSuperMethods.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    public void onFormResubmission(WebView view, Message dontResend,
            Message resend) {
        if (mSuperMethods != null) {
            mSuperMethods.onFormResubmission(view, dontResend, resend);
        }
    }

    public void onLoadResource(WebView view, String url) {
        if (mSuperMethods != null) {
            mSuperMethods.onLoadResource(view, url);
        }
    }

    public void onPageCommitVisible(WebView view, String url) {
        if (mSuperMethods != null) {
            mSuperMethods.onPageCommitVisible(view, url);
        }
    }

    public void onPageFinished(WebView view, String url) {
        if (mSuperMethods != null) {
            mSuperMethods.onPageFinished(view, url);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mSuperMethods != null) {
            mSuperMethods.onPageStarted(view, url, favicon);
        }
    }

    public void onReceivedClientCertRequest(WebView view,
            ClientCertRequest request) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedClientCertRequest(view, request);
        }
    }

    /**
     * Forwards the numeric code unchanged, so a delegate sees, for example, -8 for a timeout,
     * exactly as ERROR_TIMEOUT defines it.
     */
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedError(view, errorCode, description,
                    failingUrl);
        }
    }

    /**
     * This overload does not call the int-code version, and the two are forwarded independently,
     * so overriding one has no effect on the other here.
     */
    public void onReceivedError(WebView view, WebResourceRequest request,
            WebResourceError error) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedError(view, request, error);
        }
    }

    public void onReceivedHttpAuthRequest(WebView view,
            HttpAuthHandler handler, String host, String realm) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse errorResponse) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedHttpError(view, request, errorResponse);
        }
    }

    public void onReceivedLoginRequest(WebView view, String realm,
            String account, String args) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    /**
     * Without a delegate, this class never tells the handler to proceed or to cancel.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        if (mSuperMethods != null) {
            mSuperMethods.onReceivedSslError(view, handler, error);
        }
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (mSuperMethods != null) {
            mSuperMethods.onScaleChanged(view, oldScale, newScale);
        }
    }

    public void onTooManyRedirects(WebView view, Message cancelMsg,
            Message continueMsg) {
        if (mSuperMethods != null) {
            mSuperMethods.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (mSuperMethods != null) {
            mSuperMethods.onUnhandledKeyEvent(view, event);
        }
    }

    /**
     * With a delegate, the request object goes straight to it and this method does not call the
     * String overload. Without one, the URL is read from request.getUrl(), so request must be
     * non-null then. The result is whatever the String overload returns, which is null unless a
     * subclass overrides it.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view,
            WebResourceRequest request) {
        if (mSuperMethods != null) {
            return mSuperMethods.shouldInterceptRequest(view, request);
        } else {
            return shouldInterceptRequest(view, request.getUrl().toString());
        }
    }

    /**
     * A null result means no replacement response was supplied.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (mSuperMethods != null) {
            return mSuperMethods.shouldInterceptRequest(view, url);
        } else {
            return null;
        }
    }

    /**
     * Returns false when there is no delegate.
     */
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (mSuperMethods != null) {
            return mSuperMethods.shouldOverrideKeyEvent(view, event);
        } else {
            return false;
        }
    }

    /**
     * Same fallback as shouldInterceptRequest. For example, with no delegate and a subclass whose
     * String form returns true for some URL, a request for that URL yields true here.
     */
    public boolean shouldOverrideUrlLoading(WebView view,
            WebResourceRequest request) {
        if (mSuperMethods != null) {
            return mSuperMethods.shouldOverrideUrlLoading(view, request);
        } else {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
    }

    /**
     * Returns false when there is no delegate.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mSuperMethods != null) {
            return mSuperMethods.shouldOverrideUrlLoading(view, url);
        } else {
            return false;
        }
    }
}
