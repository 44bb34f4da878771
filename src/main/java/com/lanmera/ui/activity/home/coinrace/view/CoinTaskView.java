/*
 * Shows the coin tasks in a RecyclerView and handles the button on each row. setData hides the
 * section for a null bean or hands the task list to TaskAdapter, which picks the button text and
 * background from the task status. A button tap either claims the reward or opens the task's
 * route, and a claimed reward is announced on EventBus before a confirmation dialog appears. Claim
 * and click-report requests send the SDK client info and the account's token or user id.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.base.ApiProvider;
import com.lanmera.personal.model.ReceiveRewardResult;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.home.coinrace.bean.CoinTaskBean;
import com.lanmera.ui.activity.home.coinrace.bean.CoinTaskItemBean;
import com.lanmera.ui.activity.home.coinrace.dialog.CommonDialog;
import com.lanmera.ui.activity.home.coinrace.model.EmptyModel;
import com.lanmera.ui.activity.home.coinrace.model.PowerCount;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

// 金币赛页面的金币任务
public class CoinTaskView {

    private Context context;
    private View root;
    private SecondTitleView titleView;
    private RecyclerView recyclerView;
    private TaskAdapter adapter;

    public CoinTaskView(Context context) {
        this.context = context;
        init();
    }

    public View getView() {
        return root;
    }

    private void init() {
        root = LayoutInflater.from(context).inflate(R.layout.view_home_coin_task, null);
        titleView = root.findViewById(R.id.coin_task_title);
        recyclerView = root.findViewById(R.id.coin_task_recycler);

        // 设置RecyclerView样式
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off, so this list inside a scrolling page scrolls with its
        // parent instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Adds and removes animate over one second, so rows changed by setNewData fade in and out
        // slowly.
        defaultItemAnimator.setAddDuration(1000L);
        defaultItemAnimator.setRemoveDuration(1000L);
        recyclerView.setItemAnimator(defaultItemAnimator);
        adapter = new TaskAdapter(context);
        recyclerView.setAdapter(adapter);

        // The adapter shows this layout when the task list is empty or null.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_home_coin_task_empty, null);
        adapter.setEmptyView(emptyView);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                int id = view.getId();
                // The row is looked up by position at click time, so a stale position that returns
                // null ends the handler early.
                final CoinTaskItemBean item = (CoinTaskItemBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }

                switch (id) {
                    case R.id.tv_task_take:
                        // These are the same status codes as in bindTask: 3 claims the reward, 1
                        // or 2 opens the task page, and anything else does nothing.
                        if (item.status == CoinTaskItemBean.STATUS_COMPLETED) {
                            receiveReward(item);
                        } else if (item.status == 1 || item.status == 2) {
                            AppRouter.openRoute(item.taskUrl);
                            // linkType为1的任务需要上报点击
                            if (item.linkType == 1) {
                                reportTaskClick(item);
                            }
                        }
                    default:
                        break;
                }
            }
        });
    }

    // 点击任务上报
    private void reportTaskClick(CoinTaskItemBean item) {
        try {
            JSONObject reportObject = new JSONObject();
            reportObject.put("appKey", "XGAME");
            reportObject.put("clientInfo", MarioSdk.getClientInfo());
            reportObject.put("biz", "XGAME");
            reportObject.put("taskCode", item.taskCode);
            reportObject.put("uid", AccountManager2.getInstance().getUserId());
            reportObject.put("event", "event_task_click");

            JSONObject extra = new JSONObject();
            extra.put("passback", item.passback);
            reportObject.put("extra", extra.toString());
            MarioSdk.trackEvent(reportObject);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Claims the reward for taskId. On a body that reports success, it first posts EmptyModel,
     * then a PowerCount carrying the task's coin value, and then shows the dialog. A null body, an
     * unsuccessful result or a network failure does nothing, so the row keeps its status until the
     * next setData.
     */
    private void receiveReward(final CoinTaskItemBean item) {
        String clientInfo = MarioSdk.getClientInfo();
        String accessToken = AccountManager2.getInstance().getToken();
        ApiProvider.getPersonalApi().receiveReward(item.taskId, clientInfo, accessToken)
                .enqueue(new Callback<ReceiveRewardResult>() {
                    @Override
                    public void onResponse(Call<ReceiveRewardResult> call, Response<ReceiveRewardResult> response) {
                        if (response.body() == null || !response.body().isSuccess()) {
                            return;
                        }
                        EventBus.getDefault().post(new EmptyModel());
                        PowerCount count = new PowerCount();
                        count.count = item.coin;
                        EventBus.getDefault().post(count);

                        showTakeDialog(item);
                    }

                    @Override
                    public void onFailure(Call<ReceiveRewardResult> call, Throwable throwable) {
                    }
                });
    }


    // 点击领取弹窗
    private void showTakeDialog(CoinTaskItemBean item) {
        // The dialog is given no button texts and can't be cancelled, so tapping fl_coin_task_take
        // is the only way to close it.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_coin_task_take, null);
        final CommonDialog dialog = new CommonDialog.Builder(context).setContentView(view).setNegativeText("")
                .setPositiveText("").setCancelable(false).build();
        dialog.show();

        final TextView takedCoin = view.findViewById(R.id.tv_coin_task_taked_coin);
        FrameLayout takeLayout = view.findViewById(R.id.fl_coin_task_take);

        // Shows the task's coin value through the coin_game_add_coin resource.
        takedCoin.setText(context.getString(R.string.coin_game_add_coin, item.coin));

        takeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Hides the section for a null bean. Otherwise it clears the right title so that it is
     * invisible, and replaces all rows with taskList.
     */
    public void setData(CoinTaskBean bean) {
        if (bean == null) {
            root.setVisibility(View.GONE);
            return;
        }

        root.setVisibility(View.VISIBLE);
        titleView.setLeftTilte(bean.title);
        titleView.setRightTilte("");
        adapter.setNewData(bean.taskList);
    }

    /**
     * A raw BaseQuickAdapter whose items are cast to CoinTaskItemBean in convert. Any other item
     * type fails with a ClassCastException.
     */
    private static class TaskAdapter extends BaseQuickAdapter {

        private Context context;

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindTask(baseViewHolder, (CoinTaskItemBean) o);
        }

        public TaskAdapter(Context context) {
            super(R.layout.item_home_coin_task);
            this.context = context;
        }

        // 绑定游戏任务
        protected void bindTask(BaseViewHolder holder, CoinTaskItemBean bean) {
            holder.setText(R.id.tv_coin_task_value, context.getString(R.string.game_race_game_task_win_coin, bean.coin));
            holder.setText(R.id.tv_coin_task_des, bean.taskDesc);

            final TextView progress = holder.getView(R.id.tv_coin_task_progress);
            progress.setVisibility(View.VISIBLE);

            // The finished count is highlighted only while it differs from the target. For 3 of 5,
            // the first "3" in the text is coloured, and for 5 of 5 the text is left plain.
            String progressValue = context.getString(R.string.game_race_coin_task_progress, bean.finishValue, bean.targetValue);
            if (bean.finishValue != bean.targetValue) {
                holder.setText(R.id.tv_coin_task_progress,
                        highlight(String.valueOf(bean.finishValue), progressValue));
            } else {
                holder.setText(R.id.tv_coin_task_progress, progressValue);
            }

            // 状态3可领取，状态1或2去完成，其余为已领取
            TextView goTake = (TextView) holder.getView(R.id.tv_task_take);
            // Status 3 and the fallback state share the take background, so only the text tells
            // them apart.
            if (bean.status == CoinTaskItemBean.STATUS_COMPLETED) {
                goTake.setBackgroundResource(R.drawable.ic_coin_task_take);
                goTake.setText(context.getString(R.string.coin_take));
            } else if (bean.status == 1 || bean.status == 2) {
                goTake.setBackgroundResource(R.drawable.ic_coin_task_complete);
                goTake.setText(context.getString(R.string.coin_take_do));
            } else {
                goTake.setBackgroundResource(R.drawable.ic_coin_task_take);
                goTake.setText(context.getString(R.string.coin_taked));
            }

            // Registers the button as a child click, so taps reach onItemChildClick in init rather
            // than a listener on the view.
            holder.addOnClickListener(R.id.tv_task_take);
        }

        /**
         * Same rule as the highlight in CoinGamesView: an empty input gives an empty span, and
         * otherwise the first occurrence of src is coloured.
         */
        private SpannableString highlight(String src, String text) {
            SpannableString spannableString;
            if (TextUtils.isEmpty(src) || TextUtils.isEmpty(text)) {
                spannableString = new SpannableString("");
            } else {
                spannableString = new SpannableString(text);
                int start = text.indexOf(src);
                int end = start + src.length();
                ForegroundColorSpan span = new ForegroundColorSpan(
                        context.getResources().getColor(R.color.color_ff6a4e));
                spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
    }
}
