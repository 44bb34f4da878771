/*
 * Caches one service worker controller fetched lazily from the web view factory, through which
 * callers read service worker settings and register a client.
 */
package com.miui.webkit_api;

public abstract class ServiceWorkerController {
    private static ServiceWorkerController sInstance;

    public abstract ServiceWorkerWebSettings getServiceWorkerWebSettings();

    public abstract void setServiceWorkerClient(ServiceWorkerClient serviceWorkerClient);

    public static ServiceWorkerController getInstance() {
        if (sInstance == null) {
            sInstance = WebViewFactoryRoot.getWebViewFactory().getServiceWorkerControllerInstance();
        }
        return sInstance;
    }
}
