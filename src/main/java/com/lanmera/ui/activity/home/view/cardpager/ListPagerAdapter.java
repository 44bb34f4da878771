/*
 * Pager adapter base that holds the item list shared with subclasses; getItems returns that same
 * list.
 */
package com.lanmera.ui.activity.home.view.cardpager;

import android.support.v4.view.PagerAdapter;

import java.util.List;

public abstract class ListPagerAdapter<T> extends PagerAdapter {

    protected List<T> items;

    public List<T> getItems() {
        return items;
    }
}
