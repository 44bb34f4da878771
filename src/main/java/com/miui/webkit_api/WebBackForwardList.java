package com.miui.webkit_api;

/**
 * The history of a WebView, as returned by copyBackForwardList.
 */
public abstract class WebBackForwardList {
    public abstract int getCurrentIndex();

    public abstract WebHistoryItem getCurrentItem();

    public abstract WebHistoryItem getItemAtIndex(int index);

    public abstract int getSize();
}
