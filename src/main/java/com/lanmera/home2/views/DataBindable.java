package com.lanmera.home2.views;

import com.lanmera.home2.items.HomeItem;

/**
 * A view that can be bound to a typed home item.
 */

public interface DataBindable<T extends HomeItem> {
  /**
   * GamesListView and GamesBannerView dereference the item, so callers pass non-null.
   */
  void setData(T data);
}
