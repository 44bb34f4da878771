/*
 * Login operations that LoginPresenter forwards to its model: sending a verification code,
 * username and password login or register, map-based login or bind, third-party app login or bind,
 * and an auto-login flag.
 */
package com.lanmera.account.model;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public interface LoginModel {
    void sendVerifyCode(String region);

    void login(String userName, String pwd);

    void register(String userName, String pwd);

    /**
     * @param userToken 第三方用户Token
     * @param info      第三方用户基本信息
     *                  <p/>
     *                  第三方登录验证
     */
    void loginWithExtras(String userToken, Map<String, String> info);

    /**
     * 登陆
     */
    void loginWithParams(Map<String, String> info);

    /**
     * 绑定
     */
    void bindWithParams(Map<String, String> info);

    /**
     * 第三方应用登录
     */
    void loginThirdApp(Activity activity, int loginType, Bundle orderId);

    /**
     * 绑定第三方应用
     */
    void bindThirdApp(Activity activity, int loginType);

    /**
     * LoginPresenter passes its constructor's showMsg flag here, which is false in its
     * two-argument constructor.
     */
    void setAutoLogin(boolean autoLogin);

}
