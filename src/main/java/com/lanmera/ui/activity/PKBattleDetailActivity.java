/*
 * Shows a PK game's detail screen. onCreate reads a game id, an optional real game URL and a
 * platform code from the launching intent, then fetches the detail through the battle API.
 * DetailCallback sends the response to hideLoading and then to either bindDetail or showLoadError.
 * bindDetail stores the result in the shared detail field, drops type-3 items, refreshes the list
 * and sends exposure statistics. The anonymous RecyclerView adapter reads only through getItemAt
 * and getItemTotal, so detail is its single data source, and its click handlers launch a game or
 * match through BattleLauncher or BattleNavigator depending on platform.
 */
package com.lanmera.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.bumptech.glide.Glide;
import com.google.common.collect.Maps;
import com.lanmera.account.ui.DialogHelper;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.ApiProvider;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.battle.model.PKBattleDetail;
import com.lanmera.battle.model.PKBattleDetailItem;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.IntentUtils;
import com.lanmera.common.util.Logger;
import com.lanmera.monitor.NetFlowMonitor;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.util.NumberStrings;
import com.lanmera.util.StringUtil;
import com.lanmera.util.dialog.operatedialog.SimpleDialog;

import java.util.Map;

/**
 * 功能:PK 游戏的详情页Activity
 */
public class PKBattleDetailActivity extends StatusBarActivity {
    private static final String TAG = "PKBattleDetailActivity";

    @BindView(R.id.img_game)
    ImageView mImgGame;
    @BindView(R.id.txt_rule)
    TextView mTxtRule;
    @BindView(R.id.recycler_battles)
    RecyclerView mRecyclerBattles;
    @BindView(R.id.swipe_battles)
    SwipeRefreshLayout mSwipeBattles;
    @BindView(R.id.back_title)
    TextView mBackText;

    /**
     * Created once in setupViews; it has no list of its own and reads detail on every call, so it
     * must be notified after detail changes.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Unbinder unbinder;
    /**
     * Latest accepted response; it stays null until the first successful load, which is why every
     * click handler, gotoRule2 and reportExposure check it first.
     */
    private PKBattleDetail detail;

    /**
     * Shown in onCreate before the first request; dismissed by hideLoading once a response
     * arrives, or by onDestroy.
     */
    private DialogHelper loadingDialog;

    /**
     * Game URL from the intent; whenever it is non-empty it is used instead of detail.getGameUrl()
     * for every launch.
     */
    private String realUrl;
    /**
     * Parsed from the string extra; 0 when the extra is missing or not numeric, and sent unchanged
     * to the detail API.
     */
    private int gameId;
    /**
     * 0 or 1, set from the intent URI by parsePlatform; it picks which launch call and which
     * statistics label each branch uses.
     */
    private int platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_battle_detail);
        unbinder = ButterKnife.bind(this);
        // Views and the adapter are set up before loadDetail starts, so the async response always
        // finds an adapter to notify.
        setupViews();
        Intent intent = getIntent();
        String tempGameId = IntentUtils.getStringExtra(intent, "gameId");
        realUrl = IntentUtils.getStringExtra(intent, "game_real_url");
        platform = parsePlatform(intent);
        Logger.debug(TAG, "onCreate() : intent - " + intent);
        Logger.debug(TAG, "onCreate() : gameId - " + tempGameId);
        Logger.debug(TAG, "onCreate() : supplier - " + platform);
        // Integer.valueOf throws on null or non-numeric text, so a missing extra or a value such
        // as "abc" leaves gameId at 0.
        try {
            gameId = Integer.valueOf(tempGameId);
        } catch (Exception e) {
            gameId = 0;
        }
        loadingDialog = new DialogHelper(this);
        loadingDialog.showDialog(R.string.bw_battle_loading);
        loadDetail();


        // A page view is sent only for platform 0 or 1, and it reports the raw string id from the
        // intent rather than the parsed gameId.
        if (isEgretMode()) {
            StatisticReporter.reportPageView("\u767d\u9e6d\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3", "READY", buildGameParams(tempGameId));
        } else if (initBackPressState()) {
            StatisticReporter.reportPageView("COCOS\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3", "READY", buildGameParams(tempGameId));
        }
        // Registers this activity's simple class name with a fixed page label in NetFlowMonitor.
        NetFlowMonitor.getInstance(getApplication()).putPageName(PKBattleDetailActivity.class.getSimpleName(),
                "\u767d\u9e6d\u6e38\u620f\u4e8c\u7ea7\u9875");
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume()");
        super.onResume();
        // Exposure is re-sent on every resume; before the first load detail is null, so nothing is
        // sent and bindDetail sends the first batch itself.
        reportExposure();
    }


    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound view fields, and the loading dialog is dismissed so it does
        // not outlive the activity.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        super.onDestroy();
    }

    /**
     * Maps the URI path to a platform code: the cocos detail path gives 1, and the plain detail
     * path, any other path or an intent without data all give 0.
     */
    private int parsePlatform(Intent intent) {
        int supplier = 0;
        Uri uri = intent.getData();
        if (uri != null) {
            String path = uri.getPath();
            if (TextUtils.equals(path, "/pkbattle/detail")) {
                supplier = 0;
            } else if (TextUtils.equals(path, "/pkbattle/cocos/detail")) {
                supplier = 1;
            }
        }
        return supplier;

    }

    private boolean isEgretMode() {
        return platform == 0;
    }

    private boolean initBackPressState() {
        return platform == 1;
    }

    /**
     * Both back views route to onBackPressed, and the rule text opens the rule page.
     */
    @OnClick({R.id.ic_back, R.id.txt_rule, R.id.rel_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
            case R.id.rel_back:
                onBackPressed();
                break;
            case R.id.txt_rule:
                gotoRule2();
                break;
            default: {

            }
        }
    }

    /**
     * Every exit, including the button of the load-error dialog, ends here: the activity finishes
     * with RESULT_OK and extra home_page_result_code set to 101 for the caller.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent();
        backIntent.putExtra("home_page_result_code", 101);
        setResult(RESULT_OK, backIntent);
        finish();
    }

    /**
     * Sends one exposure event for each item of type 1 or 2, keyed by its array index. The battle
     * type is Digits one or two on platform 0 and seven or eight on platform 1. Type-1 events
     * carry a null rule id and title, while type-2 events carry the item's id and title. Items of
     * other types send nothing.
     */
    private void reportExposure() {
        if (detail != null) {
            if (detail.getItems() == null || detail.getItems().length == 0) {
                return;
            }
            PKBattleDetailItem[] items = detail.getItems();
            for (int i = 0; i < items.length; i++) {
                PKBattleDetailItem item = items[i];
                if (isEgretMode()) {
                    if (item.getItemType() == 1) {
                        StatisticReporter.reportExpose("EXPOSE",
                                String.valueOf(i),
                                "\u5f00\u59cb\u6e38\u620f\u6309\u94ae",
                                "btn",
                                null,
                                "\u767d\u9e6d\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                                "\u6e38\u620f\u5361\u7247",
                                buildRuleParams(String.valueOf(gameId), null, null, NumberStrings.Digits.one),
                                -1);
                    } else if (item.getItemType() == 2) {
                        StatisticReporter.reportExpose("EXPOSE",
                                String.valueOf(i),
                                "\u5f00\u59cb\u6e38\u620f\u6309\u94ae",
                                "btn",
                                null,
                                "\u767d\u9e6d\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                                "\u6e38\u620f\u5361\u7247",
                                buildRuleParams(String.valueOf(gameId), String.valueOf(item.getId()), item.getTitle(), NumberStrings.Digits.two),
                                -1);
                    }
                } else if (initBackPressState()) {
                    if (item.getItemType() == 1) {
                        StatisticReporter.reportExpose("EXPOSE",
                                String.valueOf(i),
                                "\u5f00\u59cb\u6e38\u620f\u6309\u94ae",
                                "btn",
                                null,
                                "COCOS\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                                "\u6e38\u620f\u5361\u7247",
                                buildRuleParams(String.valueOf(gameId), null, null, NumberStrings.Digits.seven),
                                -1);
                    } else if (item.getItemType() == 2) {
                        StatisticReporter.reportExpose("EXPOSE",
                                String.valueOf(i),
                                "\u5f00\u59cb\u6e38\u620f\u6309\u94ae",
                                "btn",
                                null,
                                "COCOS\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                                "\u6e38\u620f\u5361\u7247",
                                buildRuleParams(String.valueOf(gameId), String.valueOf(item.getId()), item.getTitle(), NumberStrings.Digits.eight),
                                -1);
                    }
                }
            }
        }

    }

    /**
     * Posted to the UI thread because it is called from the network callback.
     */
    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SimpleDialog dialog = new SimpleDialog(PKBattleDetailActivity.this);
                dialog.setMessage(getString(R.string.bw_battle_fail_common));
                dialog.setFirstButtonText(getString(R.string.bw_battle_fail_common_yes));
                dialog.setFirstAction("ACTION_RETURN");
                dialog.setFirstButtonStyle(1);
                dialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {

                    @Override
                    public void onSimpleButtonClick(String action) {
                        if (TextUtils.equals(action, "ACTION_RETURN")) {
                            onBackPressed();
                        }
                    }
                });
                // Not cancelable, so the single button, which leaves through onBackPressed, is the
                // only way to dismiss the dialog.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private void setupViews() {
        // Pull-to-refresh repeats the same request; hideLoading clears the spinner when the
        // response arrives.
        mSwipeBattles.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RelativeLayout itemView = null;
                LayoutInflater inflater = LayoutInflater.from(PKBattleDetailActivity.this);
                if (viewType == 1) {
                    itemView = (RelativeLayout) inflater.inflate(R.layout.layout_pk_battle_match_item, parent, false);
                } else if (viewType == 2) {
                    itemView = (RelativeLayout) inflater.inflate(R.layout.layout_pk_battle_coin_item, parent, false);
                } else if (viewType == 3) {
                    itemView = (RelativeLayout) inflater.inflate(R.layout.layout_pk_battle_item_ad, parent, false);
                } else {
                    itemView = (RelativeLayout) inflater.inflate(R.layout.layout_pk_battle_match_item, parent, false);
                }
                ItemViewHolder viewHolder = new ItemViewHolder(itemView);
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final PKBattleDetailItem item = getItemAt(position);
                if (item == null) {
                    return;
                }
                final int viewType = getItemViewType(position);
                if ((viewType == 1) || viewType == 2) {
                    TextView txtTitle = (TextView) holder.itemView
                            .findViewById(R.id.txt_title);
                    final Button btnJoin = (Button) holder.itemView
                            .findViewById(R.id.btn_join);
                    ImageView imgBattle = (ImageView) holder.itemView
                            .findViewById(R.id.ic_battle);

                    RelativeLayout relBody = (RelativeLayout) holder.itemView
                            .findViewById(R.id.rel_body);
                    TextView coinNumberTxt = (TextView) holder.itemView
                            .findViewById(R.id.coin_number);
                    TextView costCoinTxt = (TextView) holder.itemView
                            .findViewById(R.id.cost_coin);
                    txtTitle.setText(item.getTitle());

                    // Only coin rows fill the reward and cost labels, from the item's winner and
                    // ticket gold.
                    if (2 == viewType) {
                        coinNumberTxt.setText(getString(R.string.pk_item_award_coin, item.getWinnerGold()));
                        costCoinTxt.setText(getString(R.string.pk_item_cost_coin, item.getTicketGold()));
                    }
                    btnJoin.setText(R.string.pk_battle_join);
                    // The listener captures position, viewType and item at bind time. It does
                    // nothing until detail is loaded, and any platform other than 0 or 1 does
                    // nothing.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (detail == null) {
                                return;
                            }
                            if (isEgretMode()) {
                                if (viewType == 1) {
                                    // realUrl takes priority over the server URL whenever it is
                                    // non-empty; the same rule applies to all four launch calls.
                                    BattleLauncher.startGame(PKBattleDetailActivity.this, gameId,
                                            detail.getGameName(), TextUtils.isEmpty(realUrl) ? detail.getGameUrl() : realUrl);
                                    StatisticReporter.reportClick("CLICK",
                                            String.valueOf(position),
                                            "\u5f00\u59cb\u6e38\u620f\u6309\u94ae",
                                            "btn",
                                            "\u767d\u9e6d\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                                            "\u6e38\u620f\u5361\u7247",
                                            buildRuleParams(String.valueOf(gameId), null, null, NumberStrings.Digits.one));
                                } else if (viewType == 2) {
                                    // Platform 0 coin rows pass the item's id, title, winner gold
                                    // and ticket gold to launchMatch, along with a fixed 100.
                                    BattleLauncher.launchMatch(PKBattleDetailActivity.this, gameId,
                                            detail.getGameName(), TextUtils.isEmpty(realUrl) ? detail.getGameUrl() : realUrl, item.getId(), item.getTitle(), item.getWinnerGold(), item.getTicketGold(), 100);
                                    StatisticReporter.reportClick("CLICK",
                                            String.valueOf(position),
                                            "\u5f00\u59cb\u6e38\u620f\u6309\u94ae",
                                            "btn",
                                            "\u767d\u9e6d\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                                            "\u6e38\u620f\u5361\u7247",
                                            buildRuleParams(String.valueOf(gameId), String.valueOf(item.getId()), item.getTitle(), NumberStrings.Digits.two));
                                }
                            } else if (initBackPressState()) {
                                if (viewType == 1) {
                                    // Platform 1 calls also pass the game orientation from detail
                                    // and the "cocos" tag.
                                    BattleNavigator.startMatch2(PKBattleDetailActivity.this, gameId,
                                            detail.getGameName(), TextUtils.isEmpty(realUrl) ? detail.getGameUrl() : realUrl, detail.getGameOrient(), "cocos", 1);
                                    StatisticReporter.reportClick("CLICK",
                                            String.valueOf(position),
                                            "\u5f00\u59cb\u6e38\u620f\u6309\u94ae",
                                            "btn",
                                            "COCOS\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                                            "\u6e38\u620f\u5361\u7247",
                                            buildRuleParams(String.valueOf(gameId), null, null, NumberStrings.Digits.seven));
                                } else if (viewType == 2) {
                                    BattleNavigator.startCoinMatch(PKBattleDetailActivity.this, gameId,
                                            detail.getGameName(), TextUtils.isEmpty(realUrl) ? detail.getGameUrl() : realUrl, detail.getGameOrient(), item.getId(), item.getTitle(), item.getWinnerGold(), item.getTicketGold(), "cocos", 1);
                                    StatisticReporter.reportClick("CLICK",
                                            String.valueOf(position),
                                            "\u5f00\u59cb\u6e38\u620f\u6309\u94ae",
                                            "btn",
                                            "COCOS\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                                            "\u6e38\u620f\u5361\u7247",
                                            buildRuleParams(String.valueOf(gameId), String.valueOf(item.getId()), item.getTitle(), NumberStrings.Digits.eight));
                                }
                            }
                        }
                    };
                    // The same listener goes on the button and on the row body, so tapping either
                    // one starts the game.
                    btnJoin.setOnClickListener(onClickListener);
                    relBody.setOnClickListener(onClickListener);

                } else if (viewType == 3) {
                    TextView txtTitle = (TextView) holder.itemView
                            .findViewById(R.id.txt_title);
                    Button btnJoin = (Button) holder.itemView
                            .findViewById(R.id.btn_join);
                    ImageView imgBattle = (ImageView) holder.itemView
                            .findViewById(R.id.ic_battle);

                    txtTitle.setText(item.getTitle());
                    btnJoin.setText(R.string.pk_battle_wait);
                    btnJoin.setClickable(false);

                    String url = item.getImage();
                    if (!StringUtil.isBlank(url)) {
                        Glide.with(PKBattleDetailActivity.this).load(url).into(imgBattle);
                    }
                }


            }

            @Override
            public int getItemCount() {
                return getItemTotal();
            }

            @Override
            public int getItemViewType(int position) {
                // Returns the item's own type code, or -1 for a position with no item.
                PKBattleDetailItem item = getItemAt(position);
                if (item == null) {
                    return -1;
                } else {
                    return item.getItemType();
                }
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerBattles.setLayoutManager(linearLayoutManager);
        mRecyclerBattles.setAdapter(adapter);
        // Until detail is set getItemTotal returns 0, so this first notify draws an empty list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears both loading indicators, since the response may answer either the first load or a
     * pull-to-refresh.
     */
    private void hideLoading() {
        if (mSwipeBattles != null && mSwipeBattles.isRefreshing()) {
            mSwipeBattles.setRefreshing(false);
        }
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Enqueues the request asynchronously; the result comes back through DetailCallback.
     */
    private void loadDetail() {
        Logger.debug(TAG, "loadDetailData()");
        ApiProvider.getBattleApi().getPKBattleDetail(gameId).enqueue(new DetailCallback(this));
    }

    /**
     * Works in two passes. The first counts type-3 items, and the second copies the others in
     * order into an array of exactly that size. For example, types [1,3,2,3] give adCount 2 and a
     * new 2-slot array holding the type-1 and type-2 items. The passed object is changed through
     * setItems; when nothing is removed it is left as it was.
     */
    private void removeAdItems(PKBattleDetail pkBattleDetail) {
        if (pkBattleDetail == null || pkBattleDetail.getItems() == null || pkBattleDetail.getItems().length == 0) {
            return;
        }
        int adCount = 0;
        PKBattleDetailItem[] items = pkBattleDetail.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getItemType() == 3) {
                adCount++;
            }
        }
        if (adCount == 0) {
            return;
        }
        int index = 0;
        PKBattleDetailItem[] onlyGames = new PKBattleDetailItem[items.length - adCount];
        for (int i = 0; i < items.length; i++) {
            if (items[i].getItemType() != 3) {
                onlyGames[index] = items[i];
                index++;
            }
        }
        pkBattleDetail.setItems(onlyGames);
    }

    private void bindDetail(PKBattleDetail detail) {
        // Assigned before removeAdItems and the notify, so the adapter's getItemAt already sees
        // the filtered array when it rebinds.
        this.detail = detail;
        removeAdItems(detail);
        adapter.notifyDataSetChanged();
        if (this.detail != null) {
            // Falls back to a bundled drawable when the header image URL is blank.
            if (StringUtil.isBlank(this.detail.getImgUrl())) {
                mImgGame.setImageResource(R.drawable.pk_detail_img_game);
            } else {
                ImageLoader.with(this).load(this.detail.getImgUrl()).into(mImgGame);
            }
            // INVISIBLE keeps the rule link's space in the layout while hiding it when there is no
            // rule description.
            if (TextUtils.isEmpty(this.detail.getRuleDesc())) {
                mTxtRule.setVisibility(View.INVISIBLE);
            } else {
                mTxtRule.setVisibility(View.VISIBLE);
            }
        }
        reportExposure();
    }

    /**
     * Returns null instead of throwing when detail is missing or the position is out of range, and
     * both adapter methods rely on this.
     */
    private PKBattleDetailItem getItemAt(int position) {
        PKBattleDetailItem item = null;
        if (detail != null
                && detail.getItems() != null
                && position >= 0
                && position < detail.getItems().length) {
            item = detail.getItems()[position];
        }
        return item;
    }

    private int getItemTotal() {
        int count = 0;
        if (detail != null && detail.getItems() != null) {
            count = detail.getItems().length;
        }
        return count;
    }

    /**
     * Opens CommonWebViewActivity with getRuleDesc() and the rule title, and reports the same rule
     * description in the url slot of the click event.
     */
    private void gotoRule2() {
        if (detail == null) {
            Logger.debug(TAG, "gotoRule() : mPKBattleDetail null");
            return;
        }
        CommonWebViewActivity.startWithTitle(this, detail.getRuleDesc(), getResources().getString(R.string.bw_battle_rule_title));
        if (isEgretMode()) {
            StatisticReporter.reportClickWithUrl("CLICK",
                    null,
                    "\u6e38\u620f\u9875\u9762\u89c4\u5219\u6309\u94ae",
                    "btn",
                    detail.getRuleDesc(),
                    "\u767d\u9e6d\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                    null,
                    buildGameParams(detail.getGameId()));
        } else if (initBackPressState()) {
            StatisticReporter.reportClickWithUrl("CLICK",
                    null,
                    "\u6e38\u620f\u9875\u9762\u89c4\u5219\u6309\u94ae",
                    "btn",
                    detail.getRuleDesc(),
                    "COCOS\u6e38\u620f\u4e8c\u7ea7\u5165\u53e3",
                    null,
                    buildGameParams(detail.getGameId()));
        }

    }

    private Map<String, String> buildGameParams(String gameId) {
        Map<String, String> paramsMap = Maps.newHashMap();
        paramsMap.put("game_id", gameId);
        return paramsMap;
    }

    /**
     * A null rule id or title is stored as a null map value, since HashMap permits nulls.
     */
    private Map<String, String> buildRuleParams(String gameId, String ruleId, String ruleContent, String battleType) {
        Map<String, String> paramsMap = Maps.newHashMap();
        paramsMap.put("game_id", gameId);
        paramsMap.put("rule_id", ruleId);
        paramsMap.put("rule_title", ruleContent);
        paramsMap.put("battle_type", battleType);
        return paramsMap;
    }


    /**
     * Static, so it holds no implicit reference to the activity and reaches it through
     * getActivity() from ActivityCallback instead.
     */
    private static class DetailCallback extends ActivityCallback<PKBattleDetail> {

        public DetailCallback(PKBattleDetailActivity activity) {
            super(activity);
            setLogEnabled(true);
        }

        @Override
        public void afterSuccess(PKBattleDetail result, boolean success) {
            // Does nothing when the flag is false. A null result or an empty game id is treated as
            // a load error rather than bound.
            if (success) {
                Logger.debug(TAG, "onResponse() : result - " + result);
                ((PKBattleDetailActivity) getActivity()).hideLoading();
                if (result == null || TextUtils.isEmpty(result.getGameId())) {
                    ((PKBattleDetailActivity) getActivity()).showLoadError();
                } else {
                    ((PKBattleDetailActivity) getActivity()).bindDetail(result);
                }
            }
        }

        @Override
        public void afterFailure(PKBattleDetail result, boolean success) {
            // A failure hides loading and shows the error dialog, but only when the flag is true.
            if (success) {
                ((PKBattleDetailActivity) getActivity()).hideLoading();
                ((PKBattleDetailActivity) getActivity()).showLoadError();
            }
        }


    }

    /**
     * Only wraps the inflated row; onBindViewHolder finds each child view again on every bind.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(RelativeLayout itemView) {
            super(itemView);
        }
    }
}
