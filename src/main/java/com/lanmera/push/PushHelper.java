package com.lanmera.push;

import android.content.Context;
import android.text.TextUtils;

import com.lanmera.account.AccountManager2;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.ApiProvider;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.PrefsStore;

/**
 * Binds the push service's registration id to the signed-in user at the app's server
 * (register/push) and removes the binding when the session ends. The id is kept across starts.
 */
public class PushHelper {

    private static final String TAG = "PushHelper";

    private static final String PREF_NAME = "push";

    private static final String KEY_REG_ID = "reg_id";

    /**
     * Called with the id the push service hands out. It is stored, and bound at once when a user
     * is signed in.
     */
    public static void register(Context context, String regId) {
        if (context == null || TextUtils.isEmpty(regId)) {
            return;
        }
        PrefsStore.putString(context, PREF_NAME, KEY_REG_ID, regId);
        bind();
    }

    /**
     * Binds the stored id to the signed-in user; does nothing without both.
     */
    public static void bind() {
        String regId = getRegId();
        AccountManager2 account = AccountManager2.getInstance();
        if (TextUtils.isEmpty(regId) || !account.isLoggedIn()) {
            return;
        }
        ApiProvider.getPushApi().register(regId, String.valueOf(account.getUserId()))
                .enqueue(new LogCallback("register"));
    }

    /**
     * Removes the binding while the session's token still exists; the call carries that token as
     * its Authorization header.
     */
    public static void unbind() {
        String regId = getRegId();
        AccountManager2 account = AccountManager2.getInstance();
        String token = account.getToken();
        if (TextUtils.isEmpty(regId) || TextUtils.isEmpty(token)) {
            return;
        }
        ApiProvider.getPushApi().unRegister(token, regId, String.valueOf(account.getUserId()))
                .enqueue(new LogCallback("unregister"));
    }

    public static String getRegId() {
        Context context = XgameApplication.getAppContext();
        return context == null ? null : PrefsStore.getString(context, PREF_NAME, KEY_REG_ID, null);
    }

    private static class LogCallback implements ResultCallback<String> {
        private final String action;

        LogCallback(String action) {
            this.action = action;
        }

        @Override
        public void onSuccess(String result) {
            Logger.info(TAG, action + " done: " + result);
        }

        @Override
        public void onFailure(String result) {
            Logger.warn(TAG, action + " failed: " + result);
        }
    }
}
