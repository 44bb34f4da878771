/*
 * Shows a plain list of GamesBean rows, each drawn by a Games1LItemView created whatever the view
 * type, with its position shown as a rank.
 */
package com.lanmera.home2.utils;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.views.Games1LItemView;

/**
 * Description: 游戏适配器
 */
public class GamesListAdapter extends BaseQuickAdapter<GamesBean, BaseViewHolder> {

    private String rankType;

    @Override
    protected void convert(BaseViewHolder helper, GamesBean item) {
        bindGame(helper, item);
    }

    public GamesListAdapter() {
        super(null);
    }

    public void setRankType(String type) {
        rankType = type;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Games1LItemView itemView = new Games1LItemView(parent.getContext());

        return new BaseViewHolder(itemView);

    }

    /**
     * The rank is the adapter position plus one, so the first row shows 1 and is also flagged as
     * head; the rankType set through setRankType goes to every row bound later, while rows already
     * bound keep the old value until rebound.
     */
    protected void bindGame(BaseViewHolder holder, GamesBean item) {
        if (holder.itemView instanceof Games1LItemView) {
            ((Games1LItemView)holder.itemView).bindData(item, holder.getAdapterPosition()+1, rankType);
            ((Games1LItemView)holder.itemView).setIsHead(holder.getAdapterPosition() == 0);
        }
    }

}
