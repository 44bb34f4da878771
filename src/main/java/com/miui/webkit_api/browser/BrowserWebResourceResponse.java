/*
 * Every setter and getter goes through one helper that finds the engine method by name and exact
 * parameter types on each call. The engine response class must therefore declare public methods
 * with these signatures. getObject returns the wrapped engine object itself.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.interfaces.IWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Presents the engine's response object as an IWebResourceResponse, calling its same-named public
 * methods by reflection; a missing method or a failing call throws RuntimeException.
 */
class BrowserWebResourceResponse implements IWebResourceResponse {
    private Object mObject;

    BrowserWebResourceResponse(Object object) {
        mObject = object;
    }

    /**
     * getMethod matches parameter types exactly, so int.class finds only a method taking a
     * primitive int; the boxed args are unboxed again by invoke.
     */
    private Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            return mObject.getClass().getMethod(name, types).invoke(mObject, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        // statusCode is boxed by the varargs call, so 404 becomes Integer 404, and invoke unboxes
        // it for the int parameter.
        invoke("setStatusCodeAndReasonPhrase", new Class<?>[] {int.class, String.class}, statusCode, reasonPhrase);
    }

    @Override
    public int getStatusCode() {
        // Getters pass an empty type array and no args, which matches only a no-argument method.
        return (Integer) invoke("getStatusCode", new Class<?>[0]);
    }

    @Override
    public String getReasonPhrase() {
        return (String) invoke("getReasonPhrase", new Class<?>[0]);
    }

    @Override
    public void setResponseHeaders(Map<String, String> headers) {
        invoke("setResponseHeaders", new Class<?>[] {Map.class}, headers);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, String> getResponseHeaders() {
        return (Map<String, String>) invoke("getResponseHeaders", new Class<?>[0]);
    }

    @Override
    public InputStream getData() {
        return (InputStream) invoke("getData", new Class<?>[0]);
    }

    @Override
    public void setMimeType(String mimeType) {
        invoke("setMimeType", new Class<?>[] {String.class}, mimeType);
    }

    @Override
    public String getMimeType() {
        return (String) invoke("getMimeType", new Class<?>[0]);
    }

    @Override
    public void setEncoding(String encoding) {
        invoke("setEncoding", new Class<?>[] {String.class}, encoding);
    }

    @Override
    public String getEncoding() {
        return (String) invoke("getEncoding", new Class<?>[0]);
    }

    @Override
    public void setData(InputStream data) {
        invoke("setData", new Class<?>[] {InputStream.class}, data);
    }

    @Override
    public Object getObject() {
        return mObject;
    }
}
