/*
 * Shows a list of cash records with their grand total, loaded once on create from BattleRecordApi.
 * Views are bound first, then the request runs, and its callback switches between the list, an
 * empty view and a failure view. The loadFailed flag is shared between that callback and onClick,
 * so the bottom button reloads after a failure and otherwise closes the page. A loading dialog
 * appears only for reloads.
 */
package com.lanmera.battle.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmera.account.ui.DialogHelper;
import com.lanmera.ui.AppRouter;
import com.lanmera.base.api.Pack;
import com.lanmera.battle.record.api.BattleRecordApi;
import com.lanmera.battle.record.model.BattleRecordData;
import com.lanmera.common.api.ApiClient;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.statistic.event.StatisticEvent;
import com.lanmera.ui.activity.StatusBarActivity;

public class BattleRecordActivity extends StatusBarActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView grandTotalText;
    private TextView withdrawCashText;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private Button goToPlayGameButton;
    private ImageView emptyImage;
    private TextView emptyText;
    private BattleRecordAdapter adapter;
    private boolean loadFailed;
    private DialogHelper loadingDialog;

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battle_record_layout);
        // initViews must run before loadRecordData, because the callbacks write to the views and
        // the adapter that it assigns.
        initViews();
        loadRecordData();
    }

    private void loadRecordData() {
        // Asks for a page of 10 records; the second argument is sent as the loadMoreRecordId query
        // value.
        ApiClient.create(BattleRecordApi.class).getRecordData(10, "").enqueue(new ResultCallback<Pack<BattleRecordData>>() {
            @Override
            public void onSuccess(Pack<BattleRecordData> result) {
                handleSuccess(result);
            }

            @Override
            public void onFailure(Pack<BattleRecordData> result) {
                handleFailure(result);
            }

            public void handleSuccess(Pack<BattleRecordData> result) {
                hideLoading();
                loadFailed = false;
                // a successful reload replaces a previously shown failure view
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                BattleRecordData battleRecordData = result.data;
                // With no data or no recommend section the method returns early, so the adapter
                // keeps whatever list it held before.
                if (battleRecordData == null || battleRecordData.getRecommend() == null) {
                    showEmptyView();
                    return;
                } else {
                    // The total is shown with a yuan sign, so a cashTotal of 12 reads "￥12".
                    grandTotalText.setText("￥"+battleRecordData.getRecommend().getCashTotal());
                    // A zero total switches to the empty view but does not return, so setNewData
                    // below still runs while the list stays hidden.
                    if (battleRecordData.getRecommend().getCashTotal() == 0){
                        showEmptyView();
                    }
                }

                adapter.setNewData(battleRecordData.getRecommend().getCashList());
            }

            public void handleFailure(Pack<BattleRecordData> result) {
                hideLoading();
                // Setting the flag makes the button in the failure view trigger a reload in
                // onClick.
                loadFailed = true;
                showFailedView();
            }
        });
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        grandTotalText = (TextView) findViewById(R.id.grand_totle);
        withdrawCashText = (TextView) findViewById(R.id.withdraw_cash);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        goToPlayGameButton = (Button) findViewById(R.id.go_to_play_game);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyText = (TextView) findViewById(R.id.empty_text);
        // The adapter starts without data; rows arrive only through setNewData after a successful
        // load.
        adapter = new BattleRecordAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(itemClickListener);

        backButton.setOnClickListener(this);
        withdrawCashText.setOnClickListener(this);
        goToPlayGameButton.setOnClickListener(this);
    }

    /**
     * Hides the bottom button, so an empty result offers no way to reload from this view.
     */
    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.battle_record_empty_img);
        emptyText.setText(getResources().getString(R.string.no_data));
        goToPlayGameButton.setVisibility(View.GONE);
    }

    /**
     * Reuses the empty layout with the failure image and text, and relabels the bottom button for
     * reloading.
     */
    private void showFailedView() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.battle_record_failed_img);
        emptyText.setText(getResources().getString(R.string.weak_signal));
        goToPlayGameButton.setText(getResources().getString(R.string.load_again));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.withdraw_cash:
                AppRouter.openWithdraw();
                break;
            case R.id.go_to_play_game:
                // After a failure the same button retries, showing the loading dialog before the
                // new request; otherwise it just closes the page.
                if (loadFailed) {
                    showLoading();
                    loadRecordData();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        // The dialog is created on first use and reused for later reloads.
        if (loadingDialog == null)
            loadingDialog = new DialogHelper(this);
        loadingDialog.showDialog();
    }

    private void hideLoading() {
        // The null check is needed because the first load from onCreate runs without ever creating
        // the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    protected StatisticEvent getPageStatistic() {
        StatisticEvent statisticEvent = new StatisticEvent();
        statisticEvent.setTitle(getString(R.string.pv_my_battle_record_page));
        return statisticEvent;
    }
}
