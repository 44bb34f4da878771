/*
 * Shows the end-of-round screen of a championship: the player's own entry plus two other entries,
 * labelled last and next, from the loaded result. The static start method packs round id, game
 * detail, score and room id into extras that onIntentReceived reads back. onCreate binds the views
 * and asks the result presenter to load the round, and the presenter's callback fills the three
 * rows. The try-again button asks a second presenter whether the round can start, and its callback
 * launches a new battle or restores the button. Each button and the page view also send a
 * statistics event carrying room and round ids.
 */
package com.lanmera.championship.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.mvp.base.LoadDataView;
import com.lanmera.base.mvp.base.MvpActivity;
import com.lanmera.base.mvp.base.MvpActivity.PresenterBinder;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.model.SoloBattleGameDetail;
import com.lanmera.championship.guide.GameGuideContract;
import com.lanmera.championship.guide.GameGuidePresenter;
import com.lanmera.championship.guide.StartGameResult;
import com.lanmera.championship.rank.AllRankActivity;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.util.transform.CircleCrop2;

import java.util.HashMap;
import java.util.Map;

public class ResultActivity extends MvpActivity implements ResultContract.View2 {
    /**
     * Round id from the extras, -1 when absent; used for loading the result, restarting the game
     * and the jb_id statistic.
     */
    private int roundId;
    private SoloBattleGameDetail gameDetail;
    /**
     * Score handed in by the caller and shown in cur_score; kept apart from the score in the
     * loaded result, which goes to score1.
     */
    private int  gameScore;
    private String roomId;

    /**
     * Both presenters are created with the activity; the method below binds the result presenter
     * to this activity and the game starter to startCallback, so start outcomes reach that
     * callback rather than the activity.
     */
    private ResultContract.Presenter presenter = new ResultPresenter();
    private GameGuideContract.Presenter gameStarter = new GameGuidePresenter();
    private View backView;
    @Override
    protected void reportPageStatistic(PresenterBinder binder) {
        binder.bind(presenter, this)
                .bind(gameStarter, startCallback);
    }
    //result views
    private TextView gameNameText;
    private ImageView headerImage;
    private TextView scoreText;
    private TextView rankText;
    private TextView tryAgainButton;

    private TextView currentGameNameText;
    private TextView currentUserScoreText;
    private ImageView currentHeaderImage;
    private TextView currentRankText;

    private ImageView nextHeaderImage;
    private TextView nextScoreText;
    private TextView nextRankText;
    private TextView nextGameNameText;
    private TextView currentScoreText;
    private View goHomeButton;
    private View allRankingButton;

    /**
     * Does nothing when context is null; the four extra keys must match the ones read in
     * onIntentReceived.
     */
    public static void start(Context context,int roundId,SoloBattleGameDetail gameDetail,int gameScore,String roomId){
        if (context != null) {
            Intent i = new Intent(context, ResultActivity.class);
            i.putExtra("round_id", roundId);
            i.putExtra("game_info",gameDetail);
            i.putExtra("game_SCORE",gameScore);
            i.putExtra("game_roomid",roomId);
            context.startActivity(i);
        }
    }
    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Missing extras fall back to -1 for the round and 0 for the score, while gameDetail and
        // roomId stay null, which reportPageReady and buildStatParams tolerate.
        this.roundId = intent.getIntExtra("round_id",-1);
        gameDetail = intent.getParcelableExtra("game_info");
        gameScore = intent.getIntExtra("game_SCORE",0);
        roomId = intent.getStringExtra("game_roomid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_result);
        StatusBarUtils2.setStatusBar(this);
        // The layout must be set before initLoadView, whose findViewById calls would otherwise
        // find nothing; the views are bound before loadResult so the result callback can fill
        // them.
        initLoadView();
        presenter.loadResult(roundId);
        // Sent once per creation, with game_id added only when a game detail was passed in.
        reportPageReady();
    }



    /**
     * Receives the outcome of checkStartGame, which the try-again button triggers.
     */
    private GameGuideContract.EmptyView  startCallback = new GameGuideContract.EmptyView(this){
        @Override
        public void onStartGameResult(StartGameResult result) {
            // On success a new battle starts for the same game and round and this screen closes;
            // otherwise the server message is shown in a toast. The button is reset in both
            // branches, undoing the disabled starting state set on click.
            if(result.isSuccess()){
                BattleLauncher.launch(ResultActivity.this,gameDetail,10,roundId);
                finish();
            } else {
                ToastUtil.show(ResultActivity.this,getString(R.string.start_game_failed,result.getMessage()));
            }
            tryAgainButton.setText(R.string.start_again);
            tryAgainButton.setEnabled(true);
        }

        @Override
        public void onStartGameFailed(String message) {
            tryAgainButton.setText(R.string.start_again);
            tryAgainButton.setEnabled(true);
            ToastUtil.show(ResultActivity.this,getString(R.string.start_game_failed,message));
        }
    };

    /**
     * Sends the click event with id 1 for the try-again button, with room and round ids; called
     * from that button's listener.
     */
    private void initBackPressState() {
        StatisticReporter.reportClick("CLICK", "1", "锦标赛结束页再来一局",
                "btn", "锦标赛结束页面", "锦标赛结束页面", buildStatParams());
    }

    /**
     * Click event with id 2, sent by the go-home button.
     */
    private void reportGoHomeClick() {
        StatisticReporter.reportClick("CLICK", "2", "锦标赛结束页返回大厅",
                "btn", "锦标赛结束页面", "锦标赛结束页面", buildStatParams());
    }

    /**
     * Click event with no id, sent by the all-ranking button.
     */
    private void reportAllRankClick() {
        StatisticReporter.reportClick("CLICK", null, "锦标赛结束页排名查看按钮",
                "btn", "锦标赛结束页面", "锦标赛结束页面", buildStatParams());
    }

    private void reportPageReady() {
        Map<String, String> map = buildStatParams();
        if (map != null && gameDetail != null) {
            map.put("game_id", gameDetail.getGameId());
        }
        StatisticReporter.reportPageView("锦标赛结束页面", "READY", map);
    }

    /**
     * Builds a fresh map on each call so callers can add keys to it. String concatenation turns a
     * null roomId into the text "null" and a missing round into "-1".
     */
    private Map<String, String> buildStatParams() {
        Map<String, String> m = new HashMap<>(1);
        m.put("room_id", roomId + "");
        m.put("jb_id", roundId + "");
        return m;
    }

    @Override
    public void reportPageStatistic(ResultInfo info) {
        if(info.getCurrentUser()!= null) {
            // The current row shows the caller's score in cur_score and the server's score in
            // score1.
            currentScoreText.setText(""+gameScore);
            // A rank of -1 leaves the rank text unchanged; a rank of 3 is shown as "3".
            if(info.getCurrentUser().getRank()!=-1) {
                currentRankText.setText("" + info.getCurrentUser().getRank());
            }
            Context c = currentHeaderImage.getContext();
            // Avatars are cropped to a circle and show the default avatar while loading or when
            // loading fails.
            ImageLoader.with(c).load(info.getCurrentUser().getAvatarUrl())
                    .transform(new CircleCrop2(c))
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .into(currentHeaderImage);
            currentGameNameText.setText(info.getCurrentUser().getNickName());
            currentUserScoreText.setText(""+info.getCurrentUser().getScore());

        }

        // Unlike the current row, the last and next rows show the rank without a -1 check, and
        // their name and score fields get a white background once filled.
        if(info.getLastUser()!=null){
            rankText.setText(""+info.getLastUser().getRank());
            gameNameText.setText(info.getLastUser().getNickName());
            scoreText.setText(""+info.getLastUser().getScore());
            final Context c = headerImage.getContext();
            ImageLoader.with(c).load(info.getLastUser().getAvatarUrl())
                    .transform(new CircleCrop2(c))
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .into(headerImage);
            gameNameText.setBackgroundColor(getResources().getColor(R.color.color_white));
            scoreText.setBackgroundColor(getResources().getColor(R.color.color_white));
        }

        if(info.getNextUser()!=null){
            nextRankText.setText(""+info.getNextUser().getRank());
            nextGameNameText.setText(info.getNextUser().getNickName());
            nextScoreText.setText(""+info.getNextUser().getScore());
            final Context c = nextHeaderImage.getContext();
            ImageLoader.with(c).load(info.getNextUser().getAvatarUrl())
                    .transform(new CircleCrop2(c))
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .into(nextHeaderImage);
            nextGameNameText.setBackgroundColor(getResources().getColor(R.color.color_white));
            nextScoreText.setBackgroundColor(getResources().getColor(R.color.color_white));
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public LoadDataView getLoadView() {
        return null;
    }

    @Override
    public void initLoadView() {
        super.initLoadView();
        // The back arrow closes the screen without sending a statistics event.
        backView = findViewById(R.id.rel_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //init result view
        currentScoreText = (TextView)findViewById(R.id.cur_score);
        rankText = (TextView) findViewById(R.id.rank);
        currentRankText = (TextView) findViewById(R.id.rank1);
        nextRankText = (TextView) findViewById(R.id.rank2);

        scoreText = (TextView) findViewById(R.id.score);
        currentUserScoreText = (TextView) findViewById(R.id.score1);
        nextScoreText = (TextView) findViewById(R.id.score2);

        gameNameText = (TextView) findViewById(R.id.game_name);
        currentGameNameText = (TextView) findViewById(R.id.game_name1);
        nextGameNameText = (TextView) findViewById(R.id.game_name2);

        headerImage = (ImageView) findViewById(R.id.header);
        currentHeaderImage = (ImageView) findViewById(R.id.header1);
        nextHeaderImage = (ImageView) findViewById(R.id.header2);
        //init buttons
        tryAgainButton = (TextView) findViewById(R.id.try_again);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks repeated start requests until startCallback enables
                // it again.
                gameStarter.checkStartGame(roundId);
                tryAgainButton.setEnabled(false);
                tryAgainButton.setText(R.string.starting_game);
                initBackPressState(); // 1 统计 点击再来一局
            }
        });

        goHomeButton = findViewById(R.id.go_home);
        goHomeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // finish() only schedules the close, so the statistics call after it still runs.
                finish();
                reportGoHomeClick(); //2 统计 是否回到大厅
            }
        });

        allRankingButton = findViewById(R.id.all_ranking);
        allRankingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full ranking on top of this screen, which stays open underneath.
                AllRankActivity.start(ResultActivity.this);
                reportAllRankClick();
            }
        });
    }

}
