/*
 * Wraps a platform WebResourceError so its description and code can be read through the library's
 * WebResourceError type; getObject returns the original for code that needs the platform object
 * back.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.WebResourceError;

class SystemWebResourceError extends WebResourceError {
    private android.webkit.WebResourceError mError;

    SystemWebResourceError(android.webkit.WebResourceError error) {
        this.mError = error;
    }

    public CharSequence getDescription() {
        return this.mError.getDescription();
    }

    public int getErrorCode() {
        return this.mError.getErrorCode();
    }

    android.webkit.WebResourceError getObject() {
        return this.mError;
    }
}
