/*
 * A row holding a list of games and an optional title, reported as GAME_SINGLE. getGames returns
 * the stored reference, which may be null.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.utils.ItemType;

import java.util.List;

public class SingleGameItem implements HomeItem {
    private List<GamesBean> games;
    private String title;

    public SingleGameItem(List<GamesBean> games) {
        this.games = games;
    }

    public List<GamesBean> getGames() {
        return games;
    }

    @Override public ItemType getItemType() {
        return ItemType.GAME_SINGLE;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
