/*
 * Adapts the platform GeolocationPermissions to this library's type, passing allow and clear calls
 * for each origin directly. The two asynchronous queries wrap the library ValueCallback in
 * SystemValueCallback so the platform can deliver its Boolean or origin set back; a null callback
 * is passed on as null.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.GeolocationPermissions;
import com.miui.webkit_api.ValueCallback;

import java.util.Set;

public class SystemGeolocationPermissions extends GeolocationPermissions {
    /**
     * Package-private rather than private, so other classes in this package can reach the platform
     * object directly.
     */
    android.webkit.GeolocationPermissions mGeolocationPermissions;

    public SystemGeolocationPermissions(android.webkit.GeolocationPermissions geolocationPermissions) {
        mGeolocationPermissions = geolocationPermissions;
    }

    @Override
    public void allow(String origin) {
        mGeolocationPermissions.allow(origin);
    }

    @Override
    public void clear(String origin) {
        mGeolocationPermissions.clear(origin);
    }

    @Override
    public void clearAll() {
        mGeolocationPermissions.clearAll();
    }

    @Override
    public void getAllowed(String origin, ValueCallback<Boolean> callback) {
        mGeolocationPermissions.getAllowed(origin,
                callback == null ? null : new SystemValueCallback<Boolean>(callback));
    }

    @Override
    public void getOrigins(ValueCallback<Set<String>> callback) {
        mGeolocationPermissions.getOrigins(callback == null ? null : new SystemValueCallback<Set<String>>(callback));
    }
}
