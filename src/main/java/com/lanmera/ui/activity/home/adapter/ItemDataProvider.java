package com.lanmera.ui.activity.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Supplies display data for items of type T. Methods that take a view may adjust that view while
 * producing its text.
 */
public interface ItemDataProvider<T> {

    long getDuration(T item);

    long getTimestamp(T item);

    String getGameName(T item);

    String getRemindText(T item);

    Intent getLaunchIntent(T item);

    int getViewType(T item);

    String getDownloadKey(T item);

    String getStamp(T item, TextView titleView);

    String getTitle(T item, TextView subTitleView);

    String getIconUrl(T item, View view);

    String getSubtitle(T item, TextView subTitleView);

    String getRemindLabel(T item, TextView labelView);
}
