/*
 * A resource row reported as GAME_RESOURCE, holding a list of games and an optional title.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.utils.ItemType;

import java.util.Collections;
import java.util.List;

public class GameResourcesItem implements HomeItem {
    private List<GamesBean> resourceList;
    private String title;

    public GameResourcesItem(List<GamesBean> resourceList) {
        this.resourceList = resourceList;
    }

    /**
     * Never returns null: a missing list becomes the immutable empty list, so callers can iterate
     * but not add.
     */
    public List<GamesBean> getResourceList() {
        return resourceList == null ? Collections.<GamesBean>emptyList() : resourceList;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.GAME_RESOURCE;
    }

    @Override
    public String toString() {
        return "GameResourcesItem{" +
            "mResourceList=" + resourceList +
            '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
