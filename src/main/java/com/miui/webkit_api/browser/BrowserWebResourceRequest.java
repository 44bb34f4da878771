package com.miui.webkit_api.browser;

import android.net.Uri;

import com.miui.webkit_api.WebResourceRequest;

import java.util.Map;

/**
 * Presents the engine's request object as a WebResourceRequest, calling its same-named public
 * methods by reflection; a missing method or a failing call throws RuntimeException. getObject
 * hands the engine object back.
 */
class BrowserWebResourceRequest implements WebResourceRequest {
    private Object mObject;

    BrowserWebResourceRequest(Object object) {
        mObject = object;
    }

    Object getObject() {
        return mObject;
    }

    private Object invoke(String name) {
        try {
            return mObject.getClass().getMethod(name).invoke(mObject);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getMethod() {
        return (String) invoke("getMethod");
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, String> getRequestHeaders() {
        return (Map<String, String>) invoke("getRequestHeaders");
    }

    @Override
    public Uri getUrl() {
        return (Uri) invoke("getUrl");
    }

    @Override
    public boolean hasGesture() {
        return (Boolean) invoke("hasGesture");
    }

    @Override
    public boolean isForMainFrame() {
        return (Boolean) invoke("isForMainFrame");
    }

    @Override
    public boolean isRedirect() {
        return (Boolean) invoke("isRedirect");
    }
}
