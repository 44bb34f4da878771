/*
 * Base model for operation dialogs. It holds the shared scheduling fields: type, scene, time
 * window, priority and daily count. cacheRes is a fixed gate: it calls cacheResChild only when
 * canResCached returns true. By default that is false and the hook does nothing, so subclasses
 * override both to cache.
 */
package com.lanmera.util.dialog.operatedialog.model;

import com.google.gson.annotations.SerializedName;
import com.lanmera.base.api.DataProtocol;
import com.lanmera.common.download.DownloadManager2;

import java.io.Serializable;

/**
 * 模型基类，可以在此处声明共有属性
 */
public class OperateDialogModel implements DataProtocol, Serializable {

    public int id;
    public int dialogType;    // 弹窗种类
    public String title;
    public int scenes;        // 展示场景标识
    public int displayStrategy;       // 展示策略
    public long startTime;            // 开始展示时间
    public long endTime;              // 结束展示时间
    public int priority;              // 展示优先级
    @SerializedName("displayCount")
    public int displayCountInDay;   // 每日展示次数
    public String dialogComment;      // 弹窗描述

    public boolean canResCached() {
        return false;
    }

    /**
     * Final, so no subclass can skip the canResCached check.
     */
    public final void cacheRes(DownloadManager2 downloadManager) {
        if (canResCached())
            cacheResChild(downloadManager);
    }

    protected void cacheResChild(DownloadManager2 downloadManager) {}

}
