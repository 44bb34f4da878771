/*
 * Abstract base for item data providers that supplies fixed defaults for four extra lookups: text
 * not visible, and an empty stamp, title and key.
 */
package com.lanmera.ui.activity.home.adapter;

import android.widget.TextView;

public abstract class DefaultItemDataProvider<T> implements ItemDataProvider<T> {

    public boolean isTextVisible(T item, TextView labelView) {
        return false;
    }

    public String getDefaultStamp(T item) {
        return "";
    }

    public String getDefaultTitle(T item) {
        return "";
    }

    public String getDefaultKey(T item) {
        return "";
    }
}
