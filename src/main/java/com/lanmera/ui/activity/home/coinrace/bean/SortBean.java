/*
 * Base for each section bean: name holds one of the five NAME_ string tags below to say which
 * section a bean is, and index keeps the server's position.
 */
package com.lanmera.ui.activity.home.coinrace.bean;

import com.lanmera.base.api.DataProtocol;

public class SortBean implements DataProtocol {
    // 标记类型
    public static final String NAME_RESOURCE = "name_resource"; // 资源
    public static final String NAME_COIN_TASK = "name_coin_task"; // 金币任务
    public static final String NAME_GAME_RACE = "name_game_race"; // 做游戏，赚金币
    public static final String NAME_PICKED_GOODS = "name_picked_goods"; // 金币用来做什么
    public static final String NAME_RECOMMEND_GOODS = "name_recommend_goods"; // 精选商品

    public String name; // 参考上面的类型
    public int index; // 服务端的位置，创角不在意这个字段
}
