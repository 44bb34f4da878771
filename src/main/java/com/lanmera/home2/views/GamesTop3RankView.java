/*
 * Shows the top three games of a ranking: setData fills three icon, online-count and title slots
 * from the first three games, stores each game in its clickable holder view, and reports an
 * exposure event per game. A tap on a holder launches that game and reports a delayed click event
 * with the holder's position. The bound item is kept so the click handler can read its title and
 * sort type.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.items.RankTop3Item;
import com.lanmera.home2.utils.GameLauncher;
import com.lanmera.home2.utils.NumberFormatUtils;
import com.lanmera.home2.utils.TabType;
import com.lanmera.statistic.StatisticDispatcher;
import com.lanmera.statistic.event.StatisticRecord;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamesTop3RankView extends FrameLayout implements DataBindable<RankTop3Item> {

  @BindView(R.id.iv_img)
  ImageView mImg1;
  @BindView(R.id.iv_img2)
  ImageView mImg2;
  @BindView(R.id.iv_img3)
  ImageView mImg3;
  @BindView(R.id.tv_online_nums)
  TextView mTvNums;
  @BindView(R.id.tv_online_nums2)
  TextView mTvNums2;
  @BindView(R.id.tv_online_nums3)
  TextView mTvNums3;
  @BindView(R.id.tv_title)
  TextView mTvTitle1;
  @BindView(R.id.tv_title2)
  TextView mTvTitle2;
  @BindView(R.id.tv_title3)
  TextView mTvTitle3;
  /**
   * Typed as the holder interface, so the layout's views for these ids must implement
   * GamesBeanHolder for the bind to succeed.
   */
  @BindView(R.id.rank_content_1)
  GamesBeanHolder mRankView1;
  @BindView(R.id.rank_content_2)
  GamesBeanHolder mRankView2;
  @BindView(R.id.rank_content_3)
  GamesBeanHolder mRankView3;

  private RankTop3Item data;

  public GamesTop3RankView(Context context) {
    this(context, null);
  }

  public GamesTop3RankView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GamesTop3RankView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.vw_games_top3_rank, this);
    ButterKnife.bind(this);
  }

  @Override
  public void setData(RankTop3Item data) {
    if (data == null) return;

    List<GamesBean> gamesBeen = data.getGames();
    // With fewer than three games the view and the stored item stay unchanged.
    if (gamesBeen == null || gamesBeen.size() < 3) return;

    this.data = data;
    bindRankItem(gamesBeen.get(0), mImg1, mTvNums, mTvTitle1);
    bindRankItem(gamesBeen.get(1), mImg2, mTvNums2, mTvTitle2);
    bindRankItem(gamesBeen.get(2), mImg3, mTvNums3, mTvTitle3);

    mRankView1.setGamesBean(gamesBeen.get(0));
    mRankView2.setGamesBean(gamesBeen.get(1));
    mRankView3.setGamesBean(gamesBeen.get(2));

    reportRankExposure(data);
  }

  private void reportRankExposure(RankTop3Item data) {
    if (data == null) return;

    // The empty map is used only when no subpage is added; otherwise a fresh HashMap is made.
    Map<String, String> extra = Collections.emptyMap();
    if (data.getSortType() != null) {
      extra = new HashMap<>();
      extra.put("subpage", data.getSortType() == TabType.LATEST ? "最新" : "最热");
    }

    // Loops over every game in the item, not just the three shown, so a list of five games reports
    // five exposures.
    for (int i = 0; i < data.getGames().size(); i++) {
      GamesBean gamesBean = data.getGames().get(i);
      StatisticDispatcher.reportEvent(
          new StatisticRecord.Builder()
              .setStockId(String.valueOf(gamesBean.getGameId()))
              .setStockName(gamesBean.getGameTitle())
              .setStockType("btn")
              .setSection("排行榜")
              .setPage("主页")
              .setExt(extra)
              .build()
      );
    }
  }

  /**
   * Despite the names, title receives the formatted player count and label receives the game
   * title, matching the argument order at the call sites.
   */
  private void bindRankItem(GamesBean item, ImageView mImg, TextView title, TextView label) {
    if (item == null) return;
    ImageLoader.with(this).load(item.getGameIcon()).into(mImg);
    title.setText(NumberFormatUtils.formatOnlineNums(item.getPlayerCnt()));
    label.setText(item.getGameTitle());
  }

  @OnClick
  public void onRankClick(View view) {
    // Only holder views carry a game; taps on anything else are ignored.
    if (view instanceof GamesBeanHolder) {
      GamesBean item = ((GamesBeanHolder) view).getGamesBean();
      GameLauncher.launchGame(getContext(), item);

      // The launch above does not depend on data; only this event needs a bound item and a
      // non-null game.
      if (data != null && item != null) {
        Map<String, String> extra = new HashMap<>();
        TabType sortType = data.getSortType();
        if (sortType != null) {
          extra.put("subpage", sortType == TabType.HOT ? "最热" : "最新");
        }
        StatisticDispatcher.reportEventLater(
            new StatisticRecord.Builder()
                .setSection(data.getTitle())
                .setPosition(((ViewGroup) view.getParent()).indexOfChild(view) + 1)
                .setStockName(item.getGameTitle())
                .setStockId(String.valueOf(item.getGameId()))
                .setStockType(sortType != null ? "btn" : "game")
                .setPage("主页")
                .setExt(extra)
                .build()
        );
      }
    }
  }
}
