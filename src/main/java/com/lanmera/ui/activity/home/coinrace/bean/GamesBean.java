package com.lanmera.ui.activity.home.coinrace.bean;

import com.google.c.o;

import java.util.List;

/**
 * The game section holds the game list plus the power, remaining ad and reward fields.
 */
public class GamesBean extends SortBean {
    public String title;
    public List<GamesItemBean> gameList;
    public int power; // 当前能量点
    public int remainAds; // 剩余广告数量
    public o winReward; // 赢奖励
    public o shareRewards;
    public int shareWxSts; // 分享微信信息
}
