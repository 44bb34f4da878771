/*
 * Wraps a date sorter built by the web view factory for a given context and forwards each
 * boundary, index and label query to it unchanged.
 */
package com.miui.webkit_api;

import android.content.Context;

import com.miui.webkit_api.interfaces.IDateSorter;

public class DateSorter {

    public static final int DAY_COUNT = 5;
    private IDateSorter mDateSorter;

    public DateSorter(Context context) {
        mDateSorter = WebViewFactoryRoot.getWebViewFactory().createDateSorter(context);
    }

    public long getBoundary(int index) {
        return mDateSorter.getBoundary(index);
    }

    public int getIndex(long time) {
        return mDateSorter.getIndex(time);
    }

    public String getLabel(int index) {
        return mDateSorter.getLabel(index);
    }
}
