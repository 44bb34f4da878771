/*
 * Bridges platform service worker requests to a library ServiceWorkerClient: each request is
 * wrapped in SystemWebResourceRequest, and the library's response is unwrapped back to the
 * platform type.
 */
package com.miui.webkit_api.system;

import android.webkit.ServiceWorkerClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

class SystemServiceWorkerClient extends ServiceWorkerClient {
    private com.miui.webkit_api.ServiceWorkerClient mClient;

    SystemServiceWorkerClient(com.miui.webkit_api.ServiceWorkerClient client) {
        mClient = client;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        com.miui.webkit_api.WebResourceResponse response = mClient.shouldInterceptRequest(request == null ? null : new SystemWebResourceRequest(request));

        // A null response means the request is not intercepted; getObject is cast to the platform
        // WebResourceResponse, so any other object type throws ClassCastException.
        return response != null ? (WebResourceResponse) response.getObject() : null;
    }
}
