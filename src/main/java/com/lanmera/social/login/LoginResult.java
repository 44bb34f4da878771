package com.lanmera.social.login;

import com.lanmera.social.login.model.MiUserInfo;
import com.lanmera.social.login.model.WeChatAccessInfo;

/**
 * A finished platform sign-in: the login type (1 QQ, 3 WeChat, 4 Xiaomi, ...), the platform's
 * access info and, when fetched, the user. The user is null on flows that stop at the token.
 */
public class LoginResult {

    private final int loginType;
    private final WeChatAccessInfo accessInfo;
    private final MiUserInfo userInfo;

    public LoginResult(int loginType, WeChatAccessInfo accessInfo) {
        this(loginType, accessInfo, null);
    }

    public LoginResult(int loginType, WeChatAccessInfo accessInfo, MiUserInfo userInfo) {
        this.loginType = loginType;
        this.accessInfo = accessInfo;
        this.userInfo = userInfo;
    }

    public int getLoginType() {
        return loginType;
    }

    public WeChatAccessInfo getAccessInfo() {
        return accessInfo;
    }

    public MiUserInfo getUserInfo() {
        return userInfo;
    }
}
