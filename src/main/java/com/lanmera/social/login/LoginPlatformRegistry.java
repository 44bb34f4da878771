package com.lanmera.social.login;

import com.baiwan.pk.R;

/**
 * The sign-ins the app knows, in the order the login screen lists them.
 */
public class LoginPlatformRegistry {

    public static final LoginPlatform[] platforms = new LoginPlatform[]{
            new LoginPlatform(3, R.string.wechat),
            new LoginPlatform(1, R.string.qq),
            new LoginPlatform(4, R.string.xiaomi_account, "xiaomi", true),
            new LoginPlatform(5, R.string.huawei_account, "huawei", false),
            new LoginPlatform(6, R.string.oppo_account, "oppo", false),
            new LoginPlatform(7, R.string.vivo_account, "vivo", false),
    };
}
