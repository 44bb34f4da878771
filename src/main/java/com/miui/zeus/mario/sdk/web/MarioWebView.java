package com.miui.zeus.mario.sdk.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the task-centre pages (layout activity_webview).
 */
public class MarioWebView extends WebView {

    public MarioWebView(Context context) {
        super(context);
    }

    public MarioWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
