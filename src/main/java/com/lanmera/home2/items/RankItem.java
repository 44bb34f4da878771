/*
 * A ranked game row reported as GAME_RANK_ITEM, with a title, sort type and rank that stay unset
 * until their setters are called. Equality and hashing depend on the game alone, so two rank rows
 * for the same game compare equal whatever their rank.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.utils.ItemType;
import com.lanmera.home2.utils.TabType;

import java.util.Objects;

public class RankItem implements GameItem {
    private GamesBean game;
    private String title;
    private TabType sortType;
    private int rank;

    public RankItem(GamesBean game) {
        this.game = game;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override public ItemType getItemType() {
        return ItemType.GAME_RANK_ITEM;
    }

    @Override public GamesBean getGame() {
        return game;
    }

    @Override public int getRank() {
        return rank;
    }

    @Override public String getTitle() {
        return title;
    }

    @Override public TabType getSortType() {
        return sortType;
    }

    public void setSortType(TabType sortType) {
        this.sortType = sortType;
    }

    /**
     * Returns the same value as getRank.
     */
    public int getRankOrder() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RankItem rankItem = (RankItem) o;
        return Objects.equals(game, rankItem.game);
    }

    @Override public int hashCode() {
        return Objects.hash(game);
    }
}
