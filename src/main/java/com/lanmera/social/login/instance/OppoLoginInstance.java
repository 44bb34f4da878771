/*
 * Signs in with the OPPO account. startLogin gives the vendor's OAuth page a Messenger whose
 * handler runs on the main looper. The page's answer arrives as a message, and onAuthorized turns
 * it into a LoginResult of type 6 or an error. Nothing comes back through onActivityResult.
 */
package com.lanmera.social.login.instance;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.lanmera.social.login.LoginCallback;
import com.lanmera.social.login.LoginResult;
import com.lanmera.social.login.model.WeChatAccessInfo;
import com.oppo.oms.oauth.OMSOAuthApi;
import com.oppo.oms.oauth.OMSOAuthResponse;

/**
 * Sign-in 6, the OPPO account: authorizes through the vendor's OAuth page (OMSOAuthApi), whose
 * code is the access token and the uid of the result. A failed or cancelled page ends with its
 * error code.
 */
public class OppoLoginInstance extends BaseLogin {

    public OppoLoginInstance(Activity activity, LoginCallback callback, boolean loginFlow) {
        super(activity, callback, loginFlow);
    }

    @Override
    public void startLogin() {
        Activity activity = activityRef.get();
        // The handler is bound to the main looper, so the answer is handled on the main thread.
        // Messages with any other what value are ignored.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == OMSOAuthResponse.OAUTH_RESULT_MSG_WHAT) {
                    onAuthorized((OMSOAuthResponse) msg.obj);
                }
            }
        });
        // The request names the app by its own package name. The answer comes back through the
        // messenger.
        OMSOAuthApi.authorize(activity, new OMSOAuthApi.OMSOAuthRequest(activity.getPackageName(), null, null, "login"), messenger);
    }

    private void onAuthorized(OMSOAuthResponse response) {
        // A failed page and a cancelled page both end here as an error; this class never calls
        // dispatchCancel.
        if (!response.success) {
            dispatchError(new Exception(response.errorCode));
            return;
        }
        WeChatAccessInfo accessInfo = new WeChatAccessInfo();
        // The same code serves as uid and token, so getUid returns it even though no open id is
        // set.
        accessInfo.setUid(response.code);
        accessInfo.setAccessToken(response.code);
        dispatchSuccess(new LoginResult(6, accessInfo));
    }

    /**
     * Left empty because the answer arrives by message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void release() {
    }
}
