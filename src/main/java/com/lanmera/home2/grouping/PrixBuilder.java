/*
 * Turns a "prix" group holding at least three games into a single GameGroupItem carrying the
 * title, the games and the rank rewards.
 */
package com.lanmera.home2.grouping;

import android.text.TextUtils;

import com.lanmera.home2.beans.GameGroup;
import com.lanmera.home2.items.GameGroupItem;
import com.lanmera.home2.items.HomeItem;

import java.util.List;

public class PrixBuilder implements GroupBuilder {
    @Override
    public boolean build(List<HomeItem> items, GameGroup group) {
        boolean ret = false;
        // Fewer than three games, or a null list, gives false and adds nothing, so a prix group
        // with two games yields no row here.
        if (group != null && TextUtils.equals(group.getType(), "prix")
                && group.getGames() != null && group.getGames().size() >= 3) {
            ret = true;

            GameGroupItem item = new GameGroupItem();
            item.setTitle(group.getTitle());
            item.setGames(group.getGames());
            item.setRankRewards(group.getRankRewardList());
            items.add(item);
        }
        return ret;
    }
}
