/*
 * Parses the Xiaomi profile answer into a code and three data fields. It tells whether the answer
 * names a user and copies the fields onto a MiUserInfo.
 */
package com.lanmera.social.login.model;

import org.json.JSONObject;

/**
 * The answer of the Xiaomi account's /user/profile open API.
 */
public class MiUserProfile {

    /**
     * -1 marks a missing code, so a profile without one is never valid.
     */
    private int code = -1;
    private String userId;
    private String nickname;
    private String icon;

    /**
     * Null when the text is not JSON.
     */
    public static MiUserProfile parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            MiUserProfile profile = new MiUserProfile();
            profile.code = json.optInt("code", -1);
            JSONObject data = json.optJSONObject("data");
            // With no data object the three fields stay null, and isValid returns false.
            if (data != null) {
                profile.userId = data.optString("userId");
                profile.nickname = data.optString("miliaoNick");
                profile.icon = data.optString("miliaoIcon");
            }
            return profile;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isValid() {
        // Example: code 0 with "userId":"" is not valid.
        return code == 0 && userId != null && userId.length() > 0;
    }

    public void fillUserInfo(MiUserInfo userInfo) {
        // The open id and gender are left as they were.
        userInfo.setUserName(userId);
        userInfo.setNickname(nickname);
        userInfo.setHeadImageUrl(icon);
    }
}
