package com.lanmera.social.login.model;

import org.json.JSONObject;

/**
 * The answer of WeChat's sns/userinfo call.
 */
public class WeChatUserInfo extends MiUserInfo {

    /**
     * Null when the answer names no user (WeChat then sends errcode and errmsg).
     */
    public static WeChatUserInfo parse(JSONObject json) {
        if (json == null || json.optString("openid").length() == 0) {
            return null;
        }
        WeChatUserInfo userInfo = new WeChatUserInfo();
        userInfo.setOpenId(json.optString("openid"));
        userInfo.setNickname(json.optString("nickname"));
        userInfo.setUserName(json.optString("unionid"));
        userInfo.setGender(json.optInt("sex"));
        userInfo.setHeadImageUrl(json.optString("headimgurl"));
        return userInfo;
    }
}
