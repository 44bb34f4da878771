package com.lanmera.social.login.instance;

import android.app.Activity;

import com.lanmera.social.login.LoginCallback;

/**
 * Sign-in 7, the vivo account. Its service is not part of the app, so it answers as unavailable.
 */
public class PlatformSevenLogin extends UnavailableLogin {

    public PlatformSevenLogin(Activity activity, LoginCallback callback, boolean loginFlow) {
        super(activity, callback, loginFlow, "vivo account");
    }
}
