/*
 * Stands in for AccountAgent of the OPPO user-centre SDK, the client of the vendor's account app,
 * an outside sign-in service that is not served. No account app is there: the device counts as
 * not signed in and every request answers "no service" (30001007) to the handler. The only
 * setting is the system property oppo.account.token, the session token a signed-in account app
 * would hold (absent: not signed in).
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;

public class AccountAgent {

    public static final String KEY_TOKEN = "oppo.account.token";

    public static boolean isLogin(Context context, String appCode) {
        return !TextUtils.isEmpty(getToken(context, appCode));
    }

    public static String getToken(Context context, String appCode) {
        return System.getProperty(KEY_TOKEN);
    }

    public static void reqToken(Context context, Handler handler, String appCode) {
        answerNoService(handler);
    }

    public static void reqReSignin(Context context, Handler handler, String appCode) {
        answerNoService(handler);
    }

    private static void answerNoService(Handler handler) {
        if (handler != null) {
            Message message = Message.obtain();
            message.obj = new UserEntity(30001007, "No service APK!", "", "");
            handler.sendMessage(message);
        }
    }
}
