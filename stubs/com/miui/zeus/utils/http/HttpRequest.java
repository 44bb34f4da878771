/*
 * Stand-in for com.miui.zeus.utils.http.HttpRequest of the Xiaomi ad/Mario SDK utilities (not
 * served): the url, method and parameters of one request, sent by Server with okhttp.
 */
package com.miui.zeus.utils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    public enum Method {
        GET, POST
    }

    private final String mUrl;
    private Method mMethod = Method.GET;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    private HttpRequest(String url) {
        mUrl = url;
    }

    /** Null unless the url is http or https. */
    public static HttpRequest build(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        return new HttpRequest(url);
    }

    public void setMethod(Method method) {
        mMethod = method;
    }

    public Method getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** A null value is sent as "". */
    public void addParam(String name, String value) {
        mParams.put(name, value == null ? "" : value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
