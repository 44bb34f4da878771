/*
 * A read-only view of one history entry; the engine supplies the implementation of all four
 * getters.
 */
package com.miui.webkit_api;

import android.graphics.Bitmap;

/**
 * One entry of a WebBackForwardList.
 */
public abstract class WebHistoryItem {
    public abstract Bitmap getFavicon();

    public abstract String getOriginalUrl();

    public abstract String getTitle();

    public abstract String getUrl();
}
