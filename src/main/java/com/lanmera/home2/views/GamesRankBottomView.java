/*
 * Inflates vw_games_rank_bottom into itself and shows that layout as it is.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baiwan.pk.R;
import com.lanmera.home2.items.RankBottomItem;

public class GamesRankBottomView extends FrameLayout implements DataBindable<RankBottomItem> {

  public GamesRankBottomView(Context context) {
    this(context, null);
  }

  public GamesRankBottomView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GamesRankBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.vw_games_rank_bottom, this);
  }

  /**
   * The item is ignored: all content comes from the inflated layout, so binding changes nothing.
   */
  @Override
  public void setData(RankBottomItem data) {
  }
}
