/*
 * Displays a horizontally scrolling list of games from a SingleGameItem and starts the game that
 * is tapped. setData passes the games and the item's title to GamesListAdapter and keeps the item,
 * which the touch listener needs: a click is handled only once data has been set and the tapped
 * entry is a GamesBean. Each handled click asks GamePreloadHelper whether to launch now or after
 * preloading, then reports a statistics record.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.items.SingleGameItem;
import com.lanmera.home2.utils.GameLauncher;
import com.lanmera.home2.utils.GamesListAdapter;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.util.preload.GamePreloadHelper;
import com.lanmera.util.preload.PreloadCallback;

public class GamesListView extends RecyclerView implements DataBindable<SingleGameItem> {

  private final GamesListAdapter adapter;
  private SingleGameItem data;

  public GamesListView(Context context) {
    this(context, null);
  }

  public GamesListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GamesListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    adapter = new GamesListAdapter();

    setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    setAdapter(adapter);

    addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View
              view, int position) {
        final Object item = adapter.getData().get(position);
        if (item instanceof GamesBean) {
          if (data != null) {
            // If onGameClick returns true, the game launches immediately; otherwise the callback
            // launches it when onPreloadFinished runs.
            if (GamePreloadHelper.onGameClick(view, (GamesBean) item, new PreloadCallback(){
              @Override
              public void onPreloadFinished() {
                GameLauncher.launchGame(GamesListView.this.getContext(), (GamesBean)item);
              }
            })) {
              GameLauncher.launchGame(GamesListView.this.getContext(), (GamesBean) item);
            }
            // Position is reported 1-based, so the first card (adapter position 0) is sent as 1.
            StatisticReporter.reportRecord(new StatisticRecord.Builder().setSection
                    (data.getTitle()).setPosition(position + 1).setStockName(((GamesBean) item).getGameTitle()).setStockId(String.valueOf(((GamesBean)
                    item).getGameId())).setStockType("game").setPage("主页").build());
          }
        }
      }
    });
  }

  @Override
  public void setData(SingleGameItem data) {
    // A null game list leaves the previously bound item and the adapter contents unchanged.
    if (data.getGames() == null) {
      return;
    }
    this.data = data;

    adapter.setRankType(data.getTitle());
    adapter.setNewData(data.getGames());
  }
}
