/*
 * Does the reverse of SystemValueCallback, wrapping a platform ValueCallback as a library one;
 * getObject returns the platform callback to code in this package.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.ValueCallback;

class SystemValueCallbackImpl<T> implements ValueCallback<T> {
    private android.webkit.ValueCallback<T> mValueCallback;

    public SystemValueCallbackImpl(android.webkit.ValueCallback<T> valueCallback) {
        mValueCallback = valueCallback;
    }

    android.webkit.ValueCallback<T> getObject() {
        return mValueCallback;
    }

    @Override
    public void onReceiveValue(T value) {
        mValueCallback.onReceiveValue(value);
    }
}
