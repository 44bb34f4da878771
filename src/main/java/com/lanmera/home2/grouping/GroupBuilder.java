/*
 * Turns one GameGroup into home list rows: build appends rows to items and returns whether it
 * handled the group, as each implementation shown does.
 */
package com.lanmera.home2.grouping;

import com.lanmera.home2.beans.GameGroup;
import com.lanmera.home2.items.HomeItem;

import java.util.List;

public interface GroupBuilder {
    boolean build(List<HomeItem> items, GameGroup group);
}
