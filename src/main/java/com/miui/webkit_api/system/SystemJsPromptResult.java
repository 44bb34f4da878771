/*
 * Adapts a platform JsPromptResult to the library type; cancel and both forms of confirm go
 * straight to the wrapped object.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.JsPromptResult;

class SystemJsPromptResult extends JsPromptResult {
    private android.webkit.JsPromptResult mJsPromptResult;

    SystemJsPromptResult(android.webkit.JsPromptResult jsPromptResult) {
        mJsPromptResult = jsPromptResult;
    }

    @Override
    public void cancel() {
        mJsPromptResult.cancel();
    }

    @Override
    public void confirm() {
        mJsPromptResult.confirm();
    }

    /**
     * The result string is passed on without conversion or null check.
     */
    @Override
    public void confirm(String result) {
        mJsPromptResult.confirm(result);
    }

    android.webkit.JsPromptResult getObject() {
        return mJsPromptResult;
    }
}
