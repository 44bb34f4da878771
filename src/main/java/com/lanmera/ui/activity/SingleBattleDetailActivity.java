/*
 * Shows the solo battle detail screen: a header image over a list of games, each with its best
 * score, level segments, an optional rank label and a start button. Each onResume and each
 * swipe-to-refresh requests the detail from the battle API. DetailCallback hands a non-null result
 * to bindDetail, which stores it in the detail field that the adapter reads through getGameDetail
 * and getGameCount; a failure or a null result stops the spinner and shows a dialog. Tapping a row
 * or its start button preloads that game and starts a battle of type 6 once loading ends, while
 * the statistic builders add the row position and game id to exposure and click records.
 */
package com.lanmera.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.bumptech.glide.Glide;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.AppConfig;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.XgameButton;
import com.lanmera.base.XgameImageView;
import com.lanmera.base.XgameLinearLayout;
import com.lanmera.base.XgameTextView;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.model.SoloBattleDetail;
import com.lanmera.battle.model.SoloBattleDetailLevel;
import com.lanmera.battle.model.SoloBattleGameDetail;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.Logger;
import com.lanmera.monitor.NetFlowMonitor;
import com.lanmera.preloadcache.DownloadTask;
import com.lanmera.statistic.StatisticCallback;
import com.lanmera.statistic.event.StatisticEvent;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.view.DownloadingProgress;
import com.lanmera.ui.view.SoloBattleSegView;
import com.lanmera.util.StringUtil;
import com.lanmera.util.dialog.operatedialog.SimpleDialog;
import com.lanmera.util.preload.GamePreloadHelper;
import com.lanmera.util.preload.PreloadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SingleBattleDetailActivity extends BaseActivity {

  /**
   * Built once when the class loads, from whatever base URL AppConfig returns at that moment.
   */
  private static String dailyRankingUrl =
      AppConfig.getBaseUrl() + "/act/xgame-task/index.html?#page=dailyRanking";
  @BindView(R.id.img_game) XgameImageView mImgGame;
  @BindView(R.id.recycler_battles) RecyclerView mRecyclerBattles;
  @BindView(R.id.swipe_battles) SwipeRefreshLayout mSwipeBattles;

  /**
   * Created by setupRecycler in onCreate, before onResume sends the first request, so bindDetail
   * always has an adapter to notify.
   */
  private RecyclerView.Adapter adapter;
  /**
   * Null until the first successful load; until then getGameCount returns 0 and the list stays
   * empty.
   */
  private SoloBattleDetail detail;
  private ArrayList<DownloadTask> downloadTasks = new ArrayList<>(4);

  private Unbinder unbinder;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_solo_battle_detail);
    // Must run before setupRecycler, which uses mSwipeBattles and mRecyclerBattles; both stay null
    // until ButterKnife fills them.
    unbinder = ButterKnife.bind(this);
    setupRecycler();
    // Registers a display name for this page, keyed by the class's simple name.
    NetFlowMonitor import_record =
        NetFlowMonitor.getInstance(getApplication());
    import_record.putPageName(SingleBattleDetailActivity.class.getSimpleName(), "单人赛二级页");
  }

  private void stopRefreshing() {
    // The null check covers a callback that arrives after onDestroy, because unbind sets
    // mSwipeBattles to null.
    if (mSwipeBattles != null && mSwipeBattles.isRefreshing()) {
      mSwipeBattles.setRefreshing(false);
    }
  }

  /**
   * Replacing the held detail is what the adapter picks up on its next pass. The header image
   * loads only when the background URL is non-blank, and it becomes clickable only when a weekly
   * board URL is also present. The method ends by starting resource preloads for the whole detail.
   */
  private void bindDetail(SoloBattleDetail detail) {
    this.detail = detail;
    if (!StringUtil.isBlankOrNullString(this.detail.getBackgroundUrl())) {
      Glide.with(this).load(this.detail.getBackgroundUrl()).into(mImgGame);
      if (!StringUtil.isBlankOrNullString(this.detail.getWeeklyBoardUrl())) {
        mImgGame.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Reads the detail field at click time, so it uses the latest loaded detail; userId
            // and pageRefreshable=1 are appended to the board URL's existing query before routing.
            Uri.Builder builder =
                Uri.parse(SingleBattleDetailActivity.this.detail.getWeeklyBoardUrl()).buildUpon();
            builder.appendQueryParameter("userId",
                StringUtil.longToString(AccountManager2.getInstance().getUserId()));
            builder.appendQueryParameter("pageRefreshable",StringUtil.intToString(1));
            AppRouter.openRoute(builder.build().toString());
          }
        });
        // Header clicks are recorded with only the battle type, through HeaderStatsBuilder.
        mImgGame.setClickItemBuilder(new HeaderStatsBuilder());
      }
    }
    // Rebinds every row, because the item array may have changed length or content.
    adapter.notifyDataSetChanged();

    GamePreloadHelper.preloadSoloBattle(detail);
  }

  /**
   * Shown on any load failure; the action string given to the first button is the one the listener
   * compares, so the two must change together.
   */
  private void initBackPressState() {
    SimpleDialog simpleDialog = new SimpleDialog(this);
    simpleDialog.setMessage(getString(R.string.bw_battle_fail_common));
    simpleDialog.setFirstButtonText(getString(R.string.bw_battle_fail_common_yes));
    simpleDialog.setFirstAction("ACTION_RETURN");
    simpleDialog.setFirstButtonStyle(1);
    simpleDialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {
      @Override public void onSimpleButtonClick(String action) {
        if (TextUtils.equals(action, "ACTION_RETURN")) {
          onBackPressed();
        }
      }
    });
    simpleDialog.setCancelable(false);
    simpleDialog.show();
  }

  @Override public void onResume() {
    super.onResume();
    // Reloads on every resume, so the list shows current scores whenever the screen comes back to
    // the foreground.
    loadDetailData2();
  }

  @Override protected void onDestroy() {
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroy();
  }

  @Override public StatisticEvent getPageStatistic() {
    return new StatisticEvent("单人赛二级入口");
  }

  /**
   * Asynchronous request; the result comes back through DetailCallback to bindDetail or to the
   * failure dialog.
   */
  private void loadDetailData2() {
    Logger.info("SingleBattleDetailActivity", "loadDetailData()");
    ApiProvider.getBattleApi().getSoloBattleDetail().enqueue(
        new DetailCallback(this));
  }

  /**
   * Returns null when there is no detail, no item array or the position is out of range, and
   * onBindViewHolder then leaves that row untouched.
   */
  private SoloBattleGameDetail getGameDetail(int position) {
    if (detail != null
        && detail.getItems() != null
        && position >= 0
        && position < detail.getItems().length) {
      return detail.getItems()[position];
    }
    return null;
  }

  private int getGameCount() {
    if (detail != null && detail.getItems() != null) {
      return detail.getItems().length;
    }
    return 0;
  }

  private void setupRecycler() {
    // A swipe sends the same request as onResume; both callback paths end the spinner through
    // stopRefreshing.
    mSwipeBattles.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadDetailData2();
      }
    });
    adapter = new RecyclerView.Adapter() {
      @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(SingleBattleDetailActivity.this);
        // Passing the parent with attach set to false gives the row layout params from the
        // RecyclerView without adding it to the parent twice.
        LinearLayout itemView = (LinearLayout) inflater.inflate(
            R.layout.layout_solo_battle_item, parent, false);
        return new BattleItemHolder(itemView);
      }

      @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views are looked up again on every bind, since BattleItemHolder holds no view
        // references.
        final SoloBattleGameDetail data = getGameDetail(position);
        if (data != null) {
          final View itemView = holder.itemView;
          final TextView gameName = (TextView) itemView.findViewById(R.id.game_name);
          final ImageView gameIcon = (ImageView) itemView.findViewById(R.id.game_icon);
          final TextView gameMaxSocre = (TextView) itemView.findViewById(R.id.max_score);
          final XgameButton startGame = (XgameButton) itemView.findViewById(R.id.start_game);
          final SoloBattleSegView scoreSeg = (SoloBattleSegView) itemView.findViewById(R.id.score_seg);
          final XgameTextView gameSort = (XgameTextView) itemView.findViewById(R.id.game_sort);
          final DownloadingProgress progressBar =
              (DownloadingProgress) itemView.findViewById(R.id.progress);
          final XgameLinearLayout body_1 =
              (XgameLinearLayout) itemView.findViewById(R.id.body_1);
          scoreSeg.setScoreAndLevels(
              data.getMaxScore(),
              data.getLevels());
          gameName.setText(data.getGameName());

          Glide.with(SingleBattleDetailActivity.this)
              .load(data.getGameIcon())
              .into(gameIcon);
          setMaxScoreText(gameMaxSocre, data.getMaxScore());
          updateStartButton(startGame, data);

          // One listener serves both the start button and the row body, so either tap starts the
          // same preload-then-launch flow.
          final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Starts at once when the game is already preloaded, otherwise once preloading ends.
              boolean preloadDone = GamePreloadHelper.preloadSoloGame(
                  data, progressBar, new PreloadCallback() {
                    @Override public void onPreloadFinished() {
                      // Battle type 6 matches the battle_type value that all three statistic
                      // builders report.
                      BattleLauncher.startBattle(SingleBattleDetailActivity.this, data, 6);
                    }
                  });
              if (preloadDone) {
                BattleLauncher.startBattle(SingleBattleDetailActivity.this, data, 6);
              }
            }
          };
          // The rank label appears only when the game has a daily board URL; INVISIBLE rather than
          // GONE keeps its space, so rows keep the same layout.
          if (!StringUtil.isBlankOrNullString(data.getDailyBoardUrl())) {
            gameSort.setVisibility(View.VISIBLE);
            gameSort.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                Logger.debug("SingleBattleDetailActivity", "click game sort");
                // Opens a fixed ranking page under the base URL with a white color, whatever daily
                // board URL the game carries.
                RankListActivity.startWithUrlAndColor(SingleBattleDetailActivity.this,
                    AppConfig.getBaseUrl() + "/act/game-task-v2/#/cashRanking",
                    Color.WHITE);
              }
            });
            gameSort.setClickItemBuilder(new RankStatsBuilder(position, data));
            int rank = data.getCurrentRank();
            // A rank from 1 to 9999 shows the rank text: rank 12 shows the rank string with 12,
            // while 0 or 10000 shows the generic board label.
            if (rank > 0 && rank <= 9999) {
              gameSort.setText(getString(R.string.game_rank, data.getCurrentRank()));
            } else {
              gameSort.setText(getString(R.string.game_board));
            }
          }  else {
            gameSort.setVisibility(View.INVISIBLE);
          }
          startGame.setOnClickListener(onClickListener);
          // A single builder instance answers both exposure and click records for the start button
          // and click records for the row body.
          GameItemStatsBuilder gameItemStatsBuilder =
              new GameItemStatsBuilder(position, data);
          startGame.setExposeItemBuilder(gameItemStatsBuilder);
          startGame.setClickItemBuilder(gameItemStatsBuilder);
          body_1.setOnClickListener(onClickListener);
          body_1.setClickItemBuilder(gameItemStatsBuilder);
        }
      }

      @Override public int getItemCount() {
        return getGameCount();
      }
    };

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerBattles.setLayoutManager(layoutManager);
    mRecyclerBattles.setAdapter(adapter);

    // Vertical divider between rows, drawn with the screen's own divider drawable instead of the
    // default.
    DividerItemDecoration i = new DividerItemDecoration( this, DividerItemDecoration.VERTICAL) ;

    Drawable verticalDrawable = ContextCompat.getDrawable(this, R.drawable.solo_battle_detail_item_divider);
    i.setDrawable(verticalDrawable) ;
    mRecyclerBattles.addItemDecoration(i);

    adapter.notifyDataSetChanged();
  }

  /**
   * Builds HTML with the label in black and the score in grey after two spaces; a score of 350
   * renders as the label followed by "  350".
   */
  private void setMaxScoreText(TextView gameMaxSocre, int score) {
    String text = "<font color=\"#000000\">" + getString(R.string.max_score)
        + "</font><font color=\"#999999\">  " + score + "</font>";
    gameMaxSocre.setText(Html.fromHtml(text));
  }

  /**
   * The threshold is the highest level minimum score. For example, levels with minimums 100, 300
   * and 200 give 300: a best score of 350 shows continue on the orange background, while 300 or
   * less shows start on the default one. With no levels it always shows start.
   */
  private void updateStartButton(Button startGame, SoloBattleGameDetail data) {
    SoloBattleDetailLevel[] levels = data.getLevels();
    int maxScore = 0;
    if (levels != null && levels.length > 0) {
      for (int i = 0; i < levels.length; i++) {
        SoloBattleDetailLevel level = levels[i];
        // The threshold starts at 0, so levels whose minimum is zero or negative never raise it.
        if (level.getLevelMinScore() > maxScore) {
          maxScore = level.getLevelMinScore();
        }
      }
      if (data.getMaxScore() > maxScore) {
        startGame.setText(getString(R.string.continue_game));
        startGame.setBackgroundResource(R.drawable.general_btn_orange_selector);
      } else {
        startGame.setText(getString(R.string.start_game));
        startGame.setBackgroundResource(R.drawable.abc_btn_default_mtrl_shape);
      }
    } else {
      startGame.setText(getString(R.string.start_game));
      startGame.setBackgroundResource(R.drawable.abc_btn_default_mtrl_shape);
    }
  }

  /**
   * Fills exposure and click records for a game row: stockId becomes the row position, and ext
   * carries battle_type 6 and the game id.
   */
  public class GameItemStatsBuilder implements StatisticCallback {

    public int position;
    public SoloBattleGameDetail detail;

    public GameItemStatsBuilder(int position, SoloBattleGameDetail detail) {
      this.position = position;
      this.detail = detail;
    }

    @Override public void onResult(StatisticRecord record, int event) {
      record.stockId = StringUtil.intToString(position);
      Map<String, String> ext = new HashMap<>(1);
      ext.put("battle_type", StringUtil.intToString(6));
      ext.put("game_id", detail.getGameId());
      record.ext = ext;
    }
  }

  /**
   * Header records carry only the battle type, with no stockId or game id.
   */
  public class HeaderStatsBuilder implements StatisticCallback {

    @Override public void onResult(StatisticRecord record, int event) {
      Map<String, String> ext = new HashMap<>(1);
      ext.put("battle_type", StringUtil.intToString(6));
      record.ext = ext;
    }
  }

  public class RankStatsBuilder implements StatisticCallback {

    public int position;
    public SoloBattleGameDetail detail;

    public RankStatsBuilder(int position, SoloBattleGameDetail detail) {
      this.position = position;
      this.detail = detail;
    }

    @Override public void onResult(StatisticRecord record, int event) {
      record.stockId = StringUtil.intToString(position);
      Map<String, String> ext = new HashMap<>(1);
      ext.put("battle_type", StringUtil.intToString(6));
      ext.put("game_id", detail.getGameId());
      int rank = detail.getCurrentRank();
      // Ranks outside 1 to 9998 are reported as -1: 120 stays 120, while 0 and 9999 both become
      // -1.
      if (rank <= 0 || rank >= 9999) {
        rank = -1;
      }
      ext.put("daily_ranking", StringUtil.intToString(rank));
      record.ext = ext;
    }
  }

  /**
   * Static, so it has no implicit reference to the activity; it reaches the activity only through
   * the instance passed to ActivityCallback and returned by getActivity.
   */
  private static class DetailCallback extends ActivityCallback {

    public DetailCallback(SingleBattleDetailActivity activity) {
      super(activity);
      setLogEnabled(true);
    }

    @Override public void afterSuccess(Object data, boolean alive) {
      onDetailLoaded((SoloBattleDetail) data);
    }

    @Override public void afterFailure(Object data, boolean alive) {
      // The failure payload is cast but not used, since onDetailFailed ignores its argument.
      onDetailFailed((SoloBattleDetail) data);
    }

    /**
     * A successful response with no body goes down the failure path, so the user gets the same
     * dialog as for a network error.
     */
    public void onDetailLoaded(SoloBattleDetail detail) {
      if (detail != null) {
        ((SingleBattleDetailActivity) getActivity()).bindDetail(detail);
        ((SingleBattleDetailActivity) getActivity()).stopRefreshing();
      } else {
        onDetailFailed(detail);
      }
    }

    /**
     * Stops the spinner first, then shows the dialog that offers a way back out of the screen.
     */
    public void onDetailFailed(SoloBattleDetail detail) {
      ((SingleBattleDetailActivity) getActivity()).stopRefreshing();
      ((SingleBattleDetailActivity) getActivity()).initBackPressState();
    }
  }

  private class BattleItemHolder extends RecyclerView.ViewHolder {

    public BattleItemHolder(LinearLayout itemView) {
      super(itemView);
    }
  }

  /**
   * Both back views leave the screen the same way, through onBackPressed.
   */
  @OnClick({ R.id.ic_back, R.id.rel_back, R.id.txt_rule }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ic_back:
      case R.id.rel_back:
        onBackPressed();
        break;
    }
  }
}
