package com.lanmera.home2.views;

import com.lanmera.home2.beans.GamesBean;

/**
 * A view that holds a GamesBean reference.
 */

public interface GamesBeanHolder {
  /**
   * GamesTop3RankView's rank containers are cast to this type, so their views must implement it.
   */
  void setGamesBean(GamesBean game);

  GamesBean getGamesBean();
}
