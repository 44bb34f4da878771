/*
 * Shows one championship round: the user's score, rank, round time and remaining tickets, plus
 * today's round times and prize rows. Each onResume asks the presenter for the guide data.
 * onGuideLoaded then binds it and stores guideInfo, which every click handler reads and which
 * makes them do nothing, or only track, while it is null. Exchanging tickets goes through a
 * SimpleDialog whose confirm button calls exchangeTicket, and reportPageStatistic or
 * onExchangeFailed closes it. Starting a game disables the start button until onStartGameResult or
 * onStartGameFailed enables it again. Time and prize rows are inflated only when first needed,
 * reused on later loads, and hidden when there is nothing left to show in them.
 */
package com.lanmera.championship.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.mvp.base.LoadDataView;
import com.lanmera.base.mvp.base.MvpActivity;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.model.SoloBattleGameDetail;
import com.lanmera.championship.rank.AllRankActivity;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.activity.CommonWebViewActivity;
import com.lanmera.util.dialog.operatedialog.SimpleDialog;
import com.lanmera.util.transform.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameGuideActivity extends MvpActivity implements GameGuideContract.View2 {

    private ImageView headerBg;
    private ImageView themeImage;
    private ImageView backButton;
    private ImageView aboutGameButton;
    private View allRankingView;
    private View exchangeView;

    private TextView myScoreView;
    private TextView myRankingView;
    private TextView curGameTimeView;
    private TextView remindTimesView;
    private TextView startGameView;
    private TextView exchangeInfoView;

    private ViewGroup prizeLayout;
    private ViewGroup gameTimesLayout;

    /**
     * Null until the first onGuideLoaded and replaced on every reload; after a successful exchange
     * its ticket count is updated in place rather than reloaded.
     */
    private GameGuideInfo guideInfo;
    /**
     * Two views per inflated time row, in order, so list index i shows todayRounds entry i;
     * created in bindTimeRows only when a non-null round arrives.
     */
    private List<TextView> timeViews;
    /**
     * One holder per inflated prize row; list index i shows rewardInfo entry i.
     */
    private List<PrizeRowHolder> prizeRowViews;
    /**
     * Created with the activity; reportPageStatistic binds this instance to the view.
     */
    private GameGuideContract.Presenter presenter = new GameGuidePresenter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initLoadView, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_game_guide);
        StatusBarUtils2.setStatusBar(this);
        initLoadView();
    }

    @Override
    public View.OnClickListener getRetryListener() {
        // Retry simply repeats the guide request that onResume makes.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GameGuideActivity.this.presenter != null) {
                    presenter.loadDefaultAds();
                }
            }
        };
    }

    @Override
    public LoadDataView getLoadView() {
        return (LoadDataView) this.findViewById(R.id.load);
    }

    @Override
    protected void reportPageStatistic(MvpActivity.PresenterBinder presenterBinder) {
        presenterBinder.bind(this.presenter, this);
    }

    @Override
    public void initLoadView() {
        super.initLoadView();
        this.myScoreView = (TextView) this.findViewById(R.id.my_score);
        this.myRankingView = (TextView) this.findViewById(R.id.my_ranking);
        this.allRankingView = this.findViewById(R.id.all_ranking);
        this.allRankingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllRankActivity.start(GameGuideActivity.this);
                trackRankClick();
            }
        });
        this.curGameTimeView = (TextView) this.findViewById(R.id.cur_game_time);
        this.remindTimesView = (TextView) this.findViewById(R.id.ramind_times);
        this.exchangeView = this.findViewById(R.id.exchange);
        this.exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking calls run even when the dialog is not shown because the guide has
                // not loaded; buildStatParams then sends an empty map.
                showExchangeDialog();
                trackExchangeMoreClick();
                trackExchangeDialogReady();
            }
        });
        this.startGameView = (TextView) this.findViewById(R.id.start_game);
        this.startGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the guide has loaded. With zero or fewer tickets, only a toast is
                // shown and no request is sent.
                if (guideInfo == null) {
                    return;
                }
                if (guideInfo.getTicketCount() <= 0) {
                    ToastUtil.show(GameGuideActivity.this, getString(R.string.no_coin));
                } else {
                    // The button stays disabled and relabelled until onStartGameResult or
                    // onStartGameFailed restores it, so a second tap cannot send another check.
                    presenter.checkStartGame(guideInfo.getCurrentRoundId());
                    startGameView.setText(com.baiwan.pk.R.string.starting_game);
                    startGameView.setEnabled(false);
                    trackStartGameClick();
                }
            }
        });
        this.prizeLayout = (ViewGroup) this.findViewById(R.id.prize_layout);
        this.gameTimesLayout = (ViewGroup) this.findViewById(R.id.game_times_layout);
        this.headerBg = (ImageView) this.findViewById(R.id.header_bg);
        this.themeImage = (ImageView) this.findViewById(R.id.theme);
        this.backButton = (ImageView) this.findViewById(R.id.back);
        this.aboutGameButton = (ImageView) this.findViewById(R.id.about_game);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.aboutGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the game's rules page from gameRes; does nothing while the guide or its
                // game is missing.
                if (guideInfo != null && guideInfo.getGame() != null) {
                    CommonWebViewActivity.start(GameGuideActivity.this, guideInfo.getGame().getGameRes());
                    trackRuleClick();
                }
            }
        });
        this.exchangeInfoView = (TextView) this.findViewById(R.id.exchange_info);
        this.exchangeInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideInfo == null) {
                    return;
                }
                CommonWebViewActivity.start(GameGuideActivity.this, guideInfo.getRewardInfoUrl());
                trackPrizeRuleClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so data that changed while another activity
        // was on top is fetched again.
        this.presenter.loadDefaultAds();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Routes by the action strings that showExchangeDialog assigns to the two buttons; the strings
     * here must match those exactly.
     */
    private SimpleDialog.OnSimpleDialogButtonListener dialogListener = new SimpleDialog.OnSimpleDialogButtonListener() {
        @Override
        public void onSimpleButtonClick(String action) {
            //取消
            if ("Cancel".equals(action)) {
               if (exchangeDialog != null) {
                   exchangeDialog.dismiss();
               }
                trackExchangeCancelClick();
            } else if ("exchange".equals(action)) {
               // Both buttons are disabled and the dialog stays open until the response arrives,
               // so the exchange cannot be confirmed twice; the result callbacks dismiss it.
               presenter.exchangeTicket(guideInfo.getCurrentRoundId());
               if (exchangeDialog != null) {
                   exchangeDialog.updateSecondButtonText(getString(R.string.exchangeing));
                   exchangeDialog.setSecondButtonEnabled(false);
                   exchangeDialog.setFirstButtonEnabled(false);
               }
                trackExchangeConfirmClick();
            }
        }
    };

    /**
     * Holds only the most recent dialog, since each showExchangeDialog creates a new one; the
     * result callbacks dismiss this one.
     */
    private SimpleDialog exchangeDialog;
    private void showExchangeDialog() {
        // The cost and the round come with the guide: nothing to exchange before it has loaded.
        if (guideInfo == null) {
            return;
        }
        exchangeDialog = new SimpleDialog(this);
        // The ticket cost is formatted into the exchange_title string as text.
        exchangeDialog.setMessage(getString(R.string.exchange_title, "" + guideInfo.getTicketCost()));
        exchangeDialog.setListener(dialogListener);

        exchangeDialog.setFirstButtonText(getString(R.string.cancel_text));
        exchangeDialog.setFirstAction("Cancel");
        exchangeDialog.setFirstButtonStyle(0);

        exchangeDialog.setSecondAction("exchange");
        exchangeDialog.setSecondButtonText(getString(R.string.ensure_exchange));
        exchangeDialog.setSecondButtonStyle(1);

        exchangeDialog.show();
    }



    private void addTimeRow() {
        // Inflated with no parent and then added, so the row is appended after the rows already
        // present.
        View timeView = LayoutInflater.from(this).inflate(R.layout.item_game_guide_cur_day, null);
        this.gameTimesLayout.addView(timeView);
        // Adding both views in order keeps the mapping: row r holds list indexes 2r and 2r+1.
        TextView time1 = (TextView) timeView.findViewById(R.id.time1);
        timeViews.add(time1);
        TextView time2 = (TextView) timeView.findViewById(R.id.time2);
        timeViews.add(time2);
    }

    private void addPrizeRow() {
        View prizeView = LayoutInflater.from(this).inflate(R.layout.item_game_guide_prize_row, null);
        this.prizeLayout.addView(prizeView);
        // The holder starts with its row hidden; bindReward makes it visible.
        PrizeRowHolder prizeRowHolder = new PrizeRowHolder(prizeView);
        this.prizeRowViews.add(prizeRowHolder);
    }

    private void bindGuideInfo(GameGuideInfo guideInfo) {
        this.guideInfo = guideInfo;
        // Concatenating with "" selects setText(CharSequence); a bare int would be taken by
        // TextView as a resource id.
        this.myScoreView.setText("" + guideInfo.getScore());
        // A rank of -1 is shown as the no_rank string instead of the number.
        if (guideInfo.getRank() == -1) {
            this.myRankingView.setText(R.string.no_rank);
        } else {
            this.myRankingView.setText("" + guideInfo.getRank());
        }
        this.curGameTimeView.setText("" + guideInfo.getCurrentRoundTime());
        this.remindTimesView.setText("" + guideInfo.getTicketCount());
        // The default background is both the placeholder and the image used on error.
        ImageLoader.with(GameGuideActivity.this).load(guideInfo.getBackgroundUrl())
                .placeholder(R.drawable.ic_champion_default_bg)
                .error(R.drawable.ic_champion_default_bg)
                .into(headerBg);

        ImageLoader.with(themeImage.getContext())
                .load(guideInfo.getTitleUrl())
                .transform(new RoundedCornersTransform(themeImage.getContext(), 11, RoundedCornersTransform.CornerType.LEFT_TOP_AND_TOP_RIGHT))
                .error(R.drawable.ic_cham_banner_default)
                .into(themeImage);
        // Rows are bound after the header fields, then the start button exposure is reported with
        // the new round id.
        bindTimeRows(guideInfo);
        bindPrizeRows(guideInfo);
        trackExposeStartButton();
    }


    @Override
    public void onGuideLoaded(GameGuideInfo guideInfo) {
        bindGuideInfo(guideInfo);
        // Tracked after binding so that buildStatParams already sees this guide's round id and
        // game.
        trackPageReady();
    }

    @Override
    public void initBackPressState() {

    }

    @Override
    public void reportPageStatistic(ExchangeResult exchangeResult) {
        if (exchangeDialog != null) {
            exchangeDialog.dismiss();
        }
        if (exchangeResult.isSuccess()) {
            ToastUtil.show(GameGuideActivity.this, getString(R.string.exchange_success));
            guideInfo.setTicketCount(exchangeResult.getCurrentCount());
            remindTimesView.setText("" + guideInfo.getTicketCount());
            trackExchangeSuccess();
        } else {
            ToastUtil.show(GameGuideActivity.this, exchangeResult.getMessage());
        }
    }

    @Override
    public void onExchangeFailed(String errorMsg) {
        if (exchangeDialog != null) {
            exchangeDialog.dismiss();
        }
        // The error message is appended directly after the exchange_failed text.
        ToastUtil.show(GameGuideActivity.this, getString(R.string.exchange_failed) + errorMsg);
    }

    @Override
    public void onStartGameResult(StartGameResult result) {
        // A null result skips both the launch and the toast, but the button below is still
        // restored.
        if (result != null) {
            if (result.isSuccess()) {
                if (guideInfo.getGame() != null) {
                    SoloBattleGameDetail detail = new SoloBattleGameDetail();
                    detail.setGameUrl(guideInfo.getGame().getGameRealUrl());
                    detail.setGameId(guideInfo.getGame().getGameId() + "");
                    // The game URL and game id come from the loaded guide, and the current round
                    // id is passed along with them.
                    BattleLauncher.launch(GameGuideActivity.this, detail, 10, guideInfo.getCurrentRoundId());
                }
            } else {
                ToastUtil.show(GameGuideActivity.this, getString(R.string.start_game_failed, result.getMessage()));
            }
        }
        // Restored in every case, including after a successful launch, so the button works again
        // when the user returns.
        startGameView.setText(R.string.start_game);
        startGameView.setEnabled(true);
    }

    @Override
    public void onStartGameFailed(String errorMsg) {
        startGameView.setText(R.string.start_game);
        startGameView.setEnabled(true);
        ToastUtil.show(GameGuideActivity.this, getString(R.string.start_game_failed, errorMsg));
    }

    private void trackExposeStartButton() {
        // Like every track method, this sends buildStatParams, which holds jb_id only once the
        // guide has loaded.
        StatisticReporter.reportExpose("EXPOSE", null, "锦标赛开场开始按钮", "btn", "跳转链接", "锦标赛页", "锦标赛页", buildStatParams(), -1);
    }

    private void trackStartGameClick() {
        StatisticReporter.reportClick("CLICK", null, "锦标赛开场开始按钮", "btn", "锦标赛页", "锦标赛页", buildStatParams());
    }

    private void trackRankClick() {
        StatisticReporter.reportClick("CLICK", null, "锦标赛排名查看按钮", "btn", "锦标赛页", "锦标赛页", buildStatParams());
    }

    private void trackExchangeMoreClick() {
        StatisticReporter.reportClick("CLICK", null, "锦标赛兑换更多按钮", "btn", "锦标赛页", "锦标赛页", buildStatParams());
    }

    private void trackRuleClick() {
        StatisticReporter.reportClick("CLICK", null, "锦标赛规则按钮", "btn", "锦标赛页", "右上角", buildStatParams());
    }

    private void trackPrizeRuleClick() {
        StatisticReporter.reportClick("CLICK", null, "锦标赛奖品兑换规则按钮", "btn", "锦标赛页", "奖品信息", buildStatParams());
    }

    private void trackExchangeConfirmClick() {
        StatisticReporter.reportClick("CLICK", null, "锦标赛兑换确认按钮", "btn", "锦标赛购买兑换卡弹窗", "锦标赛购买兑换卡弹窗", buildStatParams());
    }

    private void trackExchangeCancelClick() {
        StatisticReporter.reportClick("CLICK", null, "锦标赛兑换取消按钮", "btn", "锦标赛购买兑换卡弹窗", "锦标赛购买兑换卡弹窗", buildStatParams());
    }

    private void trackPageReady() {
        Map<String, String> params = buildStatParams();
        // buildStatParams always returns a map, so in practice game_id is added only when the
        // guide and its game are both present.
        if (params != null && guideInfo != null && guideInfo.getGame() != null) {
            params.put("game_id", "" + guideInfo.getGame().getGameId());
        }
        StatisticReporter.reportPageView("锦标赛页", "READY", params);
    }

    private void trackExchangeDialogReady() {
        Map<String, String> params = buildStatParams();
        if (params != null && guideInfo != null && guideInfo.getGame() != null) {
            params.put("game_id", "" + guideInfo.getGame().getGameId());
            // amount is the ticket cost shown in the exchange dialog.
            params.put("amount", "" + guideInfo.getTicketCost());
        }
        StatisticReporter.reportPageView("锦标赛购买兑换卡弹窗", "READY", params);
    }

    private void trackExchangeSuccess() {
        Map<String, String> params = buildStatParams();
        if (params != null && guideInfo != null && guideInfo.getGame() != null) {
            params.put("game_id", "" + guideInfo.getGame().getGameId());
        }
        StatisticReporter.reportDiy("锦标赛机会兑换成功", "锦标赛事件", "锦标赛机会兑换成功", params);
    }

    private Map<String, String> buildStatParams() {
        // Starts with capacity 1 for jb_id; callers may add game_id and amount afterwards.
        Map<String, String> params = new HashMap<>(1);
        if (guideInfo != null) {
            params.put("jb_id", "" + guideInfo.getCurrentRoundId());
        }
        return params;
    }

    /**
     * Binds round times into reused views. Example: three rounds on the first load add two rows
     * (four views); views 0 to 2 get times and view 3 is hidden. If a later load has one round,
     * view 0 is rebound and views 1 to 3 are hidden.
     */
    private void bindTimeRows(GameGuideInfo guideInfo) {
        // A null list leaves the existing views exactly as they were.
        if (guideInfo.getTodayRounds() != null) {
            int lastIndex = -1;
            for (int index = 0; index < guideInfo.getTodayRounds().size(); index++) {
                GameGuideInfo.RoundTime roundTime = guideInfo.getTodayRounds().get(index);
                if (roundTime != null) {
                   if (this.timeViews == null) {
                       this.timeViews = new ArrayList<>();
                   }
                   // Views are added two at a time, but skipped null entries can leave the index
                   // further ahead, so rows are added until the index is covered.
                   while (index >= this.timeViews.size()) {
                       addTimeRow();
                   }
                   TextView timeView = this.timeViews.get(index);
                   if (timeView != null) {
                       timeView.setText(roundTime.getTime());
                       timeView.setVisibility(View.VISIBLE);
                   }
                   lastIndex = index;
                }
            }
            // hide the views after the last bound round
            if (this.timeViews != null) {
                // If no entry was non-null, lastIndex stays -1 and every existing view is hidden.
                for (int i = lastIndex + 1; i < this.timeViews.size(); i++) {
                    TextView timeView = this.timeViews.get(i);
                    if (timeView != null) {
                        timeView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Same scheme as bindTimeRows with one row per reward: extra rows are added as needed, and
     * rows after the last non-null reward are set GONE.
     */
    private void bindPrizeRows(GameGuideInfo guideInfo) {
        if (guideInfo.getRewardInfo() != null) {
            int lastIndex = -1;
            for (int index = 0; index < guideInfo.getRewardInfo().size(); index++) {
               GameGuideInfo.RankReward2 rankReward2 = guideInfo.getRewardInfo().get(index);
                if (rankReward2 != null) {
                   if (this.prizeRowViews == null) {
                       this.prizeRowViews = new ArrayList<>();
                   }
                   // A row is added for each missing index, so skipped null entries still leave
                   // the row index matching the list index.
                   while (index >= this.prizeRowViews.size()) {
                       addPrizeRow();
                   }
                   PrizeRowHolder prizeRowHolder = this.prizeRowViews.get(index);
                   if (prizeRowHolder != null) {
                       prizeRowHolder.bindReward(rankReward2);
                   }
                   lastIndex = index;
                }
            }
            // hide the rows after the last bound reward
            if (this.prizeRowViews != null) {
                for (int i = lastIndex + 1; i < this.prizeRowViews.size(); i++) {
                    PrizeRowHolder prizeRowHolder = this.prizeRowViews.get(i);
                    if (prizeRowHolder != null) {
                        prizeRowHolder.setRowVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Views of one prize row: the rank label and up to two reward icons with their descriptions.
     */
    private class PrizeRowHolder {

        View rootView;
        TextView rankView;
        ImageView prize1Icon;
        ImageView prize2Icon;
        TextView prize1Num;
        TextView prize2Num;

        public void setRowVisibility(int visibility) {
            if (this.rootView != null) {
                this.rootView.setVisibility(visibility);
            }
        }

        public void bindReward(GameGuideInfo.RankReward2 reward) {
            if (reward != null) {
                // The rank is a String here, so it is shown as text and not looked up as a
                // resource.
                this.rankView.setText(reward.getRank());
                if (reward.getReward() != null) {
                    int index = 0;
                    for (; index < reward.getReward().size(); index++) {
                       // Only the first two reward items are shown. With three items, items 0 and
                       // 1 fill the two slots and the third is ignored.
                       if (index == 2) {
                           break;
                       }
                       GameGuideInfo.RankReward2.RewardItem item = reward.getReward().get(index);
                       if (item != null) {
                           if (index == 0) {
                               ImageLoader.with(GameGuideActivity.this)
                                       .load(item.getIcon())
                                       .into(prize1Icon);
                               prize1Num.setText(item.getDesc());
                           } else if (index == 1) {
                               ImageLoader.with(GameGuideActivity.this)
                                       .load(item.getIcon())
                                       .into(prize2Icon);
                               prize2Num.setText(item.getDesc());
                           }
                       }
                    }
                }
                // The row becomes visible even when the reward list is null, showing only the
                // rank.
                this.rootView.setVisibility(View.VISIBLE);
            }
        }

        public PrizeRowHolder(View rootView) {
            // The row that gets shown or hidden is the child with id root1, not the inflated view
            // itself.
            this.rootView = rootView.findViewById(R.id.root1);
            this.rankView = (TextView) rootView.findViewById(R.id.rankings);
            this.prize1Icon = (ImageView) rootView.findViewById(R.id.prize1_img);
            this.prize2Icon = (ImageView) rootView.findViewById(R.id.prize2_img);
            this.prize1Num = (TextView) rootView.findViewById(R.id.prize1_num);
            this.prize2Num = (TextView) rootView.findViewById(R.id.prize2_num);
            this.rootView.setVisibility(View.GONE);
        }

    }
}
