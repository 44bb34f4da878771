/*
 * Mutable holder for a single int, read and written through value.
 */
package com.lanmera.ui.activity.home.holder;

public class ItemTypeHolder {

    public int value;

    public ItemTypeHolder(int value) {
        this.value = value;
    }
}
