/*
 * Two-line game tile bound through DataBindable. setData takes a GameTwoLineItem, preloads its
 * game into the progress view, and shows title, player count and icon. It then reports an exposure
 * record that uses the item's title as section and its rank as position. The bound item is kept
 * for getModel, and the progress view is exposed for preloading.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.items.GameTwoLineItem;
import com.lanmera.home2.utils.NumberFormatUtils;
import com.lanmera.preloadcache.ui.ProgressView;
import com.lanmera.statistic.StatisticDispatcher;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.view.DownloadingProgress;
import com.lanmera.util.preload.GamePreloadHelper;
import com.lanmera.util.preload.ProgressViewProvider;

public class Games2LItemView extends LinearLayout implements DataBindable<GameTwoLineItem>, ProgressViewProvider {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_people)
    TextView mTvPeople;

    @BindView(R.id.iv_img)
    ImageView mIvImg;

    /**
     * The last item bound with a non-null game; null before any such bind.
     */
    private GameTwoLineItem model;

    @BindView(R.id.progress)
    DownloadingProgress downloadingProgress;


    public GameTwoLineItem getModel() {
        return this.model;
    }


    public Games2LItemView(Context context) {
        this(context, null);
    }

    public Games2LItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Games2LItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.vw_games_2l_item, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setData(GameTwoLineItem model) {
        GamesBean data = model.getGame();
        // Returns before the model is stored, so getModel keeps returning the earlier item and the
        // views keep their old content. The model argument itself must be non-null.
        if (data == null) {
            return;
        }

        GamePreloadHelper.preloadGame(data, downloadingProgress);

        this.model = model;

        mTvTitle.setText(data.getGameTitle());
        mTvPeople.setText(NumberFormatUtils.formatOnlineNums(data.getPlayerCnt()));

        // The big icon is preferred; a null or empty URL falls back to the regular icon.
        String iconUrl = data.getGameIconBig();
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = data.getGameIcon();
        }
        ImageLoader.with(this)
                .load(iconUrl)
                .into(mIvImg);

        StatisticDispatcher.reportEvent(new StatisticRecord.Builder().setStockId(String.valueOf(data.getGameId()))
                .setStockName(data.getGameTitle())
                .setSection(model.getTitle())
                .setPage("主页")
                .setStockType("game")
                .setPosition(model.getRank())
                .build());
    }

    @Override
    public ProgressView getDownloadingProgress() {
        return downloadingProgress;
    }
}
