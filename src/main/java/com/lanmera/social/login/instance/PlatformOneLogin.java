/*
 * Signs in with QQ. startLogin creates a Tencent instance and opens QQ's login. The answer reaches
 * the listener either directly or when the host activity's result is passed to onActivityResult.
 * The result has type 1 and carries the token and open id.
 */
package com.lanmera.social.login.instance;

import android.app.Activity;
import android.content.Intent;

import com.lanmera.social.login.LoginCallback;
import com.lanmera.social.login.LoginResult;
import com.lanmera.social.login.model.WeChatAccessInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in (platform 1) through the QQ open SDK. The result carries the access token and open
 * id; the QQ user is not fetched.
 */
public class PlatformOneLogin extends BaseLogin {

    private Tencent tencent;

    /**
     * One listener serves both login and onActivityResult, so either route ends in the same
     * callbacks.
     */
    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // A response that is not a JSONObject is read as empty; optString then gives "" for
            // both token and open id.
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
            WeChatAccessInfo accessInfo = new WeChatAccessInfo();
            accessInfo.setAccessToken(json.optString("access_token"));
            // No uid is set, so getUid falls back to this open id.
            accessInfo.setOpenId(json.optString("openid"));
            dispatchSuccess(new LoginResult(1, accessInfo));
        }

        @Override
        public void onError(UiError error) {
            dispatchError(new Exception(error.errorMessage));
        }

        @Override
        public void onCancel() {
            dispatchCancel();
        }
    };

    public PlatformOneLogin(Activity activity, LoginCallback callback, boolean loginFlow) {
        super(activity, callback, loginFlow);
    }

    @Override
    public void startLogin() {
        Activity activity = activityRef.get();
        // A new instance is created for each sign-in and kept until release.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        tencent.login(activity, "all", listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Static, so it still works after release has cleared the instance.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    @Override
    public void release() {
        tencent = null;
    }
}
