/*
 * Cash prize contest card. setData shows the group title, the first three games' names and icons,
 * and up to three rewards, then selects the first game. onGame1Click to onGame3Click select games
 * 0 to 2. Selecting shows that game's rank and today's best score, moves the underline and reports
 * statistics. selectedIndex then picks which game the challenge handler launches and whose id the
 * full-ranking page opens with. onRankingEnterClick opens battle records only for a logged-in
 * account.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.AppConfig;
import com.lanmera.app.ImageLoader;
import com.lanmera.battle.record.BattleRecordActivity;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.beans.RankReward;
import com.lanmera.home2.items.GameGroupItem;
import com.lanmera.home2.utils.GameLauncher;
import com.lanmera.statistic.StatisticDispatcher;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.activity.RankListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamesPrixView extends FrameLayout implements DataBindable<GameGroupItem> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_packet)
    TextView mTvPacket;

    @BindView(R.id.tv_packet_center)
    TextView mTvPacketCenter;

    @BindView(R.id.tv_packet_right)
    TextView mTvPacketRight;

    @BindView(R.id.rank_text_left)
    TextView mTvRankTextLeft;

    @BindView(R.id.rank_text_center)
    TextView mTvRankTextCenter;

    @BindView(R.id.rank_text_right)
    TextView mTvRankTextRight;

    @BindView(R.id.img1)
    ImageView mImg1;

    @BindView(R.id.img2)
    ImageView mImg2;

    @BindView(R.id.img3)
    ImageView mImg3;

    @BindView(R.id.tv_rank)
    TextView mTvRank;

    @BindView(R.id.tv_score)
    TextView mTvScore;

    @BindView(R.id.v_selected1)
    View mVSelect1;

    @BindView(R.id.v_selected2)
    View mVSlected2;

    @BindView(R.id.v_selected3)
    View mVSlected3;

    @BindView(R.id.tv_text1)
    TextView mTvText1;

    @BindView(R.id.tv_text2)
    TextView mTvText2;

    @BindView(R.id.tv_text3)
    TextView mTvText3;

    /**
     * Null until setData. selectGame and buildStatParams dereference it without a check, so they
     * must run after setData.
     */
    private GameGroupItem data;

    /**
     * Index of the selected game within data's games; starts at 0 and changes only through
     * setSelectedGame.
     */
    private int selectedIndex;
    /**
     * The three underline views in game order, filled in the constructor.
     */
    private View[] selectors = new View[3];

    public GamesPrixView(Context context) {
        this(context, null);
    }

    public GamesPrixView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamesPrixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.vw_games_prix, this);
        ButterKnife.bind(this);

        // Filled after binding, so the bound fields are non-null here.
        selectors[0] = mVSelect1;
        selectors[1] = mVSlected2;
        selectors[2] = mVSlected3;
    }

    @Override
    public void setData(GameGroupItem data) {
        this.data = data;

        mTvTitle.setText(data.getTitle());
        // Requires at least three games; with fewer, get throws IndexOutOfBoundsException.
        bindGame(data.getGames().get(0), mTvText1, mImg1);
        bindGame(data.getGames().get(1), mTvText2, mImg2);
        bindGame(data.getGames().get(2), mTvText3, mImg3);

        // initStat true sends only the immediate record, not the deferred one.
        selectGame(0, true);
        bindRewards();
        trackPrizeView(data);
    }

    private void trackPrizeView(GameGroupItem data){
        // A null group reports nothing.
        if(data != null){
            StatisticDispatcher.reportEvent(new StatisticRecord.Builder().setStockName("现金大奖赛")
                    .setSection("现金大奖赛")
                    .setPage("主页")
                    .setStockType("link")
                    .build());
        }
    }

    private void bindRewards() {
        // Reward order is mapped onto a podium layout: first reward in the center, second on the
        // left, third on the right. For example, rewards 100, 50, 20 show center ¥100, left ¥50,
        // right ¥20. Missing entries leave those views unchanged.
        if (data != null
                && data.getRankRewards() != null) {
            if (data.getRankRewards().size() > 0) {
                RankReward event = data.getRankRewards().get(0);
                // The reward text is shown as given, prefixed with ¥.
                mTvPacketCenter.setText(String.format("¥%s", event.getRankReward()));
                mTvRankTextCenter.setText(event.getRank());
            }

            if (data.getRankRewards().size() > 1) {
                RankReward event = data.getRankRewards().get(1);
                mTvPacket.setText(String.format("¥%s", event.getRankReward()));
                mTvRankTextLeft.setText(event.getRank());
            }

            if (data.getRankRewards().size() > 2) {
                RankReward event = data.getRankRewards().get(2);
                mTvPacketRight.setText(String.format("¥%s", event.getRankReward()));
                mTvRankTextRight.setText(event.getRank());
            }
        }
    }

    private void selectGame(int index, boolean initStat) {
        // An out-of-range index does nothing: no text, selection or record changes.
        if ((index >= 0) && (index < data.getGames().size())) {

            GamesBean game = data.getGames().get(index);
            mTvRank.setText(game.getRank());
            mTvScore.setText(game.getBestScoreToday());
            setSelectedGame(index);

            // One ext map is built and shared by both records.
            Map<String, String> ext = buildStatParams();
            StatisticDispatcher.reportEvent(new StatisticRecord.Builder().setStockId(String.valueOf(game.getGameId()))
                    .setStockName(game.getGameTitle())
                    .setStockType("btn")
                    .setSection("现金大奖赛")
                    .setPage("主页")
                    .setExt(ext)
                    .build());
            // User taps pass false and additionally queue a deferred record through
            // reportEventLater.
            if (!initStat) {
                StatisticDispatcher.reportEventLater(new StatisticRecord.Builder().setStockId(String.valueOf(game.getGameId()))
                        .setStockName(game.getGameTitle())
                        .setSection("现金大奖赛")
                        .setPage("主页")
                        .setStockType("btn")
                        .setExt(ext)
                        .build());
            }
        }
    }

    private Map<String, String> buildStatParams() {
        // Keys level1 to level3 hold the first three rewards. A null list gives an empty map, and
        // fewer rewards omit the later keys; for example, two rewards give level1 and level2 only.
        Map<String, String> ext = new HashMap<>();
        List<RankReward> events = data.getRankRewards();
        if (events == null) {
            return ext;
        }

        if (events.size() > 0) {
            ext.put("level1", events.get(0).getRankReward());
        }

        if (events.size() > 1) {
            ext.put("level2", events.get(1).getRankReward());
        }

        if (events.size() > 2) {
            ext.put("level3", events.get(2).getRankReward());
        }

        return ext;
    }

    private void bindGame(GamesBean game, TextView text, ImageView button) {
        // The game must be non-null.
        text.setText(game.getGameTitle());
        ImageLoader.with(this)
                .load(game.getGameIcon())
                .into(button);
    }

    @OnClick
    public void onRankingEnterClick() {
        // When not logged in, only dismissDialog is called: no navigation and no statistics
        // record.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().dismissDialog();
        } else {
            Intent intent = new Intent(getContext(), BattleRecordActivity.class);
            getContext().startActivity(intent);

            StatisticDispatcher.reportEventLater(new StatisticRecord.Builder().setStockName("我的战绩")
                    .setSection("现金大奖赛")
                    .setPage("主页")
                    .setStockType("link")
                    .build());
        }
    }

    @OnClick
    public void onGame1Click() {
        selectGame(0, false);
    }

    @OnClick
    public void onGame2Click() {
        selectGame(1, false);
    }

    @OnClick
    public void onGame3Click() {
        selectGame(2, false);
    }

    @OnClick
    public void onChallengeClick() {
        if (data != null) {
            List<GamesBean> games = data.getGames();
            // Guards against a null game list or a selectedIndex beyond its size.
            if (games != null
                    && games.size() > selectedIndex) {
                GameLauncher.launchGame(getContext(), games.get(selectedIndex), "grand_prix");
            }
        }
    }

    @OnClick
    public void onAllRankClick() {
        if (data != null && data.getGames() != null && selectedIndex < data.getGames().size()) {
            GamesBean bean = data.getGames().get(selectedIndex);
            int gameId = bean.getGameId();
            // The page URL is the configured base URL plus a fixed path, opened with the selected
            // game's id.
            RankListActivity.startWithUrlGameIdAndColor(getContext(), AppConfig.getBaseUrl() + "/act/game-task-v2/#/cashRanking", gameId, -1);
            StatisticDispatcher.reportEventLater(new StatisticRecord.Builder().setStockName("查看全部排行榜")
                    .setSection("现金大奖赛")
                    .setPage("主页")
                    .setStockType("link")
                    .build());
        }
    }

    public void setSelectedGame(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        // Each of the three underlines is visited. For example, index 1 gives the middle one the
        // selected drawable and clears the other two. An index outside 0 to 2 clears all three.
        for (int i = 0; i < selectors.length; i++) {
            View selector = selectors[i];
            if (i == selectedIndex) {
                selector.setBackground(getResources().getDrawable(R.drawable.ic_selected_line));
            } else {
                selector.setBackground(null);
            }
        }
    }
}
