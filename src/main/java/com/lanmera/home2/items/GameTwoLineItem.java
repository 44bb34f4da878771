/*
 * A single game row reported as GAME_2L_ITEM, with a title and rank that default to null and 0.
 * Equality and hashing depend on the game alone.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.utils.ItemType;
import com.lanmera.home2.utils.TabType;

import java.util.Objects;

public class GameTwoLineItem implements GameItem {
    private GamesBean game;
    private String title;
    private int rank;

    public GameTwoLineItem(GamesBean game) {
        this.game = game;
    }

    @Override public GamesBean getGame() {
        return game;
    }

    @Override public ItemType getItemType() {
        return ItemType.GAME_2L_ITEM;
    }

    @Override public String getTitle() {
        return title;
    }

    /**
     * Always null, so a click on this item reports stock type "game" with no subpage.
     */
    @Override public TabType getSortType() {
        return null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Two items for the same game are equal even if their title or rank differ.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameTwoLineItem that = (GameTwoLineItem) o;
        return Objects.equals(game, that.game);
    }

    /**
     * Hashes only the game, so it stays consistent with equals.
     */
    @Override public int hashCode() {
        return Objects.hash(game);
    }
}
