/*
 * Shows one row of a game ranking list: setData takes a RankItem, fills the index, title, icon and
 * up to three tag labels with their separators, starts a preload that drives the row's progress
 * bar, and, when stats are enabled, reports an exposure event. The progress view is handed out
 * through getDownloadingProgress so preload code can reach it.
 */
package com.lanmera.home2.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.items.RankItem;
import com.lanmera.home2.utils.TabType;
import com.lanmera.preloadcache.ui.ProgressView;
import com.lanmera.statistic.StatisticDispatcher;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.view.DownloadingProgress;
import com.lanmera.util.preload.GamePreloadHelper;
import com.lanmera.util.preload.ProgressViewProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class GamesRankItemView extends FrameLayout implements DataBindable<RankItem>, ProgressViewProvider {

  @BindView(R.id.progress)
  DownloadingProgress downloadingProgress;
  @BindView(R.id.iv_img)
  ImageView mIvImg;
  @BindViews({R.id.tv_label, R.id.tv_label2, R.id.tv_label3})
  List<TextView> mLabelViews;
  @BindViews({R.id.line, R.id.line2})
  List<View> mVLines;
  @BindView(R.id.tv_index)
  TextView mTvIndex;
  @BindView(R.id.tv_title)
  TextView mTvTitle;

  /**
   * Fixed at construction; when false, setData never reports statistics.
   */
  private boolean statsEnabled;

  public GamesRankItemView(Context context, int layoutId, boolean statsEnabled) {
    super(context);
    inflate(context, layoutId, this);
    ButterKnife.bind(this);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the row fills the list's width.
    setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    this.statsEnabled = statsEnabled;
  }


  @Override
  public void setData(RankItem data) {
    GamesBean item = data.getGame();
    // With no game the row is left untouched, so a reused view keeps showing its previous item.
    if (item == null) return;

    GamePreloadHelper.preloadGame(item, downloadingProgress);

    mTvIndex.setText(String.valueOf(data.getRankOrder()));
    mTvTitle.setText(item.getGameTitle());
    ImageLoader.with(this).load(item.getGameIcon()).into(mIvImg);
    fillLabels(item.getTagList());
    updateLines(countTags(item.getTagList()));
    reportStatistics(data);
  }

  @Override
  public ProgressView getDownloadingProgress() {
    return downloadingProgress;
  }

  // Separators are only shown between tags, so one less than the tag count.
  private void updateLines(int count) {
    for (int i = mVLines.size() - 1; i >= 0; i--) {
      if (i < (count - 1)) {
        mVLines.get(i).setVisibility(VISIBLE);
      } else {
        mVLines.get(i).setVisibility(GONE);
      }
    }
  }

  private int countTags(List<String> tagList) {
    // Null entries are counted, so a null tag still turns on a separator while its label stays
    // blank.
    return tagList == null ? 0 : tagList.size();
  }

  private void reportStatistics(RankItem data) {
    if (!statsEnabled) return;

    GamesBean item = data.getGame();
    if (item == null) return;

    // Left empty when the item has no sort type, so the event then carries no subpage.
    Map<String, String> extras = new HashMap<>(1);
    if (data.getSortType() != null) {
      extras.put("subpage", data.getSortType() == TabType.LATEST ? "最新" : "最热");
    }

    StatisticDispatcher.reportEvent(
        new StatisticRecord.Builder()
            .setStockId(String.valueOf(item.getGameId()))
            .setStockName(item.getGameTitle())
            .setSection(data.getTitle())
            .setPage("主页")
            .setStockType("btn")
            .setExt(extras)
            .build());
  }

  private void fillLabels(List<String> tagList) {
    for (int i = 0; i < mLabelViews.size(); i++) {
      TextView label = mLabelViews.get(i);
      // Labels past the end of the list, or for null entries, are cleared so a recycled row keeps
      // no old tags.
      if (tagList != null && tagList.size() > i && tagList.get(i) != null) {
        label.setText(tagList.get(i));
      } else {
        label.setText(null);
      }
    }
  }
}
