package com.miui.webkit_api;

/**
 * Told when the page asks for a download the WebView cannot show itself.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
