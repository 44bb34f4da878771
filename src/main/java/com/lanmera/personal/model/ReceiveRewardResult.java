/*
 * Holds a reward-claim response: a cash count and a prop list, plus the success flag, code and
 * failure message, with Gson names that match the field names. It is Serializable with a fixed
 * serialVersionUID, and its accessors only get and set fields.
 */
package com.lanmera.personal.model;

import com.google.gson.annotations.SerializedName;
import com.lanmera.base.api.DataProtocol;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：领取结果
 */

public class ReceiveRewardResult implements DataProtocol, Serializable {
    private static final long serialVersionUID = -7156344354649206489L;

    /**
     * 领取到的现金数
     */
    @SerializedName("receiveCashCount")
    public int receiveCashCount;

    /**
     * 领取到的道具列表
     */
    @SerializedName("receivePropsList")
    public List<Prop> receivePropsList;
    /**
     * 是否请求成功
     */
    @SerializedName("success")
    public boolean success;
    /**
     * 请求code码
     */
    @SerializedName("code")
    public int code;
    /**
     * 请求失败的提示信息
     */
    @SerializedName("failMsg")
    public String failMsg;

    public int getReceiveCashCount() {
        return receiveCashCount;
    }

    public void setReceiveCashCount(int receiveCashCount) {
        this.receiveCashCount = receiveCashCount;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object; it may be
     * null.
     */
    public List<Prop> getReceivePropsList() {
        return receivePropsList;
    }

    public void setReceivePropsList(List<Prop> receivePropsList) {
        this.receivePropsList = receivePropsList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    @Override
    public String toString() {
        // Reports only success, code and failMsg; the cash count and the prop list do not appear.
        return "ReceiveRewardResult{" +
                "success=" + success +
                ", code=" + code +
                ", failMsg='" + failMsg + '\'' +
                '}';
    }
}
