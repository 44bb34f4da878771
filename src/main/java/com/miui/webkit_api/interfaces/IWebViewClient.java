/*
 * Callback contract for page-load events: start, visible commit and finish, each resource load,
 * request interception, URL override decisions, redirects, load errors and HTTP errors, SSL,
 * client-certificate and HTTP-auth challenges, form resubmission, history updates, key events,
 * scale changes and login requests. Several events come in two overloads, one with a plain URL
 * string or error code and one with WebResourceRequest and WebResourceError objects. All methods
 * take this package's WebView wrapper.
 */
package com.miui.webkit_api.interfaces;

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

public interface IWebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon);

    public void onPageFinished(WebView view, String url);

    public void onLoadResource(WebView view, String url);

    public void onPageCommitVisible(WebView view, String url);

    /**
     * shouldInterceptRequest returns a WebResourceResponse, so the implementation can supply the
     * response for a URL or a request.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url);

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    public boolean shouldOverrideUrlLoading(WebView view, String url);

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    /**
     * The two Message arguments are handed over for the implementation to choose between;
     * onFormResubmission follows the same pattern.
     */
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg);

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    public void onFormResubmission(WebView view, Message dontResend, Message resend);

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload);

    /**
     * SSL, client-certificate and HTTP-auth events return void and pass a handler or request
     * object, so the decision is sent back through that object.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request);

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    /**
     * shouldOverrideKeyEvent returns a boolean, while onUnhandledKeyEvent only receives the event.
     */
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

    public void onUnhandledKeyEvent(WebView view, KeyEvent event);

    public void onScaleChanged(WebView view, float oldScale, float newScale);

    public void onReceivedLoginRequest(WebView view, String realm, String account, String args);

}
