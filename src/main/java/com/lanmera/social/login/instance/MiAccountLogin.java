/*
 * Runs a Xiaomi account sign-in. startLogin hands the pending answer to handleAuthResult, which
 * copies the access token, security and mac key into authInfo. Without loginFlow, that auth info
 * alone is reported. With loginFlow, requestOpenApi asks "/user/openidV2", and handleApiResponse
 * stores the open id on authInfo and userInfo before reporting both. A "/user/profile" answer
 * fills userInfo first and then chains to the open id request.
 */
package com.lanmera.social.login.instance;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmera.common.util.JsonParser;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.social.login.LoginCallback;
import com.lanmera.social.login.LoginResult;
import com.lanmera.social.login.model.MiAuthInfo;
import com.lanmera.social.login.model.MiUserInfo;
import com.lanmera.social.login.model.MiUserProfile;

import java.io.IOException;

/**
 * 小米的登录
 */

public class MiAccountLogin extends BaseLogin {

    /**
     * Worked out once when the class loads: true only when the first two dot-separated parts of
     * the incremental build version are above 8.2.
     */
    private static boolean miuiSupported = isVersionSupported();
    /**
     * Set by handleAuthResult on success and read by both request steps; it gets the open id only
     * when the openid answer is valid.
     */
    private MiAuthInfo authInfo;
    /**
     * Created on the first non-empty API answer and then reused, so profile fields and the open id
     * land on the same object.
     */
    private MiUserInfo userInfo;
    private boolean skipAuthConfirm = false;

    public MiAccountLogin(Activity activity, LoginCallback callback, boolean loginFlow, Bundle params) {
        super(activity, callback, loginFlow, params);
        if (params != null) {
            // An absent "skip_auth_confirm" key gives true, while null params leave the field
            // false; this is the only setting in startLogin's chain that varies.
            skipAuthConfirm = params.getBoolean("skip_auth_confirm", true);
        }
    }

    @Override
    public void startLogin() {
        // The chain gets a fixed 0L, the redirect address, skipAuthConfirm and the int array {3,
        // 1}, in that order.
        com.xiaomi.account.openauth.g loginManager = new com.xiaomi.account.openauth.g()
                .a(0L)
                .a("https://oauth.redirect.example")
                .a(skipAuthConfirm)
                .a(new int[]{3, 1});
        Logger.info("login", " miui  code " + getMiuiIncrementalVersion());
        // startLogin returns without waiting; the answer is read in handleAuthResult's background
        // task.
        com.xiaomi.account.openauth.e<com.xiaomi.account.openauth.f> loginResult = loginManager.a(activityRef.get());
        handleAuthResult(loginResult);
    }

    /**
     * Compares the first two numbers with 8.2 and stops at the first part that differs. "8.3.1"
     * gives true (8 equal, 3 > 2). "8.2.5" matches both parts and stays false. "9" is true at the
     * first part. "8" and "V12.5" throw and stay false.
     */
    private static boolean isVersionSupported() {
        boolean isSupported = false;
        String miuiVersion = getMiuiIncrementalVersion();
        int[] compareVersion = new int[]{8, 2};
        if (!TextUtils.isEmpty(miuiVersion)) {
            try {
                String[] splitVersion = miuiVersion.split("\\.");
                for (int i = 0; i < 2; ++i) {
                    int value = Integer.parseInt(splitVersion[i]);
                    if (value > compareVersion[i]) {
                        isSupported = true;
                        break;
                    }
                    if (value < compareVersion[i]) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSupported;
    }

    /**
     * Never returns null: a null or empty build field becomes "".
     */
    private static String getMiuiIncrementalVersion() {
        String versionName = android.os.Build.VERSION.INCREMENTAL;
        return TextUtils.isEmpty(versionName) ? "" : versionName;
    }

    /**
     * Waits for the answer in the background; every callback reaches the main thread. With
     * loginFlow, the auth info is reported first and the open id is requested next. Otherwise the
     * auth info alone is the result, type 4. Cancellation maps to onCancel; other failures map to
     * onError.
     */
    private void handleAuthResult(final com.xiaomi.account.openauth.e<com.xiaomi.account.openauth.f> result) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // 阻塞式调用
                    com.xiaomi.account.openauth.f authResult = result.c();
                    // A true f() counts as failure, and the text from e() becomes the message of
                    // the error passed on.
                    if (authResult.f()) {
                        authResult.d();
                        String msg = authResult.e();
                        notifyError(new Exception(msg));
                    } else {
                        authInfo = new MiAuthInfo();
                        authInfo.setAccessToken(authResult.a());
                        authInfo.setSecurity(authResult.c());
                        authInfo.setMacKey(authResult.b());
                        // The before-fetch hook needs a callback, but the open id request below
                        // goes out either way.
                        if (MiAccountLogin.this.loginFlow) {
                            if (callback != null) {
                                dispatchBeforeFetchUserInfo(authInfo);
                            }
                            // This path asks only for the open id, so userInfo is never filled
                            // from a profile here.
                            requestOpenApi("/user/openidV2");
                        } else {
                            notifyResult(new LoginResult(4, authInfo));
                        }
                    }
                } catch (IOException e) {
                    notifyError(e);
                } catch (OperationCanceledException e) {
                    // Only this step maps cancellation to onCancel; handleApiResponse reports it
                    // as an error.
                    notifyCancel();
                } catch (com.xiaomi.account.openauth.c e) {
                    notifyError(e);
                }
            }
        });
    }

    /**
     * Each notify helper skips dispatch when callback is null, so a login built without a callback
     * still runs its requests but reports nothing.
     */
    private void notifyResult(LoginResult loginResult) {
        if (callback != null) {
            dispatchSuccess(loginResult);
        }
    }

    private void notifyError(Exception e) {
        if (callback != null) {
            dispatchError(e);
        }
    }

    private void notifyCancel() {
        if (callback != null) {
            dispatchCancel();
        }

    }

    /**
     * 请求小米接口，path 为 "/user/profile" 或 "/user/openidV2"
     *
     * @param path 接口路径
     */
    private void requestOpenApi(final String path) {
        // Returns with no callback at all when authInfo, its token or the path is missing, so it
        // has to run after handleAuthResult stores authInfo.
        if (authInfo == null ||
                TextUtils.isEmpty(authInfo.getAccessToken()) ||
                TextUtils.isEmpty(path)) {
            return;
        }
        // The request and the wait for its answer run in the background; the dispatch helpers
        // bring each outcome to the main thread.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Passes the activity, 0L, the path, the access token, the mac key and the
                // security, all read from authInfo when the task runs.
                com.xiaomi.account.openauth.e<String> result = new com.xiaomi.account.openauth.g()
                        .a(activityRef.get(),
                                0L,
                                path,
                                authInfo.getAccessToken(),
                                authInfo.getMacKey(),
                                authInfo.getSecurity());
                handleApiResponse(path, result);
            }
        });
    }

    /**
     * 处理 API 返回结果
     *
     * @param path   对应API
     * @param result result
     */
    private void handleApiResponse(final String path, final com.xiaomi.account.openauth.e<String> result) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = result.c();
                    if (!TextUtils.isEmpty(data)) {
                        if (userInfo == null) {
                            userInfo = new MiUserInfo();
                        }
                        // 处理用户信息 api 返回
                        if ("/user/profile".equals(path)) {
                            MiUserProfile userProfile = MiUserProfile.parse(data);
                            // 用户信息获取成功
                            if (userProfile != null && userProfile.isValid()) {
                                // 将用户 profile 信息转为 user info
                                userProfile.fillUserInfo(userInfo);
                                // 请求 openid
                                requestOpenApi("/user/openidV2");
                            } else {
                                notifyError(new Exception("获取用户信息失败"));
                            }
                            // 处理用户 openid API 返回
                        } else if ("/user/openidV2".equals(path)) {
                            // Gives "" for an error code or missing data, and null when the openId
                            // field is absent; both fail the check below.
                            String openId = OpenIdResponse.parseOpenId(data);
                            // openid 获取失败
                            if (TextUtils.isEmpty(openId)) {
                                notifyError(new Exception("获取openid失败"));
                            } else {
                                userInfo.setOpenId(openId);
                                authInfo.setOpenId(openId);
                                // 认证及获取用户信息全部完成
                                notifyResult(new LoginResult(
                                        4,
                                        authInfo, userInfo));
                            }
                        }
                        // 获取用户信息失败
                    } else {
                        notifyError(new Exception("获取用户信息失败"));
                    }
                } catch (IOException e) {
                    notifyError(e);
                } catch (OperationCanceledException e) {
                    notifyError(e);
                } catch (com.xiaomi.account.openauth.c e) {
                    notifyError(e);
                }
            }
        });
    }

    /**
     * Both overrides are empty: the answer arrives through the result waited on in
     * handleAuthResult, and nothing here needs releasing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void release() {

    }

    // Openid api 返回解析辅助
    private static class OpenIdResponse {
        /**
         * Maps a body such as {"code": 0, "data": {"openId": "..."}}; the JSON keys come from the
         * annotations.
         */
        @com.google.gson.annotations.SerializedName("code")
        private int code;

        @com.google.gson.annotations.SerializedName("data")
        private OpenIdData data;

        public static class OpenIdData {
            @com.google.gson.annotations.SerializedName("openId")
            private String openId;
        }

        /**
         * Returns "" for empty input, a non-zero code or a missing data object;
         * {"code":0,"data":{"openId":"abc"}} gives "abc".
         */
        public static String parseOpenId(String data) {
            String openId = "";
            if (!TextUtils.isEmpty(data)) {
                OpenIdResponse openIdResponse = JsonParser.getInstance().fromJson(data, OpenIdResponse.class);
                if (openIdResponse != null && openIdResponse.code == 0
                        && openIdResponse.data != null) {
                    openId = openIdResponse.data.openId;
                }
            }
            return openId;
        }

    }

    /**
     * Returns "" for a null context, null when no "com.xiaomi" account exists, and otherwise the
     * first account's name, so callers must handle both "" and null.
     */
    public static String getAccountName(Context context) {
        if (context == null) {
            return "";
        }
        String account = null;
        AccountManager.get(context);
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.xiaomi");
        if (accounts.length > 0) {
            account = accounts[0].name;
        }
        return account;
    }

}
