package com.miui.webkit_api;

/**
 * A load error: one of the WebViewClient.ERROR_* codes and its description.
 */
public abstract class WebResourceError {
    public abstract CharSequence getDescription();

    public abstract int getErrorCode();
}
