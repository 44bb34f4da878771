/*
 * Draws the hot/latest tab header above a ranking list and switches the list between the two. The
 * first setData highlights the item's sort type; later taps ask the enclosing RecyclerView's
 * HomeListAdapter to switch, then move the highlight. The chosen tab is kept in a static field
 * that other code reads through getSelectedTabType.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiwan.pk.R;
import com.lanmera.home2.items.RankTitleItem;
import com.lanmera.home2.utils.HomeListAdapter;
import com.lanmera.home2.utils.TabType;

public class GamesRankTitleVIew extends FrameLayout implements DataBindable<RankTitleItem> {

  @BindView(R.id.tv_hot)
  TextView mTvHot;

  @BindView(R.id.tv_latest)
  TextView mTvLatest;

  /**
   * Static, so every instance shares one value and it outlives the view; it is null until a tab is
   * first selected.
   */
  private static TabType selectedTab;

  /**
   * Only the first bind sets the tab, so rebinding this header does not undo a tap already made.
   */
  private boolean needsInitialSelect = true;

  public GamesRankTitleVIew(Context context) {
    this(context, null);
  }

  public GamesRankTitleVIew(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GamesRankTitleVIew(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.vw_games_rank_title, this);
    ButterKnife.bind(this);
  }

  @Override
  public void setData(RankTitleItem data) {
    if (needsInitialSelect) {
      setSelectedTab(data.getSortType());
      needsInitialSelect = false;
    }
  }

  private void setSelectedTab(TabType tab) {
    // Calling tab.name() means a null sort type from the item throws here.
    Log.d("<rkt>", "setSelectedTab: " +tab.name());
    //设置背景
    Drawable drawable = getResources().getDrawable(R.drawable.ic_selected_bg);
    if (tab == TabType.HOT) {
      mTvHot.setBackground(drawable);
      mTvLatest.setBackground(null);
    } else {
      mTvHot.setBackground(null);
      mTvLatest.setBackground(drawable);
    }
    selectedTab = tab;
  }

  @OnClick
  public void showHotData(View view) {
    // Tapping hot switches from latest to hot; the highlight moves only if the adapter switch was
    // reached.
    switchTab(TabType.LATEST, TabType.HOT);
  }

  @OnClick
  public void showLatestData(View view) {
    switchTab(TabType.HOT, TabType.LATEST);
  }

  private void switchTab(TabType from, TabType target) {
    // Outside a RecyclerView with a HomeListAdapter the tap does nothing, not even the highlight
    // change.
    if (getParent() instanceof RecyclerView) {
      RecyclerView recyclerView = (RecyclerView) getParent();
      recyclerView.getLayoutManager().getPosition(this);
      if (recyclerView.getAdapter() instanceof HomeListAdapter) {
        HomeListAdapter adapter = (HomeListAdapter) recyclerView.getAdapter();
        adapter.switchTab(from, target);
        setSelectedTab(target);
      }
    }
  }

  public static TabType getSelectedTabType() {
    return selectedTab;
  }
}
