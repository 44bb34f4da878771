/*
 * A compact game tile that inflates its layout and binds name, player count, icon and download
 * progress views. Each bindData call starts a preload for the game and reports a home-page
 * exposure record with the given section and position. setIsHead gives the leading tile a left
 * margin, and getDownloadingProgress exposes the progress view to the preload helper.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.calrovo.common.display.DisplayUnits;
import com.lanmera.app.ImageLoader;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.utils.NumberFormatUtils;
import com.lanmera.preloadcache.ui.ProgressView;
import com.lanmera.statistic.StatisticDispatcher;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.view.DownloadingProgress;
import com.lanmera.util.preload.GamePreloadHelper;
import com.lanmera.util.preload.ProgressViewProvider;

public class Games1LItemView extends LinearLayout implements ProgressViewProvider {

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_people)
    TextView mTvPeople;

    @BindView(R.id.img)
    ImageView mTvImg;

    @BindView(R.id.progress)
    DownloadingProgress downloadingProgress;

    public Games1LItemView(Context context) {
        this(context, null);
    }

    public Games1LItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Games1LItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.vw_games_1l_item, this);
        // Margin params with wrap content in both directions are set here so that the cast in
        // setIsHead succeeds.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        // Binding must follow the inflate, or the child views would not yet exist.
        ButterKnife.bind(this);
    }


    public void bindData(GamesBean game, int pos, String section) {
        // A null game changes nothing, so a reused tile keeps whatever it showed before.
        if (game != null) {
            // The tile's progress view is passed so the preload can report progress on this tile.
            GamePreloadHelper.preloadGame(game, downloadingProgress);
            mTvName.setText(game.getGameTitle());
            mTvPeople.setText(NumberFormatUtils.formatOnlineNums(game.getPlayerCnt()));
            ImageLoader.with(this)
                    .load(game.getGameIcon())
                    .into(mTvImg);
            StatisticDispatcher.reportEvent(new StatisticRecord.Builder().setStockId(String.valueOf(game.getGameId()))
                    .setStockName(game.getGameTitle())
                    .setSection(section)
                    .setPage("主页")
                    .setStockType("game")
                    .setPosition(pos)
                    .build());
        }
    }

    public void setIsHead(boolean isHead) {
        // Relies on the MarginLayoutParams set in the constructor; if a parent replaces them with
        // a plain type, this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        if (isHead) {
            // 20 design units are converted to pixels. The non-head branch resets the margin to 0,
            // so a reused tile loses the head margin.
            layoutParams.leftMargin = (int) DisplayUnits.designToPx(20.0F);
        } else {
            layoutParams.leftMargin = 0;
        }
    }

    @Override
    public ProgressView getDownloadingProgress() {
        return downloadingProgress;
    }
}
