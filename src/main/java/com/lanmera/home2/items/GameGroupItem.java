/*
 * A group row reported as GAME_PRIX, holding a games list, a rank-rewards list and a title. The
 * lists stay null until set, and the getters return the stored references themselves, so a
 * caller's changes to a returned list show through.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.beans.RankReward;
import com.lanmera.home2.utils.ItemType;

import java.util.List;

public class GameGroupItem implements HomeItem {
    private List<GamesBean> games;
    private List<RankReward> rankRewards;
    private String title;

    public List<GamesBean> getGames() {
        return games;
    }

    public void setGames(List<GamesBean> games) {
        this.games = games;
    }

    public List<RankReward> getRankRewards() {
        return rankRewards;
    }

    public void setRankRewards(List<RankReward> rankRewards) {
        this.rankRewards = rankRewards;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.GAME_PRIX;
    }
}
