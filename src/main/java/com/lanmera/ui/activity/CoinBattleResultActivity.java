/*
 * Shows the outcome of a coin battle read from the BattleManager2 singleton, styles the page as a
 * win or a loss, and offers replay, return to the game list, sharing and a rewarded video ad.
 * onCreate binds the views and reads the result, battle type and room id from the singleton before
 * updateResultView uses them. Every button listener goes through handleClick, which dispatches by
 * view id. A video ad runs through AdsManager with adListener; when it reports a reward,
 * requestCoinReward calls the battle API with the room id, and CoinRewardCallback feeds the
 * response into updateAfterWatchAd. Analytics parameter maps are rebuilt from the singleton on
 * each report.
 */
package com.lanmera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.google.common.collect.Maps;
import com.lanmera.advertisement.manager.AdsManager;
import com.lanmera.advertisement.provider.AdCallback;
import com.lanmera.base.ApiProvider;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.battle.model.WatchADResult;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.invite.share.InviteCallback;
import com.lanmera.util.StatConst;
import com.lanmera.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CoinBattleResultActivity extends StatusBarActivity implements InviteCallback.ShareListener {

    private static final String logTag = CoinBattleResultActivity.class.getSimpleName();
    /**
     * 获胜情况
     * 3:获胜
     */
    private String result;
    /**
     * Read once in onCreate; playAgain uses 2, 100 and 8 to pick a launcher, and the parameter
     * builders map only 2 and 8 to a battle_type label.
     */
    private int battleType;
    /**
     * Needed by requestCoinReward; when it is null or empty, no reward request is sent.
     */
    private String roomId;

    private TextView watchVideoButton;
    /**
     * Rewarded-ad listener. onAdReady hands the track id to AdsManager, and onAdRewarded starts
     * the server reward request; start and failure are only logged, so after a failed ad the watch
     * button stays usable.
     */
    private AdCallback adListener = new AdCallback() {
        @Override
        public void onAdReady(String s) {
            Log.i(logTag, "onAdsReady + trackId" + s);
            AdsManager.getInstance().onTrackIdReady(s);
        }

        @Override
        public void onAdStart(String s) {
            Log.i(logTag, "onAdsStart");
        }

        @Override
        public void onAdRewarded(String s) {
            Log.i(logTag, "onAdsCompleted");
            requestCoinReward();
        }

        @Override
        public void onAdFailed(String s) {
            Log.i(logTag, "onAdsError");
        }
    };

    private TextView tryAgainButton;
    private ImageView starImage;
    private ImageView backgroundImage;
    private RelativeLayout watchVideoContainer;
    private ImageView backButton;
    private TextView resultText;
    private TextView coinNumberText;
    private TextView resultDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(logTag, "onCreate()");
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setColor(this, 0);
        this.setContentView(R.layout.activity_coin_result2);

        resultDesc = (TextView) this.findViewById(R.id.battle_result_des);
        tryAgainButton = (TextView) findViewById(R.id.try_again_btn);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });
        starImage = (ImageView) findViewById(R.id.battle_result_star);
        coinNumberText = (TextView) this.findViewById(R.id.battle_result_coin_number);
        backgroundImage = (ImageView) this.findViewById(R.id.battle_result_bg);
        resultText = (TextView) this.findViewById(R.id.battle_result_text);
        // result and battleType must be set before updateResultView runs and before any click,
        // because every branch below compares against these fields.
        result = BattleManager2.getInstance().getBattleResult();
        battleType = BattleManager2.getInstance().getBattleType();

        watchVideoContainer = (RelativeLayout) findViewById(R.id.watch_video_container);
        watchVideoButton = (TextView) findViewById(R.id.watch_video);
        watchVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });

        Logger.info(logTag, "onCreate mResult = " + result);
        Intent intent = this.getIntent();
        // The room id comes from the singleton, not from intent extras; the intent is only checked
        // for presence.
        if (intent != null) {
            this.roomId = BattleManager2.getInstance().getRoomId();
        }
        updateResultView();

        // This runs after battleType is set, so buildBaseParams can add the battle_type label to
        // the page-view event.
        StatisticReporter.reportPageView("游戏结果页", "READY", this.buildBaseParams());
    }

    /**
     * Sends the battle context (type, rule and game ids, rule title) to AdsManager, with the ints
     * converted through StringUtil. The click report uses the button's current text as its label.
     */
    private void watchVideo() {
        Map<String, String> map = new HashMap<>();
        map.put("battle_type", StringUtil.intToString(battleType));
        map.put("rule_id", StringUtil.intToString(BattleManager2.getInstance().getRuleId()));
        map.put("rule_title", BattleManager2.getInstance().getRuleTitle());
        map.put("game_id", StringUtil.intToString(BattleManager2.getInstance().getGameId()));

        AdsManager.getInstance().showAds(this, adListener, map);
        StatisticReporter.reportClick("CLICK", null, watchVideoButton.getText().toString(),
                "btn", "金币场结果页", null, buildAnalyticsParams());

    }

    /**
     * Only "3" counts as a win; any other value, null included, takes the lose branch. A win
     * formats getCoinWin into coin_result_win, and a loss formats getCoinLose into
     * coin_result_lose, each with matching colour, star, background and caption.
     */
    private void updateResultView() {
        if ("3".equals(result)) {
            resultDesc.setText(R.string.coin_battle_title_win);
            coinNumberText
                    .setText(getString(R.string.coin_result_win, BattleManager2.getInstance().getCoinWin()));
            coinNumberText.setTextColor(getResources().getColor(R.color.color_coin_battle_result_win));
            starImage.setImageResource(R.drawable.battle_result_star_win);
            backgroundImage.setImageResource(R.drawable.battle_result_bg_win);
            resultText.setBackgroundResource(R.drawable.coin_battle_result_text_win_bg);
            resultText.setText(getString(R.string.coin_battle_result_con_got));
        } else {
            resultDesc.setText(R.string.coin_battle_title_lose);
            coinNumberText.setText(
                    getString(R.string.coin_result_lose, BattleManager2.getInstance().getCoinLose()));
            coinNumberText
                    .setTextColor(getResources().getColor(R.color.color_coin_battle_result_lose));
            starImage.setImageResource(R.drawable.battle_result_star_lose);
            backgroundImage.setImageResource(R.drawable.battle_result_bg_lose);
            resultText.setBackgroundResource(R.drawable.coin_battle_result_text_lose_bg);
            resultText.setText(getString(R.string.coin_battle_result_lose));

        }
        Logger.debug(logTag, "WinCoinNum text size1:" + coinNumberText.getTextSize());
    }

    /**
     * Shared dispatcher for the click listeners. Ids not listed here are ignored.
     */
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                backToGameCenter();
                break;
            case R.id.share_btn:
                shareResult();
                break;
            case R.id.watch_video:
                watchVideo();
                break;
            case R.id.try_again_btn:
                playAgain();
                break;
            default:
                break;
        }
    }

    /**
     * Takes every launch argument from the singleton, passing getGameUrl as customerId and
     * getGameOrient as humanNum. The click label depends on whether result is "3". Types 2 and 100
     * go to BattleLauncher.launchMatch; type 8 goes to BattleNavigator.startCoinMatch with "cocos"
     * and the battle mode. Any other type launches nothing but still reports the click and
     * finishes.
     */
    private void playAgain() {
        int gameId = BattleManager2.getInstance().getGameId();
        String customerId = BattleManager2.getInstance().getGameUrl();
        int humanNum = BattleManager2.getInstance().getGameOrient();
        int ruleId = BattleManager2.getInstance().getRuleId();
        String ruleTitle = BattleManager2.getInstance().getRuleTitle();
        int coinWin = BattleManager2.getInstance().getCoinWin();
        int coinLose = BattleManager2.getInstance().getCoinLose();
        String gameName = BattleManager2.getInstance().getGameName();

        if ("3".equals(result)) {
            StatisticReporter.reportClick("CLICK", "ImmeAgain", "趁热再来一局", "btn", "金币场结果页", "金币场结果页", buildAnalyticsParams());
        } else {
            StatisticReporter.reportClick("CLICK", "FanPan", "我要翻盘", "btn", "金币场结果页", "金币场结果页", buildAnalyticsParams());
        }
        if (battleType == 2 || battleType == 100) {
            BattleLauncher.launchMatch(this, gameId, gameName, customerId, ruleId, ruleTitle, coinWin, coinLose, battleType);
        } else if (battleType == 8) {
            BattleNavigator.startCoinMatch(this, gameId, gameName, customerId, humanNum, ruleId, ruleTitle, coinWin, coinLose, "cocos", BattleManager2.getInstance().getBattleMode());
        }
        // Runs whatever the battle type, so this result page is removed from the back stack.
        finish();
    }

    private void shareResult() {
        // 进入分享画面
        AppRouter.openInvite();
        StatisticReporter.reportClick("CLICK", "share", "分享赚金币", "btn", "金币场结果页", "金币场结果页", buildAnalyticsParams());
    }


    /**
     * Opens the game-list route and then finishes. The click report after finish() still runs,
     * because finish only asks for the activity to be destroyed and then returns.
     */
    private void backToGameCenter() {
        AppRouter.openRoute("xgame://lanmera.com/home?page=gameList");
        finish();
        StatisticReporter.reportClick("CLICK", "BackGameCenter", "返回游戏大厅", "btn", "金币场结果页", "金币场结果页", buildAnalyticsParams());
    }


    /**
     * Reports a separate share event for types 3, 4 and 1; any other type reports nothing.
     */
    @Override
    public void onShare(int shareType) {
        if (shareType == 3) {
            StatisticReporter.reportClick("SHARE", "WechatShare", "微信好友", "btn", "金币场结果页", "分享模块",
                    buildAnalyticsParams());
        } else if (shareType == 4) {
            StatisticReporter.reportClick("SHARE", "MomentShare", "微信朋友圈", "btn", "金币场结果页", "分享模块",
                    buildAnalyticsParams());
        } else if (shareType == 1) {
            StatisticReporter.reportClick("SHARE", "QQShare", "QQ好友", "btn", "金币场结果页", "分享模块",
                    buildAnalyticsParams());
        }
    }


    /**
     * Same keys as buildBaseParams plus play_mode and game_name. battle_type is left out for types
     * other than 2 and 8, for example 100. String.valueOf turns a null rule title into the text
     * "null".
     */
    private Map<String, String> buildAnalyticsParams() {
        Map<String, String> params = Maps.newHashMap();
        params.put("game_id", Integer.toString(BattleManager2.getInstance().getGameId()));
        if (battleType == 2) {
            params.put("battle_type", StatConst.BattleType.HUMAN_AI);
        }
        if (battleType == 8) {
            params.put("battle_type", StatConst.BattleType.ROBOT_AI_NEW);
        }
        params.put("play_mode", "对战模式");
        params.put("game_name", BattleManager2.getInstance().getGameName());
        params.put("rule_id", String.valueOf(BattleManager2.getInstance().getRuleId()));
        params.put("rule_title", String.valueOf(BattleManager2.getInstance().getRuleTitle()));


        return params;
    }

    private Map<String, String> buildBaseParams() {
        Map<String, String> params = Maps.newHashMap();
        params.put("game_id", Integer.toString(BattleManager2.getInstance().getGameId()));
        if (battleType == 2) {
            params.put("battle_type", StatConst.BattleType.HUMAN_AI);
        }
        if (battleType == 8) {
            params.put("battle_type", StatConst.BattleType.ROBOT_AI_NEW);
        }
        params.put("rule_id", String.valueOf(BattleManager2.getInstance().getRuleId()));
        params.put("rule_title", String.valueOf(BattleManager2.getInstance().getRuleTitle()));

        return params;
    }

    /**
     * Static nested callback that reaches the activity through ActivityCallback's getActivity
     * instead of an implicit outer reference. Both paths act only when the success flag is true.
     * The success path passes the response on so the coin text is updated; the failure path passes
     * null, so only the button and background change.
     */
    private static class CoinRewardCallback extends ActivityCallback {

        public CoinRewardCallback(CoinBattleResultActivity activity) {
            super(activity);
            this.setLogEnabled(true);
        }

        public void onAdRewarded(WatchADResult watchADResult, boolean success) {
            if (success) {
                ((CoinBattleResultActivity) getActivity()).updateAfterWatchAd(true, watchADResult);
            }
        }

        public void onAdRewardedWithoutResult(WatchADResult watchADResult, boolean success) {
            if (success) {
                ((CoinBattleResultActivity) getActivity()).updateAfterWatchAd(true, null);
            }
        }

        @Override public void afterSuccess(Object o, boolean success) {
            onAdRewarded((WatchADResult) o, success);
        }

        @Override public void afterFailure(Object data, boolean success) {
            onAdRewardedWithoutResult((WatchADResult) data, success);
        }
    }


    /**
     * Called from adListener.onAdRewarded, so the server is asked for the reward only after the ad
     * reports one.
     */
    public void requestCoinReward() {
        if (!TextUtils.isEmpty(roomId)) {
            ApiProvider.getBattleApi().finishWhatAD(roomId).enqueue(new CoinRewardCallback(this));
        }
    }


    /**
     * Disabling the button stops this page from asking for a second reward. For result "1" the
     * caption and colour switch to the win style. The coin text is replaced only when a response
     * is given: getAddCoin 50 fills coin_result_win with 50.
     */
    private void updateAfterWatchAd(boolean adFinished, WatchADResult watchADResult) {
        if (adFinished) {
            watchVideoButton.setEnabled(false);
            watchVideoContainer.setBackgroundResource(R.drawable.coin_battle_result_watch_video_after_bg);
            if ("1".equals(result)) {
                resultText.setText(getString(R.string.coin_battle_result_con_got));
                coinNumberText.setTextColor(getResources().getColor(R.color.color_coin_battle_result_win));
            }
        }
        if (watchADResult != null) {
            coinNumberText.setText(getString(R.string.coin_result_win, watchADResult.getAddCoin()));
        }
    }


}
