/*
 * Contract for reading display data from an item of type T: times, title, subtitle, launch intent,
 * type and extra. It also has bind methods that take a target view and return a string.
 */
package com.lanmera.ui.activity.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public interface ItemDataProvider<T> {

    long getEndTime(T item);

    long getStartTime(T item);

    String getTitle(T item);

    String getSubtitle(T item);

    Intent buildIntent(T item);

    int getItemType(T item);

    String getExtra(T item);

    String bindTime(T item, TextView titleView);

    String bindName(T item, TextView subTitleView);

    String bindIcon(T item, View view);

    String bindStatus(T item, TextView subTitleView);

    String bindDescription(T item, TextView labelView);
}
