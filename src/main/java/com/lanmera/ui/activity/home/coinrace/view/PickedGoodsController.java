/*
 * Builds a "picked goods" section from an inflated layout: a title row whose right title opens the
 * coin shop, and a goods view fed by bindGoods. The controller keeps the last bound GoodsBean so
 * the right-title click can use its coinMallUrl, and it hides the section when there is nothing to
 * show.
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

/**
 * 精选商品
 */
public class PickedGoodsController implements SecondTitleView.TitleClickListener {

    private Context context;
    private GoodsView goodsView;
    private SecondTitleView titleView;

    private View rootView;
    private GoodsBean goodsBean;

    public PickedGoodsController(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the caller must add getView() to a container itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_home_coin_picked_goods, null);
        goodsView = (GoodsView) rootView.findViewById(R.id.picked_goods);
        titleView = (SecondTitleView)rootView.findViewById(R.id.picked_title);
        titleView.setRightTilte(context.getString(R.string.all_goods));
        titleView.setOnTitleClickListener(this);
    }

    public void bindGoods(GoodsBean goodsBean) {
        // A null bean hides the section but keeps any previously bound bean, so the right-title
        // click still opens that earlier mall URL.
        if (goodsBean == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        this.goodsBean = goodsBean;
        titleView.setLeftTilte(goodsBean.title);

        List<GoodsItemBean> goodsList = goodsBean.goodsList;
        // The list reaches the goods view even when it is null or empty; visibility is decided
        // only afterwards.
        goodsView.setData(goodsList);

        if (goodsList == null || goodsList.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onTitleClick(int position) {
        //do nothing
    }

    @Override
    public void onRightTitleClick() {
        if (goodsBean != null) {
            CoinShopActivity.start(context, goodsBean.coinMallUrl);
        }
    }
}
