/*
 * Shows the outcome of a single-player game. onCreate reads the score, time, game and rank
 * settings from the launching Intent and binds the views. It then sends a signed request whose
 * callback fills the score area and up to three rank rows through bindResult. The start button
 * replays the same game by launching the battle screen with the same extras and closing this page.
 * The ranking link opens either a web cash ranking page or the game's rank list, depending on
 * whether the rank type is grand_prix. Both the page statistic and the start button's statistic
 * record are tagged battle_type 6.
 */
package com.lanmera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiwan.pk.R;
import com.lanmera.app.AppConfig;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.XgameButton;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.model.SingleGameBattleResult;
import com.lanmera.battle.model.SingleGameBattleResultGameInfo;
import com.lanmera.battle.model.UserRankInfo;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.monitor.NetFlowMonitor;
import com.lanmera.statistic.StatisticCallback;
import com.lanmera.statistic.event.StatisticEvent;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.util.StringUtil;
import com.lanmera.util.sign.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class SingleBattleResultActivity extends StatusBarActivity implements StatisticCallback {

    @BindView(R.id.start_game)
    XgameButton mStartGame;

    @BindView(R.id.score)
    TextView mTvScore;

    @BindView(R.id.score_title)
    TextView mScoreTitle;

    @BindView(R.id.best_for_today)
    TextView mIvBestOfToday;

    @BindView(R.id.max_score_container)
    LinearLayout mScoreContainer;

    @BindView(R.id.rank_title_left)
    TextView mRankTitleLeft;

    @BindView(R.id.all_ranking)
    TextView mAllRanking;

    @BindView(R.id.max_score)
    TextView mTvMaxScore;

    /**
     * Raw rank type from the Intent. It is sent with the result request, put into the replay
     * Intent, and compared with grand_prix.
     */
    private String rankType;
    /**
     * True only when rankType equals grand_prix; TextUtils.equals makes a null rankType simply
     * false.
     */
    private boolean isGrandPrix;

    TextView rankScoreView2;

    @OnClick({R.id.all_ranking, R.id.back, R.id.start_game})
    public void onViewClicked(View view) {
        switch ( view.getId() ) {
            case R.id.all_ranking:
                openRankList();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.start_game:
                restartGame();
                break;
        }
    }

    public void openRankList() {
        // A gameId that does not parse falls back to 0 for the web page, while the other branch
        // parses with parseIntOrDefaultMinus.
        int gameId = StringUtil.parseIntOrDefault(this.gameId, 0);
        if (isGrandPrix) {
            String rankUrl = AppConfig.getBaseUrl() + "/act/game-task-v2/#/cashRanking";
            RankListActivity.startWithUrlGameIdAndColor(
                    this, rankUrl, gameId, -1);
        } else {
            RankListActivity.startWithGameId(this, StringUtil.parseIntOrDefaultMinus(this.gameId));
        }
    }

    public void restartGame() {
        // Replays with the values onCreate read from the Intent, then closes this result page so
        // it is not left on the back stack.
        startBattle(this, gameId, gameUrl, useSdk, gameCp);
        finish();
    }

    /**
     * Copies the current game setup into a fresh battle Intent, turning gameId into an int here
     * even though it is kept as a String; a null activity does nothing.
     */
    public void startBattle(Activity activity, String gameId, String gameUrl, int useSdk, String gameCp) {
        if (activity != null) {
            Intent intent = BattleLauncher.createIntent(activity);
            intent.putExtra("gameId", StringUtil.parseIntOrDefaultMinus(gameId));
            intent.putExtra("gameUrl", gameUrl);
            intent.putExtra("useSdk", useSdk);
            intent.putExtra("gameCp", gameCp);
            intent.putExtra("rank_type", rankType);
            intent.putExtra("rank_list", rankList);
            // The key spelling must match the one read in onCreate, or the orientation falls back
            // to that default.
            intent.putExtra("BATTLE_GAME_ORINET", battleGameOrient);
            activity.startActivity(intent);
        }
    }

    private int score;

    private int resultType;

    private long costTime;

    private String gameId, gameUrl, gameCp;

    private int useSdk;

    private int battleGameOrient;

    private int rankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setStatusBarTranslucent(this, 0);
        setContentView(R.layout.activity_solo_battle_result);
        Intent intent = getIntent();
        // Defaults when an extra is missing: result 0, score -1, cost time 60, useSdk 0,
        // orientation 1 and rank list 1.
        resultType = intent.getIntExtra("RESULT",0);
        score = intent.getIntExtra("SCORE",-1);
        costTime = intent.getLongExtra("COSTTIME",60);
        gameId = intent.getStringExtra("gameId");
        gameUrl = intent.getStringExtra("gameUrl");
        useSdk = intent.getIntExtra("useSdk", 0);
        gameCp = intent.getStringExtra("gameCp");
        rankType = intent.getStringExtra("RANKTYPE");
        battleGameOrient = intent.getIntExtra("BATTLE_GAME_ORINET", 1);
        rankList = intent.getIntExtra("rank_list", 1);
        isGrandPrix = TextUtils.equals(rankType, "grand_prix");
        // Order matters: initViews binds the views that bindResult later writes, and the result
        // request goes out only after that.
        initViews();
        loadGameResult();
        initStartButton();
        NetFlowMonitor.getInstance(getApplication())
                .putPageName(SingleBattleResultActivity.class.getSimpleName(), "单人赛游戏结果页");
    }

    @Override
    public StatisticEvent getPageStatistic() {
        // Reports battle_type 6 with the result code read from the Intent; onCreate has already
        // set resultType by the time onStart asks for it.
        StatisticEvent event = new StatisticEvent("游戏结果页");
        Map<String, String> ext = new HashMap<>(1);
        ext.put("battle_type", StringUtil.intToString(6));
        ext.put("result", StringUtil.intToString(resultType));
        event.setExt(ext);
        return event;
    }

    private void initStartButton() {
        mStartGame.setClickItemBuilder(this);
    }

    @Override
    public void onResult(StatisticRecord record, int reason) {
        // Replaces the record's ext map with battle_type 6 and the current game id, which is null
        // if the Intent had none.
        Map<String, String> retryExt = new HashMap<>(1);
        retryExt.put("battle_type", StringUtil.intToString(6));
        retryExt.put("game_id", gameId);
        record.ext = retryExt;
    }

    TextView rankScoreView;
    ImageView headerView;
    TextView userNameView;
    TextView rankView;
    TextView rankScoreView1;
    ImageView headerView1;
    TextView userNameView1;
    TextView rankView1;

    ImageView headerView2;
    TextView userNameView2;
    TextView rankView2;

    private void initViews() {
        // Must run first: ButterKnife fills the @BindView fields used below and by bindResult.
        ButterKnife.bind(this);

        // init score
        mTvScore.setText(StringUtil.intToString(score));

        // The three rank rows are looked up by hand. Only row 1 is used when fewer than three
        // entries come back, and all three rows are used when three or more do.
        rankScoreView = (TextView) findViewById(R.id.rank_score);
        headerView = (ImageView) findViewById(R.id.header);
        userNameView = (TextView) findViewById(R.id.user_name);
        rankView = (TextView) findViewById(R.id.rank);

        rankScoreView1 = (TextView) findViewById(R.id.rank_score1);
        headerView1 = (ImageView) findViewById(R.id.header1);
        userNameView1 = (TextView) findViewById(R.id.user_name1);
        rankView1 = (TextView) findViewById(R.id.rank1);

        rankScoreView2 = (TextView) findViewById(R.id.rank_score2);
        headerView2 = (ImageView) findViewById(R.id.header2);
        userNameView2 = (TextView) findViewById(R.id.user_name2);
        rankView2 = (TextView) findViewById(R.id.rank2);
    }


    private void bindResult(SingleGameBattleResult result) {
        // A null result leaves the page as initViews set it.
        if (result == null) {
            return;
        }
        SingleGameBattleResultGameInfo gameInfo = result.getGameInfo();
        if (gameInfo != null) {
            mScoreTitle.setText(gameInfo.getDisplayString());
            // Example: with current score shown and no new best, the max-score line appears and
            // the big number is this game's score. With current score not shown, the container is
            // hidden but keeps its space, and the big number becomes the max score.
            if (gameInfo.isDisplayCurrentScore() && !gameInfo.isNewHighScore()) {
                mTvMaxScore.setText(getString(R.string.single_battle_result_max_score,
                    gameInfo.getMaxScore()));
            } else {
                mScoreContainer.setVisibility(View.INVISIBLE);
            }
            if (gameInfo.isDisplayCurrentScore()) {
                mTvScore.setText(StringUtil.intToString(score));
            } else {
                mTvScore.setText(StringUtil.intToString(gameInfo.getMaxScore()));
            }
            // A new best collapses the container fully, GONE overriding any INVISIBLE set above,
            // and shows the best-of-today text in its place.
            if (gameInfo.isNewHighScore()) {
                mScoreContainer.setVisibility(View.GONE);
                mIvBestOfToday.setVisibility(View.VISIBLE);
                mIvBestOfToday.setText(gameInfo.getHighScoreStr());
            } else {
                mIvBestOfToday.setVisibility(View.GONE);
            }

            mRankTitleLeft.setText(gameInfo.getClearRateStr());
        }
        UserRankInfo mine = result.getUserRankInfo();
        // bind rank
        if (result.getUserRankList() != null) {
            if(result.getUserRankList().length < 3) {
                if(mine!=null){
                    showViews(rankView1, headerView1, userNameView1);

                    if(mine.getRank() != -1){
                        rankView1.setText(StringUtil.intToString(mine.getRank()));
                    }else{
                        rankView1.setText(getString(R.string.battle_result_not_in_rank));
                    }

                    ImageLoader.with(this).load(mine.getHeadimgUrl()).into(headerView1);
                    userNameView1.setText(mine.getUserNickName());
                    rankScoreView1.setText(mine.getGameScoreStr());
                }
            }else{
                // After reordering any of the first three slots can be null, so each row is filled
                // only when its entry is non-null.
                UserRankInfo[] userRankInfos = reorderTopRanks(result.getUserRankList(),mine);
                UserRankInfo first = userRankInfos[0];

                if(first!=null){
                    showViews(rankView, headerView, userNameView);
                    rankView.setText(StringUtil.intToString(first.getRank()));
                    ImageLoader.with(this).load(first.getHeadimgUrl()).into(headerView);
                    userNameView.setText(first.getUserNickName());
                    rankScoreView.setText(first.getGameScoreStr());
                    // An entry not in the list, or with rank -1, has the number just set replaced
                    // by the not-in-rank text.
                    if (!first.isInList() || first.getRank() == -1) {
                        rankView.setText(getString(R.string.battle_result_not_in_rank));
                    }
                }

                UserRankInfo second = userRankInfos[1];
                if(second!=null){
                    showViews(rankView1, headerView1, userNameView1);
                    rankView1.setText(StringUtil.intToString(second.getRank()));
                    ImageLoader.with(this).load(second.getHeadimgUrl()).into(headerView1);
                    userNameView1.setText(second.getUserNickName());
                    rankScoreView1.setText(second.getGameScoreStr());
                    if (!second.isInList() || second.getRank() == -1) {
                        rankView1.setText(getString(R.string.battle_result_not_in_rank));
                    }
                }

                UserRankInfo third = userRankInfos[2];
                if(third!= null){
                    showViews(rankView2, headerView2, userNameView2);
                    rankView2.setText(StringUtil.intToString(third.getRank()));
                    ImageLoader.with(this).load(third.getHeadimgUrl()).into(headerView2);
                    userNameView2.setText(third.getUserNickName());
                    rankScoreView2.setText(third.getGameScoreStr());

                    if (!third.isInList() || third.getRank() == -1) {
                        rankView2.setText(getString(R.string.battle_result_not_in_rank));
                    }
                }
            }
        }
    }

    /**
     * 用户排名第一时，把用户放到中间位置，原第二名后移
     */
    UserRankInfo[] reorderTopRanks(UserRankInfo[] ranks,UserRankInfo myRank) {
        // Example: ranks [A rank 1, B rank 2, C rank 3] with myRank at rank 1 become [null, me,
        // B], so C is dropped and bindResult fills no row for slot 0. It works in place on the
        // passed array and needs at least three slots, which bindResult ensures before calling.
        if(myRank != null && myRank.getRank() == 1){
            //用户在第一名的时候
            ranks[0] = null;
            ranks[2] = ranks[1];
            ranks[1] = myRank;
        }
        return ranks;
    }

    private void showViews(View ...views) {
        for (View v: views) {
            // bindResult calls this before filling a row, so the row's rank, header and name
            // become visible.
            v.setVisibility(View.VISIBLE);
        }
    }


    private void loadGameResult() {
        // The same int form goes into both the signed map and the request, so both carry one
        // value.
        int gameIdNum = StringUtil.parseIntOrDefaultMinus(gameId);
        Log.d("<rank>","loadGameResult: "+rankType);
        Map<String, String> map = new HashMap<>();
        // appSecret is part of the signed map but not of the request arguments; rankType is added
        // to the signature only when non-empty.
        map.put("appSecret", SignUtils.getAppSecret());
        map.put("gameId", "" + gameIdNum);
        map.put("score", "" + score);
        map.put("costTime", "" + costTime);
        if(!TextUtils.isEmpty(rankType)) {
            map.put("rankType", "" + rankType);
        }
        String sign = SignUtils.sign(map);

        ApiProvider.getBattleApi()
            .getSoloBattle(gameIdNum, score, costTime, rankType, sign)
            .enqueue(new ResultCallback(this));
    }

    /**
     * Static, so it holds no hidden reference to the outer activity; the activity is reached only
     * through ActivityCallback.getActivity.
     */
    private static class ResultCallback extends ActivityCallback {
        public ResultCallback(SingleBattleResultActivity target) {
            super(target);
            setLogEnabled(true);
        }

        @Override
        public void afterFailure(Object data, boolean localData) {
            handleEmpty((SingleGameBattleResult) data, localData);
        }

        @Override
        public void afterSuccess(Object data, boolean localData) {
            handleResult((SingleGameBattleResult) data, localData);
        }

        public void handleResult(SingleGameBattleResult result, boolean localData) {
            ((SingleBattleResultActivity) getActivity()).bindResult(result);
        }

        public void handleEmpty(SingleGameBattleResult result, boolean localData) {
        }
    }

}
