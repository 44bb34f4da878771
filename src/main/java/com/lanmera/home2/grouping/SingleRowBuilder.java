/*
 * Turns a "singleRow" group into a title row plus one SingleGameItem holding all of its games.
 */
package com.lanmera.home2.grouping;

import android.text.TextUtils;

import com.lanmera.home2.beans.GameGroup;
import com.lanmera.home2.items.CommonTitleItem;
import com.lanmera.home2.items.HomeItem;
import com.lanmera.home2.items.SingleGameItem;

import java.util.List;

public class SingleRowBuilder implements GroupBuilder {
    @Override
    public boolean build(List<HomeItem> items, GameGroup group) {
        boolean ret = false;
        if (group != null && TextUtils.equals(group.getType(), "singleRow")) {
            ret = true;

            CommonTitleItem titleItem = new CommonTitleItem(group.getTitle());
            // The title's count carries the group id, as in DoubleRowBuilder, but no more flag is
            // set here.
            titleItem.setCount(group.getId());
            items.add(titleItem);

            // A null games list still yields the title row and still returns true; only the game
            // row is skipped.
            if (group.getGames() != null) {
                SingleGameItem singleGameItem = new SingleGameItem(group.getGames());
                singleGameItem.setTitle(group.getTitle());
                items.add(singleGameItem);
            }
        }
        return ret;
    }
}
