/*
 * Shows a horizontal strip of game reward tiers built from a JSON string. setData parses it with
 * parseRewards, which derives each tier's status and progress, then hands the list to
 * RewardAdapter, or hides the view when nothing parses. Binding a tier in status 4 marks it
 * completed and opens a dialog whose button claims the reward through the personal API. A
 * successful claim posts refresh events on EventBus.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.base.ApiProvider;
import com.lanmera.personal.model.ReceiveRewardResult;
import com.lanmera.ui.activity.home.coinrace.dialog.CoinGameDialog;
import com.lanmera.ui.activity.home.coinrace.model.EmptyModel;
import com.lanmera.ui.activity.home.coinrace.model.PowerCount;
import com.lanmera.ui.activity.home.coinrace.bean.GamesRewardsItemBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏任务界面
 */

public class GamesTaskView extends FrameLayout {
    private Context context;
    private RecyclerView recyclerView;
    private GamesTaskView.RewardAdapter adapter;

    public GamesTaskView(Context context) {
        this(context, null);
    }

    public GamesTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamesTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Null, empty or unparseable data hides the whole view; otherwise the view is shown and the
     * adapter's list is replaced.
     */
    public void setData(String data) {
        List<GamesRewardsItemBean> rewardsItemBeans = parseRewards(data);
        if (rewardsItemBeans != null && rewardsItemBeans.size() != 0) {
            setVisibility(VISIBLE);
            adapter.setNewData(rewardsItemBeans);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Expects an object with targetValue, finishValue, taskId, curRewardSts, canReceive and
     * confRewards. Any missing key makes a getter throw JSONException.
     */
    private List<GamesRewardsItemBean> parseRewards(String rewardData) {
        List<GamesRewardsItemBean> list = null;
        if (TextUtils.isEmpty(rewardData)) return list;

        try {
            JSONObject jsonObject = new JSONObject(rewardData);
            int targetValue = jsonObject.getInt("targetValue");// 目标完成数
            int finishValue = jsonObject.getInt("finishValue");
            String taskId = jsonObject.getString("taskId");
            int curRewardSts = jsonObject.getInt("curRewardSts"); // 状态
            int canReceive = jsonObject.getInt("canReceive");// 可领取
            // confRewards is read as text, and Gson turns it into the tier list.
            String rewardsJson = jsonObject.getString("confRewards");

            com.google.gson.Gson g = new com.google.gson.Gson();
            list = g.fromJson(rewardsJson, new com.google.common.reflect.TypeToken<List<GamesRewardsItemBean>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    // Every tier gets the shared taskId and starts from the server's curRewardSts;
                    // the rules below then adjust the status.
                    GamesRewardsItemBean rewardsItemBean = list.get(i);
                    rewardsItemBean.taskId = taskId;
                    rewardsItemBean.curRewardSts = curRewardSts;// 当前状态
                    // Example with canReceive 50 and tiers of 20, 50 and 100 coins: the 20 tier
                    // becomes STATUS_INIT, the 50 tier keeps the server status, and the 100 tier
                    // becomes STATUS_COMPLETED.
                    if (canReceive != 0) { // 有可领取的
                        if (canReceive > rewardsItemBean.coin) { // 可领取的金币数大于奖励数，则此位为1的
                            rewardsItemBean.curRewardSts = GamesRewardsItemBean.STATUS_INIT;
                        } else if (canReceive < rewardsItemBean.coin) { // 可领取小于奖励，为状态3
                            rewardsItemBean.curRewardSts = GamesRewardsItemBean.STATUS_COMPLETED;
                        }
                        // 相等时保留服务端给的状态
                    } else { // 没有可领取的
                        // With nothing to receive, only the win count decides. finishValue 3
                        // completes a tier that needs 2 wins, while a tier that needs 5 keeps the
                        // server status.
                        if (finishValue >= rewardsItemBean.winCnt) { // 完成数大于目标数量
                            rewardsItemBean.curRewardSts = GamesRewardsItemBean.STATUS_COMPLETED;
                        }
                    }

                    // Progress is capped at the tier target: finishValue 7 gives currCnt 5 for
                    // winCnt 5, and 7 for winCnt 10.
                    if (finishValue > rewardsItemBean.winCnt) { // 完成进度：服务端传递数，居然给超出了。。。。
                        rewardsItemBean.currCnt = rewardsItemBean.winCnt;
                    } else {
                        rewardsItemBean.currCnt = finishValue;
                    }
                }
            }

        } catch (JSONException e) {
            // Both exceptions can only arise before list is assigned, so either catch returns null
            // and setData hides the view.
            e.printStackTrace();
        } catch (com.google.gson.JsonParseException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Inflates view_home_coin_games_task and sets rv_games_task up as a horizontal list
     * (orientation 0). Nested scrolling is off, leaving scrolling to the enclosing view, and the
     * list is not focusable.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_home_coin_games_task, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_games_task);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // The adapter starts empty; rows appear only after setData.
        adapter = new GamesTaskView.RewardAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds one tier per row, keeping the Context to format strings, read colors and build the
     * claim dialog.
     */
    private static class RewardAdapter extends BaseQuickAdapter<GamesRewardsItemBean, BaseViewHolder> {
        private Context context;

        public RewardAdapter(Context context) {
            super(R.layout.item_home_game_task);
            this.context = context;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        protected void convert(BaseViewHolder helper, GamesRewardsItemBean item) {
            bindView(helper, item);
        }

        @SuppressLint("StringFormatMatches")
        protected void bindView(BaseViewHolder helper, GamesRewardsItemBean item) {
            TextView tvWinPower = helper.getView(R.id.tv_win_power);
            TextView tvWinCoin2 = helper.getView(R.id.tv_win_coin_2);
            TextView tvWinGold = helper.getView(R.id.tv_win_coin);
            ImageView ivGameArrow = helper.getView(R.id.iv_games_arrow);
            ImageView ivSelected = helper.getView(R.id.iv_coin_game_selected);


            // The format arguments are coin for both coin texts, and currCnt out of winCnt for the
            // progress text.
            tvWinGold.setText(context.getString(R.string.game_race_game_task_win_coin, item.coin)); // 标题
            tvWinPower.setText(context.getString(R.string.game_race_game_task_win_power, item.currCnt, item.winCnt));// 完成度
            tvWinCoin2.setText(context.getString(R.string.game_race_game_task_win_coin_2, item.coin)); // 箭头指向的金币

            // Statuses 1 and 2 draw grey with the plain arrow and hide the check mark. Every other
            // value, including 0, draws yellow and shows the check mark.
            if (item.curRewardSts == GamesRewardsItemBean.STATUS_INIT || item.curRewardSts == GamesRewardsItemBean.STATUS_INIT_2) { // 恢复能量或者初始化状态
                tvWinCoin2.setTextColor(context.getResources().getColor(R.color.color_999999));
                tvWinPower.setTextColor(context.getResources().getColor(R.color.color_999999));
                ivGameArrow.setImageResource(R.drawable.ic_double_arrow_2);
                ivSelected.setVisibility(View.INVISIBLE);
            } else { // 3: 领取，4：待领取 都属于可领取状态
                tvWinCoin2.setTextColor(context.getResources().getColor(R.color.color_ffbb00));
                tvWinPower.setTextColor(context.getResources().getColor(R.color.color_ffbb00));
                ivGameArrow.setImageResource(R.drawable.ic_double_arrow);
                ivSelected.setVisibility(View.VISIBLE);
            }

            // Arrow visibility is set in both branches because rows are recycled. The last
            // position hides its arrow, so 3 tiers show 2 arrows.
            if (helper.getAdapterPosition() == (getItemCount() - 1)) { // 最后一个，不显示箭头
                helper.getView(R.id.iv_games_arrow).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_games_arrow).setVisibility(View.VISIBLE);
            }

            // Status 4 opens the take dialog once; the tier then counts as completed, so binding the
            // row again does not open it again.
            if (item.curRewardSts == GamesRewardsItemBean.STATUS_NOT_TAKE) { // 待领取的先弹奖励，取消直接丢弃状态。同时刷新数据
                item.curRewardSts = GamesRewardsItemBean.STATUS_COMPLETED;
                showTakeDialog(item.winCnt, item.coin, item.taskId);
            }
        }

        /**
         * Shows a dialog with no image and no close button, with a message formatted from winCnt
         * and coin. Its right button, labelled coin_take, calls takeReward with this tier's taskId
         * and coin.
         */
        private void showTakeDialog(int winCnt, final int coin, final String taskId) {
            String msg = context.getString(R.string.game_race_add_coin, winCnt, coin);
            CoinGameDialog.Builder builder = new CoinGameDialog.Builder(context);
            builder.setShowImage(false)
                    .setShowClose(false)
                    .setContent(msg);
            builder.setRightText(context.getString(R.string.coin_take));
            builder.setRightListener(new CoinGameDialog.ClickListener() {
                @Override
                public void onClick2(View v) {
                    RewardAdapter.this.takeReward(taskId, coin);
                }
            });
            builder.build().show();
        }

        /**
         * 领取奖励，领取成功后刷新数据
         */
        private void takeReward(String taskId, final int coin) {
            // taskId must hold a decimal number, because Long.valueOf throws NumberFormatException
            // on anything else before a request is sent. The client info and the account token are
            // sent with the request.
            String clientInfo = MarioSdk.getClientInfo();
            String token = AccountManager2.getInstance().getToken();
            ApiProvider.getPersonalApi().receiveReward(Long.valueOf(taskId), clientInfo, token)
                    .enqueue(new Callback<ReceiveRewardResult>() {
                        @Override
                        public void onResponse(Call<ReceiveRewardResult> call, Response<ReceiveRewardResult> response) {
                            // On a successful claim, a toast is shown and an EmptyModel and a
                            // PowerCount carrying this tier's coin are handed on. A refused claim
                            // and the failure callback below do nothing.
                            if (response.body() == null || !response.body().isSuccess()) {
                                return;
                            }
                            Toast.makeText(context, context.getString(R.string.coin_take_success), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EmptyModel()); // 刷新数据
                            // count carries the claimed tier's coin value, the same coin that was
                            // passed in from showTakeDialog.
                            PowerCount powerCount = new PowerCount();
                            powerCount.count = coin;
                            EventBus.getDefault().post(powerCount); // 告诉首页，刷新游戏次数。位数
                        }

                        @Override
                        public void onFailure(Call<ReceiveRewardResult> call, Throwable t) {

                        }
                    });
        }
    }
}
