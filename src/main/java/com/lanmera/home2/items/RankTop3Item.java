/*
 * A row holding a list of games, reported as GAME_RANk_TOP3 (the enum constant's spelling), with a
 * title and sort type that stay null until set. getGames returns the stored list as it is, so it
 * may be null and a caller's changes show through.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.utils.ItemType;
import com.lanmera.home2.utils.TabType;

import java.util.List;

    public class RankTop3Item implements HomeItem {
        private List<GamesBean> games;
        private String title;
        private TabType sortType;

        public RankTop3Item(List<GamesBean> games) {
            this.games = games;
        }

        public List<GamesBean> getGames() {
            return games;
        }

        @Override public ItemType getItemType() {
            return ItemType.GAME_RANk_TOP3;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public TabType getSortType() {
            return sortType;
        }

        public void setSortType(TabType sortType) {
            this.sortType = sortType;
        }
    }
