/*
 * Binds game entries to rank-style rows in a load-more list and reports an exposure record for
 * each row it binds. convert wraps each item in a RankItem for the row view and tags the record
 * with the section set through setStatSection.
 */
package com.lanmera.allgames.beans;

import android.view.ViewGroup;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanmera.base.LoadMoreFooterView;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.home2.items.RankItem;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.views.GamesRankItemView;
import com.lanmera.statistic.StatisticDispatcher;
import com.lanmera.statistic.event.StatisticRecord;

public class GamesListAdapter extends BaseQuickAdapter<GamesBean, BaseViewHolder> {

    private String mStatSection;

    public GamesListAdapter() {
        // Starts with no data; rows arrive later through setNewData and addData calls from the
        // page view.
        super(null);
        setLoadMoreView(new LoadMoreFooterView());
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets a new GamesRankItemView, so viewType is not used.
        GamesRankItemView itemView = new GamesRankItemView(parent.getContext(), R.layout.vw_games_rank_item2, false);
        return new BaseViewHolder(itemView);
    }

    public void setStatSection(String section) {
        mStatSection = section;
    }

    @Override
    protected void convert(BaseViewHolder helper, GamesBean item) {
        RankItem rankItem = new RankItem(item);
        ((GamesRankItemView) helper.itemView).setData(rankItem);
        // Runs on each bind, so a row scrolled back into view is reported again.
        trackExposeEvent(item);
    }

    private void trackExposeEvent(GamesBean item) {
        StatisticRecord record = new StatisticRecord.Builder()
                .setStockId(String.valueOf(item.getGameId()))
                .setStockName(item.getGameTitle())
                .setSection(mStatSection)
                .setPage("全部游戏页")
                .setStockType("game")
                .build();
        StatisticDispatcher.reportEvent(record);
    }

    @Override
    public void loadMoreFail() {
        // The base failure handling runs first, then a toast asks the user to check the network.
        super.loadMoreFail();
        ToastUtil.show(getRecyclerView().getContext(), R.string.please_check_net);
    }
}
