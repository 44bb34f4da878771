/*
 * Describes a small bubble entry point, with Gson mapping JSON keys such as bubbleType,
 * bubbleContent and active onto fields with other names. The getters shape raw values for display:
 * content is cut to six characters, and the integer active flag becomes a boolean. It is also
 * Serializable, with a fixed serialVersionUID.
 */
package com.lanmera.personal.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lanmera.base.api.DataProtocol;

import java.io.Serializable;

/**
 * 描述：小气泡入口信息
 */

public class Bubble implements DataProtocol, Serializable {
    private static final long serialVersionUID = 4714976881496667838L;
    /**
     * The length limit used by getContent; changing it changes how much bubble text the getter
     * returns.
     */
    private static final int CONTENT_MAX_LENGTH = 6;
    /**
     * 邀请入口
     */
    public static final int TYPE_INVITE = 1;

    /**
     * 收徒入口
     */
    public static final int TYPE_APPRENTICE = 2;

    /**
     * 卡包入口
     */
    public static final int TYPE_BACKPACK = 3;

    /**
     * 消费入口
     */
    public static final int TYPE_CONSUMPTION = 4;

    /**
     * beanId
     */
    @SerializedName("id")
    public int id;
    /**
     * 入口类型：1 邀请入口，2 收徒入口, 3 卡包入口,
     */
    @SerializedName("bubbleType")
    public int type;
    /**
     * 显示内容
     */
    @SerializedName("bubbleContent")
    public String content;
    /**
     * 是否显示红点
     */
    @SerializedName("active")
    public int showRedPoint;
    /**
     * 气泡显示开始时间
     */
    @SerializedName("startTime")
    public long startTime;
    /**
     * 气泡显示结束时间
     */
    @SerializedName("endTime")
    public long endTime;
    /**
     * 备注信息
     */
    @SerializedName("bubbleComment")
    public String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 显示内容，截取前6个字符
     * @return 截取后的内容
     */
    public String getContent() {
        // Null and empty content pass through unchanged, and text of six or fewer characters comes
        // back whole; longer text is cut, so "abcdefghij" gives "abcdef".
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > CONTENT_MAX_LENGTH) {
                return content.substring(0, CONTENT_MAX_LENGTH);
            }
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only the value 1 counts as showing the red point; 0, 2 or any other value gives false.
     */
    public boolean isShowRedPoint() {
        return showRedPoint == 1;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Prints the raw content field, not the truncated getContent value.
        return "Bubble{" +
                "id=" + id +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", showRedPoint=" + showRedPoint +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", remark='" + remark + '\'' +
                '}';
    }
}
