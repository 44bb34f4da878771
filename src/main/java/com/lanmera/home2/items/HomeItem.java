/*
 * Every row in the home list gives its view type through this interface.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.utils.ItemType;

public interface HomeItem {
    ItemType getItemType();
}
