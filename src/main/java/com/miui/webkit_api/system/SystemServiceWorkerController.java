/*
 * Adapts the platform ServiceWorkerController to the library type. The settings wrapper is created
 * on the first request and cached for later calls. A library client is wrapped in
 * SystemServiceWorkerClient before it is registered, and a null client is passed on as null.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.ServiceWorkerClient;
import com.miui.webkit_api.ServiceWorkerController;
import com.miui.webkit_api.ServiceWorkerWebSettings;

public class SystemServiceWorkerController extends ServiceWorkerController {
    private android.webkit.ServiceWorkerController mServiceWorkerController;
    /**
     * Filled in lazily by getServiceWorkerWebSettings; stays null while the platform returns no
     * settings.
     */
    private ServiceWorkerWebSettings mSettings;

    public SystemServiceWorkerController(android.webkit.ServiceWorkerController serviceWorkerController) {
        mServiceWorkerController = serviceWorkerController;
    }

    @Override
    public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
        if (mSettings == null) {
            android.webkit.ServiceWorkerWebSettings settings = mServiceWorkerController.getServiceWorkerWebSettings();
            if (settings == null) {
                // Nothing is cached in this case, so the next call asks the platform again.
                return null;
            }

            mSettings = new SystemServiceWorkerWebSettings(settings);
        }

        return mSettings;
    }

    @Override
    public void setServiceWorkerClient(ServiceWorkerClient client) {
        mServiceWorkerController.setServiceWorkerClient(client == null ? null : new SystemServiceWorkerClient(client));
    }
}
