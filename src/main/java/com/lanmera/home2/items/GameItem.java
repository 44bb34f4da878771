/*
 * A home item backed by one game, which also exposes a title, a sort type and a rank; the
 * fragment's click handler reads all four.
 */
package com.lanmera.home2.items;

import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.utils.TabType;

public interface GameItem extends HomeItem {
    GamesBean getGame();

    String getTitle();

    TabType getSortType();

    int getRank();
}
