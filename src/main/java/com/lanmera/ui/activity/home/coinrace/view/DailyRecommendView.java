/*
 * Shows the daily new-goods block, with a title bar over a GoodsView. setData keeps the bean and
 * fills the title and goods, then hides the block for a null bean or an empty goods list. The
 * right title opens the coin shop at the bean's coinMallUrl, and clicks on the left titles are
 * ignored.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.ui.activity.home.coinrace.CoinShopActivity;
import com.lanmera.ui.activity.home.coinrace.bean.GoodsBean;
import com.lanmera.ui.activity.home.coinrace.bean.GoodsItemBean;

import java.util.List;

// 每日上新
public class DailyRecommendView implements SecondTitleView.TitleClickListener {

    private Context context;
    private View root;
    private SecondTitleView titleView;
    private GoodsView goodsView;

    private GoodsBean goodsBean;

    public DailyRecommendView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        root = LayoutInflater.from(context).inflate(R.layout.view_home_coin_daily_recommend, null);
        goodsView = root.findViewById(R.id.daily_goods);
        titleView = root.findViewById(R.id.daily_title);

        // 设置事件监听
        titleView.setOnTitleClickListener(this);
    }

    public void setData(GoodsBean bean) {
        if (bean == null) {
            root.setVisibility(View.GONE);
            return;
        }

        // The bean is stored before the emptiness check, so the "more goods" link still works
        // while the block is hidden for an empty list.
        goodsBean = bean;
        titleView.setLeftTilte(goodsBean.title);
        titleView.setRightTilte(context.getString(R.string.more_goods));

        List<GoodsItemBean> beans = goodsBean.goodsList;
        // GoodsView receives the list even when it is null or empty; visibility is decided only
        // afterwards.
        goodsView.setData(beans);

        if (beans == null || beans.size() == 0) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
        }
    }

    public View getView() {
        return root;
    }

    @Override
    public void onTitleClick(int id) {
    }

    @Override
    public void onRightTitleClick() {
        // Before any non-null setData, goodsBean is null and the click is ignored.
        if (goodsBean != null) {
            CoinShopActivity.start(context, goodsBean.coinMallUrl);
        }
    }
}
