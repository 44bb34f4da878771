package com.miui.webkit_api;

/**
 * Lets the app answer service worker requests; by default every request loads normally.
 */
public class ServiceWorkerClient {
    /**
     * Returning null lets the engine load the request itself.
     */
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        return null;
    }
}
