/*
 * Groups the coin page data: a mall link plus one section bean each for resources, tasks, games,
 * goods and recommended goods.
 */
package com.lanmera.ui.activity.home.coinrace.bean;

import com.lanmera.base.api.DataProtocol;

public class CoinResultBean implements DataProtocol {
    public String coinMallUrl; // 金币商城链接
    public ResourceBean resource; // 资源位
    public CoinTaskBean task; // 金币任务
    public GamesBean game; // 游戏
    public GoodsBean goods; // 商品
    public GoodsBean recommend; // 金币商城精选
}
