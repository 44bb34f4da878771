/*
 * Adapts the platform android.webkit.WebStorage to the library's WebStorage API by forwarding each
 * call to the wrapped instance, and wraps library ValueCallbacks in SystemValueCallback before
 * they reach the platform.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebStorage;

import java.util.Map;

public class SystemWebStorage extends WebStorage {

    /**
     * Platform storage that every method forwards to; it is assigned only in the constructor.
     */
    private android.webkit.WebStorage mWebStorage;

    public SystemWebStorage(android.webkit.WebStorage webStorage) {
        mWebStorage = webStorage;
    }

    @Override
    public void deleteAllData() {
        mWebStorage.deleteAllData();
    }

    @Override
    public void deleteOrigin(String origin) {
        mWebStorage.deleteOrigin(origin);
    }

    @Override
    public void getOrigins(ValueCallback<Map> callback) {
        mWebStorage.getOrigins(new SystemValueCallback<Map>(callback));
    }

    @Override
    public void getQuotaForOrigin(String origin, ValueCallback<Long> callback) {
        // A null callback is passed on as null rather than wrapped; getUsageForOrigin below does
        // the same.
        mWebStorage.getQuotaForOrigin(origin, callback == null ? null : new SystemValueCallback<Long>(callback));
    }

    @Override
    public void getUsageForOrigin(String origin, ValueCallback<Long> callback) {
        mWebStorage.getUsageForOrigin(origin, callback == null ? null : new SystemValueCallback<Long>(callback));
    }

    @Override
    public void setQuotaForOrigin(String origin, long quota) {
        mWebStorage.setQuotaForOrigin(origin, quota);
    }
}
