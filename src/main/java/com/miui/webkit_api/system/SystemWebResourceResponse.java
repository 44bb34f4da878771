/*
 * Serves the system back-end with the same IWebResourceResponse calls that the engine wrapper
 * makes by reflection. Here they go straight to a platform WebResourceResponse, so a setter
 * changes the very object that getObject hands out.
 */
package com.miui.webkit_api.system;

import android.webkit.WebResourceResponse;

import com.miui.webkit_api.interfaces.IWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Wraps a platform response; every call forwards to it and getObject returns it.
 */
class SystemWebResourceResponse implements IWebResourceResponse {
    private WebResourceResponse mResponse;

    SystemWebResourceResponse(WebResourceResponse response) {
        mResponse = response;
    }

    @Override
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        // The platform checks these arguments and throws IllegalArgumentException for, among other
        // cases, a status code below 100 or above 599.
        mResponse.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
    }

    @Override
    public int getStatusCode() {
        return mResponse.getStatusCode();
    }

    @Override
    public String getReasonPhrase() {
        return mResponse.getReasonPhrase();
    }

    @Override
    public void setResponseHeaders(Map<String, String> headers) {
        mResponse.setResponseHeaders(headers);
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return mResponse.getResponseHeaders();
    }

    @Override
    public InputStream getData() {
        // Returns the stream itself, so reading it consumes the data for every other holder of
        // this response.
        return mResponse.getData();
    }

    @Override
    public void setMimeType(String mimeType) {
        mResponse.setMimeType(mimeType);
    }

    @Override
    public String getMimeType() {
        return mResponse.getMimeType();
    }

    @Override
    public void setEncoding(String encoding) {
        mResponse.setEncoding(encoding);
    }

    @Override
    public String getEncoding() {
        return mResponse.getEncoding();
    }

    @Override
    public void setData(InputStream data) {
        mResponse.setData(data);
    }

    @Override
    public Object getObject() {
        return mResponse;
    }
}
