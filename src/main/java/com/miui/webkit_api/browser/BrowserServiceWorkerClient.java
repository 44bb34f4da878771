/*
 * Bridges service worker request interception to an API ServiceWorkerClient. A target-side request
 * object is wrapped in BrowserWebResourceRequest before it reaches the client, and the client's
 * response is unwrapped back to its target object.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.ServiceWorkerClient;
import com.miui.webkit_api.WebResourceResponse;

class BrowserServiceWorkerClient {
    private ServiceWorkerClient mClient;

    BrowserServiceWorkerClient(ServiceWorkerClient serviceWorkerClient) {
        this.mClient = serviceWorkerClient;
    }

    public Object shouldInterceptRequest(Object object) {
        // A null request reaches the client as null, and a null response from the client is
        // returned as null instead of being unwrapped.
        WebResourceResponse shouldInterceptRequest = this.mClient.shouldInterceptRequest(object == null ? null : new BrowserWebResourceRequest(object));
        return shouldInterceptRequest != null ? shouldInterceptRequest.getObject() : null;
    }
}
