package com.lanmera.social.login.instance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmera.common.util.ThreadUtils;
import com.lanmera.social.login.LoginCallback;
import com.lanmera.social.login.LoginResult;
import com.lanmera.social.login.model.WeChatAccessInfo;

import java.lang.ref.WeakReference;

/**
 * One sign-in with one platform. The activity is held weakly. With loginFlow the platform's user
 * is fetched after the token; without it the token alone is the result. The dispatch helpers
 * hand each outcome to the callback on the main thread, from whatever thread they are called.
 */
public abstract class BaseLogin {

    protected WeakReference<Activity> activityRef;

    protected LoginCallback callback;

    protected boolean loginFlow;

    protected Bundle params;

    public BaseLogin(Activity activity, LoginCallback callback, boolean loginFlow) {
        this(activity, callback, loginFlow, null);
    }

    public BaseLogin(Activity activity, LoginCallback callback, boolean loginFlow, Bundle params) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.loginFlow = loginFlow;
        this.params = params;
    }

    /**
     * Starts the sign-in; anything it throws ends the sign-in as an error.
     */
    public void login() {
        try {
            startLogin();
        } catch (Exception e) {
            dispatchError(e);
        }
    }

    public abstract void startLogin();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void release();

    protected void dispatchSuccess(final LoginResult result) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    protected void dispatchError(final Exception e) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    protected void dispatchCancel() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    protected void dispatchBeforeFetchUserInfo(final WeChatAccessInfo accessInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBeforeFetchUserInfo(accessInfo);
                }
            }
        });
    }
}
