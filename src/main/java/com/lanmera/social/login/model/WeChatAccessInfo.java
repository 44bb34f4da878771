package com.lanmera.social.login.model;

/**
 * A platform's access token with the ids it names the user by. The uid is the id the app's server
 * logs in with: the platform's union id when it gives one, else the open id.
 */
public class WeChatAccessInfo {

    private String accessToken;
    private String openId;
    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUid() {
        return uid == null || uid.length() == 0 ? openId : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
