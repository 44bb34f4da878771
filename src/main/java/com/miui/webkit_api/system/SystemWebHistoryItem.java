/*
 * Presents a platform history entry as the API's WebHistoryItem; nothing is copied, so each getter
 * reads the platform item at the moment of the call.
 */
package com.miui.webkit_api.system;

import android.graphics.Bitmap;

import com.miui.webkit_api.WebHistoryItem;

/**
 * Wraps a platform history item; every getter forwards to it.
 */
class SystemWebHistoryItem extends WebHistoryItem {
    private android.webkit.WebHistoryItem mItem;

    SystemWebHistoryItem(android.webkit.WebHistoryItem item) {
        mItem = item;
    }

    @Override
    public Bitmap getFavicon() {
        // Null when the platform has no icon for the entry.
        return mItem.getFavicon();
    }

    @Override
    public String getOriginalUrl() {
        return mItem.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return mItem.getTitle();
    }

    @Override
    public String getUrl() {
        return mItem.getUrl();
    }
}
