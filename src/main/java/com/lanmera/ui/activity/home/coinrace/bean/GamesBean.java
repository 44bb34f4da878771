/*
 * A sortable games section: the game list plus energy points, remaining ads, and reward data kept
 * as raw JSON objects.
 */
package com.lanmera.ui.activity.home.coinrace.bean;

import com.google.gson.JsonObject;

import java.util.List;

public class GamesBean extends SortBean {
    public String title;
    public List<GamesItemBean> gameList;
    public int power; // 当前能量点
    public int remainAds; // 剩余广告数量
    public JsonObject winReward; // 赢奖励
    public JsonObject shareRewards;
    public int shareWxSts; // 分享微信信息
}
