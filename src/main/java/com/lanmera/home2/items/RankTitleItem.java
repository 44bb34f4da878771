/*
 * A rank title row reported as GAME_RANK_TITLE, holding the sort type given at construction, which
 * may be null.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.utils.ItemType;
import com.lanmera.home2.utils.TabType;

public class RankTitleItem implements HomeItem {
    private TabType sortType;

    public RankTitleItem(TabType sortType) {
        this.sortType = sortType;
    }

    public TabType getSortType() {
        return sortType;
    }

    @Override public ItemType getItemType() {
        return ItemType.GAME_RANK_TITLE;
    }
}
