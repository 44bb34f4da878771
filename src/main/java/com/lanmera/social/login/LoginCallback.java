package com.lanmera.social.login;

import com.lanmera.social.login.model.WeChatAccessInfo;

/**
 * What a platform sign-in reports. onSuccess, onError and onCancel end a sign-in;
 * onBeforeFetchUserInfo comes first on flows that fetch the user after the token.
 */
public abstract class LoginCallback {

    public abstract void onSuccess(LoginResult result);

    public abstract void onError(Exception e);

    public abstract void onCancel();

    public void onBeforeFetchUserInfo(WeChatAccessInfo accessInfo) {
    }
}
