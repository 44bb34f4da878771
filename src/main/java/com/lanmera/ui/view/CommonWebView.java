package com.lanmera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;

/**
 * The WebView of the app's pages: JavaScript and DOM storage on, as the pages and their
 * xgameNative bridge need.
 */
public class CommonWebView extends WebView {

    private boolean released;

    public CommonWebView(Context context) {
        super(context);
        initSettings();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
    }

    /**
     * Takes the view out of its parent, stops the page and destroys the engine. Later calls do
     * nothing.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        stopLoading();
        destroy();
    }
}
