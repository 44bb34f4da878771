/*
 * Expands a RankGameGroup into a ranking block: a title row built from the header tab, one item
 * holding the first three games, one RankItem per later game, then a bottom row. Unlike the other
 * builders it ignores the group's type string and matches on class alone.
 */
package com.lanmera.home2.grouping;

import com.lanmera.home2.beans.GameGroup;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.beans.RankGameGroup;
import com.lanmera.home2.items.HomeItem;
import com.lanmera.home2.items.RankBottomItem;
import com.lanmera.home2.items.RankItem;
import com.lanmera.home2.items.RankTitleItem;
import com.lanmera.home2.items.RankTop3Item;
import com.lanmera.home2.utils.TabType;

import java.util.ArrayList;
import java.util.List;

public class RankBuilder implements GroupBuilder {
    /**
     * Set through setHeader before build; otherwise the title row is built with null.
     */
    private TabType header;

    public void setHeader(TabType header) {
        this.header = header;
    }

    @Override
    public boolean build(List<HomeItem> items, GameGroup group) {
        boolean ret = false;
        if (group instanceof RankGameGroup) {
            ret = true;

            RankTitleItem titleItem = new RankTitleItem(header);
            items.add(titleItem);

            List<GamesBean> top3Games = new ArrayList<>();
            List<RankItem> _items = new ArrayList<>();
            // With five games, indices 0 to 2 go to the top-three list and indices 3 and 4 become
            // RankItems with ranks 4 and 5; with fewer than three games the top-three item just
            // holds fewer.
            for(int i = 0; i < group.getGames().size(); ++i) {
                GamesBean game = group.getGames().get(i);
                if(i < 3) {
                    top3Games.add(game);
                } else {
                    RankItem item = new RankItem(game);
                    item.setSortType(((RankGameGroup)group).getTabType());
                    item.setTitle(group.getTitle());
                    item.setRank(i + 1);
                    _items.add(item);
                }
            }
            RankTop3Item top3Item = new RankTop3Item(top3Games);
            top3Item.setTitle(group.getTitle());
            top3Item.setSortType(((RankGameGroup) group).getTabType());
            // The top-three item goes in before the later RankItems, so the rows come out in rank
            // order.
            items.add(top3Item);
            items.addAll(_items);

            RankBottomItem bottomItem = new RankBottomItem();
            items.add(bottomItem);
        }
        return ret;
    }
}
