/*
 * Base for list adapters that keeps the items in a list. It reports the count from that list and
 * uses each position as the item id, while subclasses build the views.
 */
package com.lanmera.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

  protected Context context;

  protected List<T> items;

  public BaseListAdapter(Context context) {
    this.context = context;
  }

  @Override
  public T getItem(int position) {
    // This needs setItems to have run; while items is null there is no list to read.
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * null with no list yet creates an empty one. null with a list empties that list in place.
   * Otherwise the given list is stored as is, not copied. Every path notifies the adapter.
   */
  public void setItems(List<T> items) {
    if (this.items == null && items == null) {
      this.items = new ArrayList<>();
    } else if (items == null) {
      clear();
    } else {
      this.items = items;
    }
    notifyDataSetChanged();
  }

  /**
   * This does not notify by itself; setItems calls notifyDataSetChanged after it.
   */
  public void clear() {
    if (items != null) {
      items.clear();
    }
  }

  @Override public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override public boolean isEmpty() {
    return getCount() == 0;
  }

}
