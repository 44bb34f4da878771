/*
 * Exposes a lazily cached geolocation permission store from the web view factory. Queries report
 * through value callbacks instead of return values, and Callback lets a caller pass back an
 * origin's allow and retain decision.
 */
package com.miui.webkit_api;

import java.util.Set;

public abstract class GeolocationPermissions {
    private static GeolocationPermissions sInstance;

    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }

    public static GeolocationPermissions getInstance() {
        if (sInstance == null) {
            sInstance = WebViewFactoryRoot.getWebViewFactory().getGeolocationPermissionsInstance();
        }
        return sInstance;
    }

    public abstract void allow(String origin);

    public abstract void clear(String origin);

    public abstract void clearAll();

    public abstract void getAllowed(String origin, ValueCallback<Boolean> valueCallback);

    public abstract void getOrigins(ValueCallback<Set<String>> valueCallback);
}
