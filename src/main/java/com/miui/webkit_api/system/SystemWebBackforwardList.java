/*
 * Adapts a platform WebBackForwardList to the library type, passing index and size queries
 * directly. History items are wrapped in SystemWebHistoryItem on each call, so two calls for the
 * same entry return different wrapper objects. A null platform item stays null.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.WebBackForwardList;
import com.miui.webkit_api.WebHistoryItem;

class SystemWebBackforwardList extends WebBackForwardList {
    private android.webkit.WebBackForwardList mWebBackForwardList;

    public SystemWebBackforwardList(android.webkit.WebBackForwardList systemWebBackForwardList) {
        mWebBackForwardList = systemWebBackForwardList;
    }

    @Override
    public int getCurrentIndex() {
        return mWebBackForwardList.getCurrentIndex();
    }

    @Override
    public WebHistoryItem getCurrentItem() {
        android.webkit.WebHistoryItem item = mWebBackForwardList.getCurrentItem();
        return item == null ? null : new SystemWebHistoryItem(item);
    }

    @Override
    public WebHistoryItem getItemAtIndex(int index) {
        android.webkit.WebHistoryItem item = mWebBackForwardList.getItemAtIndex(index);
        return item == null ? null : new SystemWebHistoryItem(item);
    }

    @Override
    public int getSize() {
        return mWebBackForwardList.getSize();
    }

}
