/*
 * Holds a platform user as the parsers fill it. WeChatUserInfo sets all five fields.
 * MiUserProfile.fillUserInfo sets only the user name, nickname and avatar.
 */
package com.lanmera.social.login.model;

/**
 * A platform user: open id, names, gender (1 male, 2 female, 0 unknown) and avatar.
 */
public class MiUserInfo {

    private String openId;
    private String nickname;
    private String userName;
    /**
     * Stays 0 (unknown) unless set.
     */
    private int gender;
    private String headImageUrl;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Holds WeChat's union id or the Xiaomi userId, depending on the parser that filled it.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }
}
