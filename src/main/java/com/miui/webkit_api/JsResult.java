package com.miui.webkit_api;

/**
 * The answer to a JavaScript dialog (alert, confirm, beforeunload).
 */
public abstract class JsResult {
    public abstract void cancel();

    public abstract void confirm();
}
