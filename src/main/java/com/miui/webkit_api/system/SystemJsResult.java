/*
 * Adapts a platform JsResult to the library JsResult, passing cancel and confirm through, and
 * gives the wrapped object to this package through getObject.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.JsResult;

class SystemJsResult extends JsResult {
    android.webkit.JsResult mJsResult;

    SystemJsResult(android.webkit.JsResult jsResult) {
        mJsResult = jsResult;
    }

    @Override
    public void cancel() {
        mJsResult.cancel();
    }

    @Override
    public void confirm() {
        mJsResult.confirm();
    }

    android.webkit.JsResult getObject() {
        return mJsResult;
    }
}
