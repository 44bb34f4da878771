/*
 * Implements IDateSorter on top of the platform DateSorter, building one from the Context at
 * construction and passing index, boundary and label lookups to it.
 */
package com.miui.webkit_api.system;

import android.content.Context;
import android.webkit.DateSorter;

import com.miui.webkit_api.interfaces.IDateSorter;

public class SystemDateSorter implements IDateSorter {
    private DateSorter mDateSorter;

    public SystemDateSorter(Context context) {
        // Each wrapper builds its own platform sorter; the Context is used only here and is not
        // kept.
        mDateSorter = new DateSorter(context);
    }

    @Override
    public long getBoundary(int index) {
        return mDateSorter.getBoundary(index);
    }

    @Override
    public int getIndex(long time) {
        return mDateSorter.getIndex(time);
    }

    @Override
    public String getLabel(int index) {
        return mDateSorter.getLabel(index);
    }
}
