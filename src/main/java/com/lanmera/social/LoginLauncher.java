/*
 * Starts a third-party login and keeps its state in static fields, so only one login is tracked at
 * a time. start records the platform, the interactive flag and a weak wrapper of the caller's
 * callback. Platforms 4 to 7 log in at once, while any other value opens _ShareActivity with
 * request code 799, and startPlatform builds the login for 1 to 3 from the stored fields.
 * onActivityResult forwards results to the current login, and a success, error or cancel clears
 * everything through reset.
 */
package com.lanmera.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmera.social.login.LoginCallback;
import com.lanmera.social.login.LoginResult;
import com.lanmera.social.login.model.WeChatAccessInfo;
import com.lanmera.social.login.instance.BaseLogin;
import com.lanmera.social.login.instance.MiAccountLogin;
import com.lanmera.social.login.instance.OppoLoginInstance;
import com.lanmera.social.login.instance.PlatformFiveLogin;
import com.lanmera.social.login.instance.PlatformOneLogin;
import com.lanmera.social.login.instance.PlatformSevenLogin;
import com.lanmera.social.login.instance.PlatformTwoLogin;
import com.lanmera.social.login.instance.WeChatLogin;

import java.lang.ref.WeakReference;

public class LoginLauncher {

    /**
     * startPlatform reads this later; reset sets it back to 0, which startPlatform rejects as
     * unknown.
     */
    private static int platformType;

    /**
     * Always a WeakLoginCallback or null, never the caller's own object.
     */
    private static LoginCallback loginCallback;

    private static boolean interactive;

    private static BaseLogin loginInstance;

    /**
     * Each call overwrites the stored platform, callback and flag.
     */
    public static void start(Activity activity, int platform, LoginCallback loginCallback,
                             boolean interactive, Bundle params) {
        LoginLauncher.platformType = platform;
        // The wrapper lets the caller's callback be collected, and it resets this class after a
        // final result.
        LoginLauncher.loginCallback = new WeakLoginCallback(loginCallback);
        LoginLauncher.interactive = interactive;
        if (platform == 4) {
            loginInstance = new MiAccountLogin(activity, LoginLauncher.loginCallback, interactive, params);
            startLoginInstance(activity);
        } else if (platform == 5) {
            loginInstance = new PlatformFiveLogin(activity, LoginLauncher.loginCallback, interactive);
            startLoginInstance(activity);
        } else if (platform == 6) {
            loginInstance = new OppoLoginInstance(activity, LoginLauncher.loginCallback, interactive);
            startLoginInstance(activity);
        } else if (platform == 7) {
            loginInstance = new PlatformSevenLogin(activity, LoginLauncher.loginCallback, interactive);
            startLoginInstance(activity);
        } else {
            Intent intent = _ShareActivity.createIntent(activity, 799);
            activity.startActivity(intent);
        }
    }

    private static void startLoginInstance(Activity activity) {
        // With a null or finishing activity the login is skipped and no callback fires, so the
        // stored state stays until the next start or reset.
        if (activity != null && !activity.isFinishing()) {
            loginInstance.login();
        }
    }

    /**
     * Handles the platform values that start does not: 1 to 3 build a login, and anything else
     * reports an error and finishes the activity.
     */
    static void startPlatform(Activity activity) {
        switch (platformType) {
            case 1:
                loginInstance = new PlatformOneLogin(activity, loginCallback, interactive);
                break;
            case 2:
                loginInstance = new PlatformTwoLogin(activity,loginCallback, interactive);
                break;
            case 3:
                loginInstance = new WeChatLogin(activity, loginCallback, interactive);
                break;
            default:
                if (loginCallback != null) {
                    loginCallback.onError(new Exception("unknown platform"));
                }

                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                break;
        }
        // In the default branch, onError passes through WeakLoginCallback, whose reset nulls
        // loginInstance, so no login starts here.
        if (null != loginInstance) {
            loginInstance.login();
        }
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After reset, loginInstance is null and results are dropped.
        if (null != loginInstance) {
            loginInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards to the caller only while the caller is still reachable. Success, error and cancel
     * reset LoginLauncher after forwarding; onBeforeFetchUserInfo leaves the state in place.
     */
    private static class WeakLoginCallback extends LoginCallback {
        private WeakReference<LoginCallback> callbackRef;

        WeakLoginCallback(LoginCallback callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSuccess(LoginResult result) {
            ShareLog.info("call login success");
            if (callbackRef.get() != null) {
                callbackRef.get().onSuccess(result);
            }
            LoginLauncher.reset();
        }

        @Override
        public void onError(Exception e) {
            ShareLog.info("call login failed");
            if (callbackRef.get() != null) {
                callbackRef.get().onError(e);
            }
            LoginLauncher.reset();
        }

        @Override
        public void onCancel() {
            ShareLog.info("call login cancel");
            if (callbackRef.get() != null) {
                callbackRef.get().onCancel();
            }
            LoginLauncher.reset();
        }

        @Override
        public void onBeforeFetchUserInfo(WeChatAccessInfo weChatAccessInfo) {
            ShareLog.info("call before fetch user info");
            if (callbackRef.get() != null) {
                callbackRef.get().onBeforeFetchUserInfo(weChatAccessInfo);
            }
        }
    }

    /**
     * Releases the current login before dropping it. The cleared fields make a later startPlatform
     * call take its error branch.
     */
    public static void reset() {
        if (loginInstance != null) {
            loginInstance.release();
        }

        loginInstance = null;
        loginCallback = null;

        platformType = 0;
        interactive = false;
    }
}
