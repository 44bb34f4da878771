package com.miui.webview;

/**
 * The browser engine's extensions to a WebView (settings and client of its own). The system
 * engine has none: its WebView answers null to getMiuiDelegate.
 */
public abstract class MiuiDelegate {
    public abstract MiuiSettings getSettings();

    public abstract void setWebViewClient(MiuiWebViewClient client);
}
