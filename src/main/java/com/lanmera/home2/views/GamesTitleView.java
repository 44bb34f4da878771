/*
 * Shows a section title with an optional look-more link; setData stores the item and shows or
 * hides the link, and a tap on the link opens AllGamesActivity with the item's count and reports a
 * click event for that section.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiwan.pk.R;
import com.lanmera.allgames.AllGamesActivity;
import com.lanmera.home2.items.CommonTitleItem;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.event.StatisticRecord;

public class GamesTitleView extends LinearLayout implements DataBindable<CommonTitleItem> {
  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.lookmore)
  TextView mTvLookmore;

  /**
   * Kept from the last setData so the click handler can read the title and count; null until the
   * first bind.
   */
  private CommonTitleItem data;

  public GamesTitleView(Context context) {
    this(context, null);
  }

  public GamesTitleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GamesTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.vw_games_title, this);
    ButterKnife.bind(this);
  }

  @Override
  public void setData(CommonTitleItem data) {
    this.data = data;
    mTvTitle.setText(data.getTitle());
    // Hidden when isMore() is false. Because this view carries the only click binding, the title
    // row then has no tap action.
    mTvLookmore.setVisibility(data.isMore() ? View.VISIBLE : View.GONE);
  }

  @OnClick
  public void onTitleClick(View view) {
    // A tap before any data was bound does nothing.
    if (data != null) {
      AllGamesActivity.start(getContext(), data.getCount());
      // The event reuses the section title, tying the click to the section the user saw.
      StatisticReporter.reportRecord(new StatisticRecord.Builder()
          .setSection(data.getTitle())
          .setStockName("更多").setStockType("game")
          .setPage("主页")
          .build());
    }
  }

}
