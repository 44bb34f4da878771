/*
 * Shows the home screen as one list of HomeItem rows, each bound to a view picked by the item's
 * type value. It keeps the rows of every tab in groupsByTab, and switchTab swaps one tab's rows
 * for another's in the shown data. Attached to a GridLayoutManager it uses three columns, with
 * two-line game items one column wide and all other rows full width, and adds a SpacingDecoration
 * that computes offsets for the narrow items.
 */
package com.lanmera.home2.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovo.common.display.DisplayUnits;
import com.lanmera.home2.items.HomeItem;
import com.lanmera.home2.views.DataBindable;
import com.lanmera.home2.views.Games2LItemView;
import com.lanmera.home2.views.GamesBannerView;
import com.lanmera.home2.views.GamesListView;
import com.lanmera.home2.views.GamesPrixView;
import com.lanmera.home2.views.GamesRankBottomView;
import com.lanmera.home2.views.GamesRankItemView;
import com.lanmera.home2.views.GamesRankTitleVIew;
import com.lanmera.home2.views.GamesTitleView;
import com.lanmera.home2.views.GamesTop3RankView;
import com.lanmera.home2.views.ZeroSizeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 游戏适配器
 */
public class HomeListAdapter extends BaseQuickAdapter<HomeItem, BaseViewHolder> {
    /**
     * Rows per tab, filled by putGroups and looked up by switchTab.
     */
    private final Map<TabType, List<HomeItem>> groupsByTab = new HashMap<>();
    /**
     * Last tab switched to; switchTab does nothing when asked for this tab again.
     */
    private TabType currentTab;

    @Override
    protected void convert(BaseViewHolder helper, HomeItem item) {
        bindItem(helper, item);
    }

    public HomeListAdapter() {
        super(null);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // With any other layout manager no spans or spacing are set.
        if(lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanCount(3);
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = 3;
                    ItemType type = getData().get(position).getItemType();
                    // A row without a type spans all three columns.
                    if(type == null) {
                        return spanSize;
                    }
                    switch (type) {
                        // Two-line game items take one of three columns, so three of them sit side
                        // by side.
                        case GAME_2L_ITEM:
                            spanSize = 1;
                            break;
                        default:
                            spanSize = 3;
                            break;
                    }
                    return spanSize;
                }
            });
            // Reads back the span count just set, 3, so the decoration's column math matches the
            // grid.
            int spanCount = ((GridLayoutManager) lm).getSpanCount();
            // Gives 20 design units at the outer column and 10 between columns, converted to
            // pixels.
            recyclerView.addItemDecoration(new SpacingDecoration(recyclerView, spanCount,
                    (int)DisplayUnits.designToPx(20), (int)DisplayUnits.designToPx(10)));
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(createItemView(parent.getContext(), viewType));
    }

    private View createItemView(Context context, int viewType) {
        View itemView = null;
        // Each view type value maps to one view class; an unknown value gets a ZeroSizeView.
        if (viewType == ItemType.GAME_2L_ITEM.getValue()) {
            itemView = new Games2LItemView(context);

        } else if (viewType == ItemType.GAME_COMMON_TITLE.getValue()) {
            itemView = new GamesTitleView(context);

        } else if (viewType == ItemType.GAME_RANK_TITLE.getValue()) {
            itemView = new GamesRankTitleVIew(context);

        } else if (viewType == ItemType.GAME_RANK_ITEM.getValue()) {
            itemView = new GamesRankItemView(context, R.layout.vw_games_rank_item, true);

        } else if (viewType == ItemType.GAME_SINGLE.getValue()) {
            itemView = new GamesListView(context);

        } else if (viewType == ItemType.GAME_RANk_TOP3.getValue()) {
            itemView = new GamesTop3RankView(context);

        } else if (viewType == ItemType.GAME_RANK_BOTTOM.getValue()) {
            itemView = new GamesRankBottomView(context);

        } else if (viewType == ItemType.GAME_PRIX.getValue()) {
            itemView = new GamesPrixView(context);

        } else if (viewType == ItemType.GAME_RESOURCE.getValue()) {
            itemView = new GamesBannerView(context);

        } else {
            itemView = new ZeroSizeView(context);
        }
        return itemView;
    }

    protected void bindItem(BaseViewHolder holder, HomeItem item) {
        // Only views implementing DataBindable receive the item; other views stay unbound.
        if (holder.itemView instanceof DataBindable) {
            ((DataBindable)holder.itemView).setData(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        HomeItem item = getItem(position);

        // A null item gives view type 0.
        return item != null ? item.getItemType().getValue() : 0;
    }

    /**
     * A null or empty map is ignored and the previous groups stay; otherwise every old tab entry
     * is replaced.
     */
    public void putGroups(Map<TabType, List<HomeItem>> currentGroups) {
        if(currentGroups != null && !currentGroups.isEmpty()) {
            groupsByTab.clear();
            groupsByTab.putAll(currentGroups);
        }
    }

    /**
     * Removes the from tab's rows from the shown data and appends the to tab's rows at the end,
     * leaving other rows in place; both tabs need rows in groupsByTab, or nothing changes,
     * currentTab included.
     */
    public void switchTab(TabType from, TabType to) {
        if(currentTab != to) {
            List<HomeItem> scroll = groupsByTab.get(from);
            List<HomeItem> top = groupsByTab.get(to);
            if(scroll != null && top != null) {
                getData().removeAll(scroll);
                getData().addAll(top);
                setCurrentTab(to);
                // The full refresh also fires SpacingDecoration's onChanged, which collects the
                // two-line items again so their columns match the new rows.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Changes only the marker without touching the data, so a later switchTab to this tab does
     * nothing.
     */
    public void setCurrentTab(TabType to) {
        currentTab = to;
    }
}
