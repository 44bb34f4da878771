package com.lanmera.ui.activity.home.coinrace.bean;

import com.lanmera.base.api.DataProtocol;

/**
 * <p>
 * 当前活动的任务数据
 * 开始任务后，展示完成进度情况
 * 完成任务后，进行领取金币或者已领取
 * 拉新任务和点赞任务的完成方式不同
 * </p>
 */

public class CoinTaskItemBean implements DataProtocol {
    // 状态，1:领取任务 2：领取任务已有完成进度，3：领取任务完成（金币领取中），4：已领取金币（任务完成）
    public static final int STATUS_START = 1;
    public static final int STATUS_START_WITH_PROGRESS = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_TAKE = 4;

    // 金币任务type：1：转发跳去公众号领取金币； 2：点击跳去公众号，关注返回领取金币
    public final static int LIKE_TYPE_1 = 1;
    public final static int LIKE_TYPE_2 = 2;

    /**
     * status holds one of the four STATUS_ constants above, and linkType holds LIKE_TYPE_1 or
     * LIKE_TYPE_2.
     */
    public int taskId; // 任务id
    public String title; // 任务标题
    public String taskUrl; // 广告位链接地址
    public String passback; // 透传id，标记当前分页id 传进来直接用
    public String taskDesc; // 任务描述
    public String taskIcon; // 任务图标
    public String taskCode; // 任务code
    /**
     * finishValue is compared against targetValue to show progress; the two counts are kept as
     * separate fields.
     */
    public int finishValue; // 每日该任务完成次数
    public int targetValue;// 该任务可以完成的目标次数
    public int coin; // 任务可获得金币数量
    public int status; // 任务状态，见上面的状态值
    public int linkType; // 点赞任务，1: 跳转公众号里转发，跳到公众号领取；2: 点赞并关注公众号，领取任务；
}
