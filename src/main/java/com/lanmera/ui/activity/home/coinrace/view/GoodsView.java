/*
 * Shows goods as a three-column vertical grid. setData replaces the adapter's list, and
 * GoodsAdapter fills in the name, price, logo and tag for each cell. A tap on a cell's
 * rl_container opens that item's goodUrl through AppRouter.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.home.coinrace.bean.GoodsItemBean;
import com.lanmera.ui.activity.invite.view.FlowLayout;

import java.util.List;

/**
 * 金币商品
 */

public class GoodsView extends FrameLayout {
    private Context context;
    private GoodsAdapter adapter;
    private RecyclerView recyclerView;

    public GoodsView(Context context) {
        this(context, null);
    }

    public GoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears the grid.
     */
    public void setData(List<GoodsItemBean> goodsItemBeans) {
        if (goodsItemBeans != null) {
            adapter.setNewData(goodsItemBeans);
        }
    }

    private void init() {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new FlowLayout.FlowParams(FlowLayout.FlowParams.MATCH_PARENT, FlowLayout.FlowParams.WRAP_CONTENT));
        // The touch listener is added before the adapter exists. This works because it reads items
        // from the adapter handed to each callback, not from a field.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                int id = view.getId();
                // A null item is skipped; only rl_container clicks, registered in bindItem, open a
                // route.
                GoodsItemBean item = (GoodsItemBean) adapter.getItem(position);
                if (item != null) {
                    switch (id) {
                        case R.id.rl_container: // 商品容器
                            AppRouter.openRoute(item.goodUrl);
                            break;
                    }
                }
            }

            // Plain item taps are ignored.
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        addView(recyclerView);
        // Three columns with orientation 1 (vertical). Nested scrolling is off so the enclosing
        // view scrolls, and the grid is not focusable.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        adapter = new GoodsAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private static class GoodsAdapter extends BaseQuickAdapter<GoodsItemBean, BaseViewHolder> {
        private Context context;

        public GoodsAdapter(Context context) {
            super(R.layout.item_home_coin_goods);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsItemBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, GoodsItemBean item) {
            helper.addOnClickListener(R.id.rl_container); // 整个容器可点击
            // A null or empty title or cost is shown as empty text.
            helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.goodTitle) ? "" : item.goodTitle);
            helper.setText(R.id.tv_goods_price, TextUtils.isEmpty(item.cost) ? "" : item.cost);
            NetImageView logoImg = helper.getView(R.id.iv_goods_logo);
            // NetImageView ignores empty urls, so the logo is hidden when goodIcon is empty and
            // shown again when it is set, so recycled rows do not keep a stale logo.
            if (TextUtils.isEmpty(item.goodIcon)) logoImg.setVisibility(INVISIBLE);
            else {
                logoImg.setVisibility(VISIBLE);
                logoImg.setImageUrl(item.goodIcon);
            }
            NetImageView tagImg = helper.getView(R.id.iv_goods_tag); // 标签图
            // Unlike the logo, which uses INVISIBLE and keeps its space, the tag uses GONE, so an
            // untagged cell gives up the tag's space. It is set back to VISIBLE for recycled rows
            // that have a tag.
            if (TextUtils.isEmpty(item.tagUrl)) tagImg.setVisibility(GONE);
            else {
                tagImg.setVisibility(VISIBLE);
                tagImg.setImageUrl(item.tagUrl);
            }
        }
    }
}
