/*
 * Turns a list of game groups into flat home-list items. Each group goes to five grouping builders
 * tried in a fixed order, and the first builder that accepts the group adds its items. setSortType
 * passes a tab's sort type to the rank builder only.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.beans.GameGroup;
import com.lanmera.home2.grouping.DoubleRowBuilder;
import com.lanmera.home2.grouping.GroupBuilder;
import com.lanmera.home2.grouping.PrixBuilder;
import com.lanmera.home2.grouping.RankBuilder;
import com.lanmera.home2.grouping.ResourceBuilder;
import com.lanmera.home2.grouping.SingleRowBuilder;
import com.lanmera.home2.utils.TabType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeItemBuilder {
    private final List<GroupBuilder> items = new ArrayList<>();

    /**
     * The order sets priority, because addGroupItems stops at the first builder whose build
     * returns true.
     */
    public HomeItemBuilder() {
        items.add(new RankBuilder());
        items.add(new SingleRowBuilder());
        items.add(new DoubleRowBuilder());
        items.add(new ResourceBuilder());
        items.add(new PrixBuilder());
    }

    /**
     * A null sort type is ignored. Only the first RankBuilder in the list receives the header.
     */
    public void setSortType(TabType sortType) {
        if (sortType == null)
            return;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof RankBuilder) {
                ((RankBuilder) items.get(i)).setHeader(sortType);
                break;
            }
        }
    }

    /**
     * Sorts the caller's list in place when it holds two or more groups, using GameGroup's natural
     * order. Groups whose games are null add nothing, and null or empty input returns the
     * immutable empty list.
     */
    public List<HomeItem> buildItems(List<GameGroup> groups) {
        List<HomeItem> resultData;
        if (groups != null && !groups.isEmpty()) {
            if (groups.size() > 1) {
                Collections.sort(groups);
            }

            List<HomeItem> items = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                GameGroup group = groups.get(i);
                if (group.getGames() != null) {
                    addGroupItems(items, group);
                }
            }

            resultData = items;
        } else {
            resultData = Collections.emptyList();
        }
        return resultData;
    }

    // the first builder that accepts the group adds its items
    private void addGroupItems(List<HomeItem> targetList, GameGroup group) {
        for (int i = 0; i < items.size(); i++) {
            // A group that no builder accepts adds no items.
            if (items.get(i).build(targetList, group)) {
                break;
            }
        }
    }
}
