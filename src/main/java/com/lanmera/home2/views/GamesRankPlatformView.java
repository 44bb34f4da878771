/*
 * A layout container that only stores the GamesBean it shows, so a click handler given this view
 * can read back which game it stands for; GamesTop3RankView writes and reads beans through this
 * holder interface.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmera.home2.beans.GamesBean;

public class GamesRankPlatformView extends ZOrderLinearLayout implements GamesBeanHolder {

  public GamesRankPlatformView(Context context) {
    this(context, null);
  }

  public GamesRankPlatformView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GamesRankPlatformView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

  @Override
  public GamesBean getGamesBean() {
    return gamesBean;
  }

  @Override
  public void setGamesBean(GamesBean gamesBean) {
    this.gamesBean = gamesBean;
  }

  private GamesBean gamesBean;

}
