/*
 * Turns a group of type "doubleRow" into a title row followed by one GameTwoLineItem per game,
 * which HomeListAdapter lays out three to a grid row; a null group or any other type adds nothing,
 * and build returns false.
 */
package com.lanmera.home2.grouping;

import android.text.TextUtils;

import com.lanmera.home2.beans.GameGroup;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.items.CommonTitleItem;
import com.lanmera.home2.items.GameTwoLineItem;
import com.lanmera.home2.items.HomeItem;

import java.util.List;

public class DoubleRowBuilder implements GroupBuilder {
    @Override
    public boolean build(List<HomeItem> items, GameGroup group) {
        boolean ret = false;
        if (group != null && TextUtils.equals(group.getType(), "doubleRow")) {
            ret = true;
            List<GamesBean> subItems = group.getGames();

            CommonTitleItem titleItem = new CommonTitleItem(group.getTitle());
            titleItem.setMore(true);
            // The count field carries the group id rather than a number of games.
            titleItem.setCount(group.getId()); // save group Id
            items.add(titleItem);

            // Ranks follow list position, not the number of rows added: with a null bean at index
            // 1 the remaining games get ranks 1 and 3.
            for(int i = 0; subItems != null && i < subItems.size(); ++i) {
                GamesBean bean = subItems.get(i);
                if (bean != null) {
                    GameTwoLineItem item = new GameTwoLineItem(bean);
                    item.setTitle(group.getTitle());
                    item.setRank(i+1);
                    items.add(item);
                }
            }
        }
        return ret;
    }
}
