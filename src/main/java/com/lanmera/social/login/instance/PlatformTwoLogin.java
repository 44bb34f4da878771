package com.lanmera.social.login.instance;

import android.app.Activity;

import com.lanmera.social.login.LoginCallback;

/**
 * Sign-in 2, Weibo (platform 6 of the share platforms). Its service is not part of the app, so
 * it answers as unavailable.
 */
public class PlatformTwoLogin extends UnavailableLogin {

    public PlatformTwoLogin(Activity activity, LoginCallback callback, boolean loginFlow) {
        super(activity, callback, loginFlow, "Weibo");
    }
}
