/*
 * Lets a library DownloadListener receive platform download events, passing all five download
 * arguments to it unchanged.
 */
package com.miui.webkit_api.system;

import android.webkit.DownloadListener;

class SystemDownloadListener implements DownloadListener {
    /**
     * Must be non-null, since onDownloadStart calls it without a check.
     */
    private com.miui.webkit_api.DownloadListener mListener;

    SystemDownloadListener(com.miui.webkit_api.DownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        mListener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
    }
}
