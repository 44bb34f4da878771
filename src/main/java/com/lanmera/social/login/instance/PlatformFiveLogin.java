package com.lanmera.social.login.instance;

import android.app.Activity;

import com.lanmera.social.login.LoginCallback;

/**
 * Sign-in 5, the Huawei account. Its service is not part of the app, so it answers as unavailable.
 */
public class PlatformFiveLogin extends UnavailableLogin {

    public PlatformFiveLogin(Activity activity, LoginCallback callback, boolean loginFlow) {
        super(activity, callback, loginFlow, "Huawei account");
    }
}
