/*
 * Wraps the engine's response object so that app code can build, read and change responses without
 * naming engine classes. Each constructor either adopts an existing engine response or asks the
 * factory to create one. Every getter and setter then goes straight to mResponse, so changes act
 * on the engine object itself.
 */
package com.miui.webkit_api;

import com.miui.webkit_api.interfaces.IWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * A response the app hands to the engine instead of loading (shouldInterceptRequest), or an HTTP
 * error response the engine reports. Backed by the engine's own response object, which getObject
 * returns.
 */
public class WebResourceResponse {
    /**
     * Set once by a constructor; no method replaces it.
     */
    private IWebResourceResponse mResponse;

    public WebResourceResponse(IWebResourceResponse response) {
        mResponse = response;
    }

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mResponse = WebViewFactoryRoot.getWebViewFactory().createWebResourceResponse(mimeType, encoding, data);
    }

    /**
     * The six-argument form also passes status, reason phrase and headers to the factory; the
     * three-argument form passes only type, encoding and body.
     */
    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
            Map<String, String> responseHeaders, InputStream data) {
        mResponse = WebViewFactoryRoot.getWebViewFactory().createWebResourceResponse(mimeType, encoding,
                statusCode, reasonPhrase, responseHeaders, data);
    }

    public InputStream getData() {
        return mResponse.getData();
    }

    public String getEncoding() {
        return mResponse.getEncoding();
    }

    public String getMimeType() {
        return mResponse.getMimeType();
    }

    public String getReasonPhrase() {
        return mResponse.getReasonPhrase();
    }

    public Map<String, String> getResponseHeaders() {
        return mResponse.getResponseHeaders();
    }

    public int getStatusCode() {
        return mResponse.getStatusCode();
    }

    public void setData(InputStream data) {
        mResponse.setData(data);
    }

    public void setEncoding(String encoding) {
        mResponse.setEncoding(encoding);
    }

    public void setMimeType(String mimeType) {
        mResponse.setMimeType(mimeType);
    }

    public void setResponseHeaders(Map<String, String> headers) {
        mResponse.setResponseHeaders(headers);
    }

    /**
     * Status and reason are set in one call, so a code is never left paired with the phrase of an
     * earlier code.
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        mResponse.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
    }

    /**
     * The engine's response object (android.webkit.WebResourceResponse for the system engine).
     */
    public Object getObject() {
        // Hand this, not the wrapper, to engine code that expects its own response type.
        return mResponse.getObject();
    }
}
