package com.lanmera.home.model;

import com.lanmera.base.api.DataProtocol;

import java.util.List;

/**
 * A home tab page from home/maindata or home/dynamicdata: its game entries, the layout it uses and
 * the view type of each entry.
 */
public abstract class TabPage implements DataProtocol {
    protected List<XGameItem> items;

    public List<XGameItem> items() {
        return items;
    }

    public abstract int layout();

    public abstract int itemType(Item item);
}
