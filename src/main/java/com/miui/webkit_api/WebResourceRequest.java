package com.miui.webkit_api;

import android.net.Uri;

import java.util.Map;

/**
 * A request the page makes, as shown to shouldOverrideUrlLoading and shouldInterceptRequest.
 */
public interface WebResourceRequest {
    String getMethod();

    Map<String, String> getRequestHeaders();

    Uri getUrl();

    boolean hasGesture();

    boolean isForMainFrame();

    boolean isRedirect();
}
