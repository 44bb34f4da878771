/*
 * Turns a "resource" group with at least one game into a single GameResourcesItem with the group's
 * title; a null, empty or other-typed group returns false and adds nothing.
 */
package com.lanmera.home2.grouping;

import android.text.TextUtils;

import com.lanmera.home2.beans.GameGroup;
import com.lanmera.home2.items.GameResourcesItem;
import com.lanmera.home2.items.HomeItem;

import java.util.List;

public class ResourceBuilder implements GroupBuilder {
    @Override
    public boolean build(List<HomeItem> items, GameGroup group) {
        boolean ret = false;
        if(group != null && TextUtils.equals(group.getType(), "resource")
                && group.getGames() != null && group.getGames().size() >= 1) {
            ret = true;

            GameResourcesItem resourcesItem = new GameResourcesItem(group.getGames());
            resourcesItem.setTitle(group.getTitle());
            items.add(resourcesItem);
        }
        return ret;
    }
}
