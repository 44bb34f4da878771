/*
 * Adapts a library ValueCallback to the platform interface so that asynchronous platform results
 * reach library code; each value is passed on unchanged.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.ValueCallback;

class SystemValueCallback<T> implements android.webkit.ValueCallback<T> {
    private ValueCallback<T> mValueCallback;

    public SystemValueCallback(ValueCallback<T> valueCallback) {
        mValueCallback = valueCallback;
    }

    @Override
    public void onReceiveValue(T value) {
        mValueCallback.onReceiveValue(value);
    }
}
