/*
 * Floating paster parsed from JSON, exposing action, id and remark through its provider
 * interfaces.
 */
package com.lanmera.home.model;

import com.google.gson.annotations.SerializedName;
import com.lanmera.base.api.DataProtocol;

public class FloatPaster implements DataProtocol, ActionProvider, IdRemarkProvider {
    public int id;
    public String pasterComment; //浮窗的备注信息
    @SerializedName("backgroundImgUrl")
    public String imgUrl;
    @SerializedName("backgroundImgType")
    public String imgType;
    @SerializedName("targetUrl")
    public String action;
    public long offline; //下线时间的时间戳
    public long online; //上线时间的时间戳
    public int closeType; //关闭方式

    @Override
    public String action() {
        return action;
    }

    @Override
    public String id() {
        // Concatenation stringifies the int, so id 42 gives "42".
        return "" + id;
    }

    @Override
    public String remark() {
        return pasterComment;
    }


    /**
     * id 0, the int default when the field is missing, means no paster.
     */
    public boolean isEmpty() {
        return id == 0;
    }
}
