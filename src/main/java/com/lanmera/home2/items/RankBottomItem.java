/*
 * A rank footer row, reported as GAME_RANK_BOTTOM, that carries no data.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.utils.ItemType;

public class RankBottomItem implements HomeItem {
    @Override public ItemType getItemType() {
        return ItemType.GAME_RANK_BOTTOM;
    }
}
