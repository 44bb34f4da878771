/*
 * Exposes a platform WebIconDatabase through the library's WebIconDatabase type, forwarding each
 * call to the held instance; the only conversion is wrapping a library IconListener in
 * SystemIconListener so platform icon notifications reach it.
 */
package com.miui.webkit_api.system;

import android.graphics.Bitmap;

import com.miui.webkit_api.WebIconDatabase;

public class SystemWebIconDatabase extends WebIconDatabase {
    private android.webkit.WebIconDatabase mWebIconDatabase;

    static class SystemIconListener implements android.webkit.WebIconDatabase.IconListener {
        private IconListener mListener;

        SystemIconListener(IconListener listener) {
            this.mListener = listener;
        }

        public void onReceivedIcon(String url, Bitmap icon) {
            this.mListener.onReceivedIcon(url, icon);
        }
    }

    public SystemWebIconDatabase(android.webkit.WebIconDatabase webIconDatabase) {
        this.mWebIconDatabase = webIconDatabase;
    }

    public void close() {
        this.mWebIconDatabase.close();
    }

    public void open(String path) {
        this.mWebIconDatabase.open(path);
    }

    public void releaseIconForPageUrl(String url) {
        this.mWebIconDatabase.releaseIconForPageUrl(url);
    }

    public void removeAllIcons() {
        this.mWebIconDatabase.removeAllIcons();
    }

    public void requestIconForPageUrl(String url, IconListener listener) {
        // A null listener is passed on as null; otherwise each request creates a new wrapper, so
        // requesting the same URL twice produces two distinct platform listeners.
        this.mWebIconDatabase.requestIconForPageUrl(url, listener == null ? null : new SystemIconListener(listener));
    }

    public void retainIconForPageUrl(String url) {
        this.mWebIconDatabase.retainIconForPageUrl(url);
    }
}
