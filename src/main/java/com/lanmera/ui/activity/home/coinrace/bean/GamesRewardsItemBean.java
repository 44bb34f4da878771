package com.lanmera.ui.activity.home.coinrace.bean;

/**
 * 福利任务
 * 现在任务都属于福利任务了
 * <p>
 * 奖励体系
 */

public class GamesRewardsItemBean {
    // 0：仅展示，1：初始化，2：初始化能量未到时都为灰色，3：完成，4：待领取
    public static final int STATUS_INIT = 1; // 初始化，为灰色
    public static final int STATUS_INIT_2 = 2; // 能量为当前未满足，则为灰色
    public static final int STATUS_COMPLETED = 3; // 完成
    public static final int STATUS_NOT_TAKE = 4; // 还没有领取，则为黄色状态
    public int coin; // 奖励金币数
    public int winCnt; // 赢取局数
    public int currCnt; // 完成数量
    /**
     * GamesTaskView.parseRewards overwrites this field. Value 0 has no constant and is drawn
     * yellow, like 3 and 4.
     */
    public int curRewardSts; // 当前奖励状态，见上面的状态值
    public String taskId;
}
