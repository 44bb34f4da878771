/*
 * Task summary; hasAwardsNotRecv is true only when success is set and rewardsToBeReceived exceeds
 * zero.
 */
package com.lanmera.home.model;

import com.lanmera.base.api.DataProtocol;

/**
 * Description:
 * 任务状态数据
 */

public class TaskStatus implements DataProtocol {
    protected boolean success;
    protected int rewardsToBeReceived;
    protected String summary;


    public boolean hasAwardsNotRecv(){
        return success && rewardsToBeReceived > 0;
    }

}
