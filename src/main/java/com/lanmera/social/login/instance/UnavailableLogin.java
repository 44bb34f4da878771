package com.lanmera.social.login.instance;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lanmera.social.login.LoginCallback;

/**
 * A sign-in whose account service is not part of the app: it ends as unavailable, posted to the
 * main thread so the caller's start (its "opening" dialog) comes first.
 */
public abstract class UnavailableLogin extends BaseLogin {

    private final String serviceName;

    public UnavailableLogin(Activity activity, LoginCallback callback, boolean loginFlow, String serviceName) {
        super(activity, callback, loginFlow);
        this.serviceName = serviceName;
    }

    @Override
    public void startLogin() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatchError(new Exception(serviceName + " sign-in is not available"));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void release() {
    }
}
