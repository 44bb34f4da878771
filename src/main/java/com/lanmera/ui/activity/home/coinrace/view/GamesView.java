/*
 * Lays out games as a three-column vertical grid inside this frame. setData records each game in
 * GameCache and replaces the adapter's list. Tapping a cell's fl_content records that game again
 * and opens its gameUrl through AppRouter. GameAdapter fixes each cell's height and fills in the
 * title, player count and icon, while SpacingDecoration pads cells sideways.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.GameCache;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.home.coinrace.bean.GamesItemBean;
import com.lanmera.ui.activity.invite.view.FlowLayout;

import java.util.List;

/**
 * 游戏界面，绘制全部是一样的全部是直接传进去的数据列表
 */

public class GamesView extends FrameLayout {
    private Context context;
    private GameAdapter adapter;
    private RecyclerView recyclerView;

    public GamesView(Context context) {
        this(context, null);
    }

    public GamesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setData(List<GamesItemBean> list) {
        if (list != null) {
            for (GamesItemBean gamesItemBean :
                    list) {
                GameCache.getInstance().addGameItem(gamesItemBean);
            }
            adapter.setNewData(list);
        }
    }

    private void init() {
        // The RecyclerView is built in code rather than inflated, and it is the frame's only
        // child.
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new FlowLayout.FlowParams(FlowLayout.FlowParams.MATCH_PARENT, FlowLayout.FlowParams.WRAP_CONTENT));
        addView(recyclerView);
        // Three columns with orientation 1 (vertical): for example, 7 games fill three rows of 3,
        // 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the enclosing view does the scrolling; the grid is also made
        // not focusable.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            // Taps on a whole cell do nothing; only the child clicks registered in bindItem react.
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                int id = view.getId();
                GamesItemBean item = (GamesItemBean) adapter.getItem(position);
                if (item != null) {
                    GameCache.getInstance().addGameItem(item);
                    // Only fl_content is handled; clicks from any other child id fall through the
                    // switch.
                    switch (id) {
                        case R.id.fl_content: // 游戏按钮
                            AppRouter.openRoute(item.gameUrl);
                            break;
                    }
                }
            }
        });

        recyclerView.addItemDecoration(new SpacingDecoration(context)); // 间距
        adapter = new GameAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds one game per cell. The three view fields are overwritten on every bind, so they refer
     * only to the most recently bound cell.
     */
    private static class GameAdapter extends BaseQuickAdapter<GamesItemBean, BaseViewHolder> {
        private Context context;
        private int itemHeight;
        private TextView titleView;
        private TextView peopleView;
        private ImageView iconView;

        public GameAdapter(Context context) {
            super(R.layout.vw_games_2l_item);
            this.context = context;
            // 158dp is converted to pixels once and used as every cell's height.
            itemHeight = DensityUtil.dpToPx(context, 158f);
        }

        @Override
        protected void convert(BaseViewHolder helper, GamesItemBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, final GamesItemBean item) {
            FrameLayout contentView = helper.getView(R.id.fl_content);
            // A new LayoutParams replaces whatever the layout file set, forcing full width and the
            // fixed height on each bind.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            contentView.setLayoutParams(layoutParams);
            // Registers fl_content so its clicks reach the child-click path set up in init.
            helper.addOnClickListener(R.id.fl_content);
            titleView = helper.getView(R.id.tv_title);
            peopleView = helper.getView(R.id.tv_people);
            iconView = helper.getView(R.id.iv_img);

            titleView.setText(item.gameTitle);
            peopleView.setText(item.playerCnt);
            ImageLoader.with(context)
                    .load(item.gameIcon).into(iconView);
        }
    }

    /**
     * 间距装饰类
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private Context context;
        private int spacing;

        public SpacingDecoration(Context context) {
            this.context = context;
            spacing = DensityUtil.dpToPx(context, 5f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each cell gets 5dp on its left and right and nothing above or below. Neighbouring
            // cells end up 10dp apart, and the outer cells sit 5dp from the grid edge.
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
