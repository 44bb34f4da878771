package com.lanmera.social.login.model;

import org.json.JSONObject;

/**
 * The answer of WeChat's oauth2/access_token call.
 */
public class WeChatToken extends WeChatAccessInfo {

    private String refreshToken;
    private long expiresIn;

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * Null when the answer carries no access token (WeChat then sends errcode and errmsg).
     */
    public static WeChatToken parse(JSONObject json) {
        if (json == null || json.optString("access_token").length() == 0) {
            return null;
        }
        WeChatToken token = new WeChatToken();
        token.setAccessToken(json.optString("access_token"));
        token.setOpenId(json.optString("openid"));
        token.setUid(json.optString("unionid"));
        token.refreshToken = json.optString("refresh_token");
        token.expiresIn = json.optLong("expires_in");
        return token;
    }
}
