package com.lanmera.social.login.instance;

import android.app.Activity;

import com.lanmera.social.login.LoginCallback;

/**
 * Sign-in 6, the OPPO account. Its service is not part of the app, so it answers as unavailable.
 */
public class OppoLoginInstance extends UnavailableLogin {

    public OppoLoginInstance(Activity activity, LoginCallback callback, boolean loginFlow) {
        super(activity, callback, loginFlow, "OPPO account");
    }
}
