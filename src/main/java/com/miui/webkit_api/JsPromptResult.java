package com.miui.webkit_api;

/**
 * The answer to a JavaScript prompt: confirm(String) gives the text the prompt returns.
 */
public abstract class JsPromptResult extends JsResult {
    public abstract void confirm(String result);
}
