/*
 * Runs account sign-in against the account server: it handles phone verification-code login, phone
 * binding, third-party login or binding, profile completion or edits, avatar upload and pulling
 * user info. Each request builds a parameter map and enqueues an asynchronous call. The response
 * callback writes tokens and the user into the AccountManager2 singleton, then posts a numeric
 * login or upload event through AccountEventPoster. A third-party login goes from LoginLauncher to
 * the shared callback, then to WChatRetriever, and then to a server login when no session exists
 * or a server bind when one does. An avatar upload chains into loginWithParams or bindWithParams
 * depending on the session.
 */
package com.lanmera.account.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.api.AvatarResult;
import com.lanmera.account.api.ServerLoginResult;
import com.lanmera.account.event.AccountEventPoster;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.ApiProvider;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.DeviceUtils;
import com.lanmera.common.util.Logger;
import com.lanmera.retrievewchat.RetrieveResultCallback;
import com.lanmera.retrievewchat.WChatRetriever;
import com.lanmera.social.LoginLauncher;
import com.lanmera.social.login.LoginCallback;
import com.lanmera.social.login.LoginResult;
import com.lanmera.social.login.model.MiUserInfo;
import com.lanmera.social.login.model.WeChatAccessInfo;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.activity.home.HomePageActivity;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginModelImpl implements LoginModel {
    /**
     * Log tag for every Logger call in this class; it is public and not final, so other code can
     * reassign it.
     */
    public String TAG = "LoginModelImpl";

    /**
     * Created on first use by getThirdLoginListener and reused for every later third-party launch,
     * so all launches share one callback instance.
     */
    private LoginCallback thirdLoginListener;
    /**
     * Defaults to false and is changed only by setAutoLogin; thirdAppServerLogin2 reads it to
     * choose the second argument of thirdAppLogin.
     */
    private boolean selfHandle;

    public LoginModelImpl() {
    }

    @Override
    public void setAutoLogin(boolean selfHandle) {
        this.selfHandle = selfHandle;
    }

    @Override
    public void sendVerifyCode(final String phone) {
        // Login type -1 maps to server type 3, and no openid, access token or session token is
        // passed, so the map holds only device identifiers, client info, type and any cached
        // nickname or avatar URL.
        Map<String, String> params = buildLoginParams(XgameApplication.getInstance(), null, null, null, -1, null);
        params.put("phone", phone);

        ApiProvider.getAccountApi().getVerificationCode(params)
                .enqueue(new ActivityCallback<ServerLoginResult>() {
                    @Override
                    public void afterSuccess(ServerLoginResult result, boolean fromCache) {
                        Logger.debug(TAG, "getVerificationCode() : onResponse, result - " + result);
                        // Only code 0 counts as success. Saving the result stores any token or
                        // user the response carries. Event 9 is posted on success and event 10 on
                        // any other code or a null body.
                        if (result != null && result.getCode() == 0) {
                            saveServerResult(result);
                            AccountEventPoster.postLoginEvent(9, -1, result.getErrmsg());
                        } else {
                            AccountEventPoster.postLoginEvent(10, -1, result == null ? null : result.getErrmsg());
                        }

                    }

                    @Override
                    public void afterFailure(ServerLoginResult result, boolean inCache) {
                        Logger.debug(TAG, "getVerificationCode() : onFailure, result - " + result);
                        // A transport failure also posts 10, with a null message when no body was
                        // parsed.
                        AccountEventPoster.postLoginEvent(10, -1, result == null ? null : result.getErrmsg());
                    }

                });
    }

    @Override
    public void login(final String phone, String verifyCode) {
        Map<String, String> params = buildLoginParams(XgameApplication.getInstance(), null, null, null, -1, null);
        params.put("phone", phone);
        params.put("verification", verifyCode);
        // Called before the request is enqueued, so it always runs before either response
        // callback.
        AccountManager2.getInstance().prepareLogin();
        ApiProvider.getAccountApi()
                .phoneLogin(params)
                .enqueue(new ActivityCallback<ServerLoginResult>() {
                    @Override
                    public void afterSuccess(ServerLoginResult result, boolean fromCache) {
                        Logger.debug(TAG, "onPhoneLogin() : onResponse, result - " + result);
                        // The phone is written to the in-memory user AccountManager2 holds before
                        // the result code is examined.
                        AccountManager2.getInstance().getUser().setPhone(phone);
                        // Type -1 marks phone login; handleLoginResult stores the server sign as
                        // the login credential only for this type.
                        handleLoginResult(true, false, result, -1);
                        // These static flags on HomePageActivity are read by the home page. A new
                        // user additionally forces a dialog refresh.
                        if (result != null && result.isNewUser()) {
                            HomePageActivity.forceDialogRefresh = true;
                        }

                        // Set on every response that reaches afterSuccess, whatever its code.
                        HomePageActivity.dialogCheckPending = true;
                        // A registration response triggers a follow-up profile pull using the user
                        // id returned in this response.
                        if (result != null && result.getRegister()) {
                            pullUserInfo2(result.getUser().getUserId());
                        }
                        // The statistic is reported only for code 0; appID -1 selects the
                        // phone-login label.
                        if (result != null && result.getCode() == 0) {
                            reportLoginSuccess(-1);
                        }
                    }

                    @Override
                    public void afterFailure(ServerLoginResult result, boolean inCache) {
                        Logger.debug(TAG, "onPhoneLogin() : onFailure, result - " + result);
                        handleLoginResult(false, false, result, -1);
                    }
                });
    }

    /**
     * 绑定手机号
     */
    @Override
    public void register(final String phone, final String verifyCode) {
        // The current session token goes in as token02, which buildLoginParams writes under
        // "token"; the type stays 3 because loginType is -1.
        Map<String, String> params = buildLoginParams(XgameApplication.getInstance(), null, null, AccountManager2.getInstance().getToken(), -1, null);
        params.put("phone", phone);
        params.put("verification", verifyCode);
        ApiProvider.getAccountApi()
                .phoneBind(params)
                .enqueue(new ActivityCallback<ServerLoginResult>() {
                    @Override
                    public void afterSuccess(ServerLoginResult result, boolean fromCache) {
                        Logger.debug(TAG, "onPhoneBind() : onResponse, result - " + result);
                        // On success the phone is set and persisted directly, and event 6 is
                        // posted without calling handleLoginResult, so the login type and
                        // credential are left unchanged.
                        if (result != null && result.getCode() == 0) {
                            AccountManager2.getInstance().getUser().setPhone(phone);
                            AccountManager2.getInstance().saveUser(AccountManager2.getInstance().getUser(), true);
                            AccountEventPoster.postLoginEvent(6, -1, result.getErrmsg());
                        } else {
                            // With success false, handleLoginResult always takes its failure
                            // branch and posts 7.
                            handleLoginResult(false, true, result, -1);
                        }
                    }

                    @Override
                    public void afterFailure(ServerLoginResult result, boolean inCache) {
                        Logger.debug(TAG, "onPhoneBind() : onFailure, result - " + result);
                        handleLoginResult(false, true, result, -1);
                    }

                });
    }

    @Override
    public void loginThirdApp(Activity activity, int loginType, Bundle extra) {
        // A null activity returns without posting any event.
        if (activity == null) {
            return;
        }

        // Every launch passes the same cached listener, so the result handling below is shared by
        // login and bind.
        LoginLauncher.start(activity, loginType,
                getThirdLoginListener(), true, extra);
    }

    @Override
    public void bindThirdApp(Activity activity, int type) {
        // Bind uses the same launch as login; the callback decides between server login and server
        // bind from isLoggedIn at the moment it runs.
        loginThirdApp(activity, type, null);
    }


    /**
     * Builds the callback once and caches it in thirdLoginListener; later calls return the same
     * object.
     */
    private LoginCallback getThirdLoginListener() {
        if (thirdLoginListener == null) {
            thirdLoginListener = new LoginCallback() {
                @Override
                public void onSuccess(LoginResult result) {
                    if (result != null) {

                        // Captured as final so the nested RetrieveResultCallback can use it.
                        final int loginType = result.getLoginType();

                        // Event 2 is posted as soon as the third-party side returns, before any
                        // server request.
                        AccountEventPoster.postLoginEvent(2, loginType, null);
                        final WeChatAccessInfo accessInfo = result.getAccessInfo();
                        final MiUserInfo userInfo = result.getUserInfo();

                        // The server step runs only when WChatRetriever calls onDone; no server
                        // request is made until then.
                        WChatRetriever.getInstance().onWChatLogin(result, accessInfo, userInfo, new RetrieveResultCallback() {
                            @Override
                            public void onDone() {
                                // With no session, the third-party profile is stored locally and
                                // then exchanged with the server for a login. With a session, the
                                // uid and access token are bound to the current account instead.
                                if (!AccountManager2.getInstance().isLoggedIn()) {
                                    saveThirdLoginUser(userInfo, accessInfo, result.getLoginType());
                                    // A null accessInfo skips the server call and posts no event,
                                    // although saveThirdLoginUser has already run.
                                    if (accessInfo != null) {
                                        try {
                                            thirdAppServerLogin2(XgameApplication.getInstance(), loginType, accessInfo.getUid(),
                                                    accessInfo.getAccessToken());
                                        } catch (Throwable throwable) {
                                            // Exceptions thrown while building or enqueueing the
                                            // request are only printed; no failure event is
                                            // posted.
                                            throwable.printStackTrace();
                                        }
                                    }
                                } else {
                                    if (accessInfo != null) {
                                        try {
                                            thirdAppServerBind2(XgameApplication.getInstance(), loginType, accessInfo.getUid(),
                                                    accessInfo.getAccessToken());
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }

                                    }
                                }
                                // Logged after either branch, whether or not a request was sent.
                                Logger.info(TAG, "third app phoneLogin success");
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    Logger.info(TAG, "third app phoneLogin fail e=" + e.getMessage());
                    // Event 3 uses -2 as the type because the login type is not known on error.
                    AccountEventPoster.postLoginEvent(3, -2, null);
                }

                @Override
                public void onCancel() {
                    Logger.info(TAG, "third app phoneLogin cancel");
                    // Cancel posts event 1 with the same -2 placeholder type.
                    AccountEventPoster.postLoginEvent(1, -2, null);
                }
            };
        }
        return thirdLoginListener;
    }

    private void saveThirdLoginUser(MiUserInfo userInfo, WeChatAccessInfo accessInfo, int type) {
        // Fields are written into the user object AccountManager2 already holds, and the object is
        // then persisted at the end.
        User user = AccountManager2.getInstance().getUser();
        if (userInfo != null) {
            user.setOpenId(userInfo.getOpenId());
            user.setGender(userInfo.getGender());

            String nickName = userInfo.getNickname();
            // Falls back to the user name when the nickname is null or empty.
            user.setNickname(TextUtils.isEmpty(nickName) ? userInfo.getUserName() : nickName);

            // The login type is recorded only when profile info came back.
            AccountManager2.getInstance().setLoginType(type);
        }

        // Stays empty when userInfo is null, so the per-platform openid field below is then set to
        // an empty string.
        String openId = "";
        if (userInfo != null) {
            openId = userInfo.getOpenId();
        }
        // The uid and credential are stored only with access info; a type outside the switch
        // stores just the credential.
        if (accessInfo != null) {
            // 1: QQ, 3: WeChat, 4: Xiaomi
            switch (type) {
                case 1:
                    user.setQqOpenid(openId);
                    user.setQqUid(accessInfo.getUid());
                    break;
                case 3:
                    user.setWxOpenid(openId);
                    user.setWxUid(accessInfo.getUid());
                    break;
                case 4:
                    user.setMiOpenid(openId);
                    user.setMiUid(accessInfo.getUid());
                    break;
                default:
                    break;
            }

            // This access token later becomes the value putCommonParams sends for third-party
            // types.
            AccountManager2.getInstance().setLoginCredential(accessInfo.getAccessToken());
        }

        // Runs even when both arguments are null, persisting whatever the cached user already
        // holds.
        AccountManager2.getInstance().saveUser(user, false);
    }

    private void thirdAppServerLogin2(Context context, final int loginType, String openID, String accessToken) {
        // Missing input posts failure event 7 with the literal text "null" as the message.
        if (context == null || openID == null || accessToken == null) {
            AccountEventPoster.postLoginEvent(7, loginType, "null");
            return;
        }
        // The uid is sent as "openid" and the access token as "access_token", and only login adds
        // wxVersion "v1". For example, loginType 3 becomes "type"="1".
        Map<String, String> params = buildLoginParams(context, openID, accessToken, null,
                loginType, "v1");
        ApiProvider.getAccountApi()
                .thirdAppLogin(params, selfHandle ? "self_handle" : "")
                .enqueue(new ActivityCallback<ServerLoginResult>() {
                    @Override
                    public void afterSuccess(ServerLoginResult result, boolean fromCache) {
                        // The cached phone is cleared because this account comes from a third
                        // party; this happens before the code is checked.
                        AccountManager2.getInstance().getUser().setPhone(null);
                        Logger.debug(TAG, "thirdAppServerLogin() : onResponse, result - " + result);
                        if (result != null && result.isNewUser()) {
                            HomePageActivity.forceDialogRefresh = true;
                        }
                        HomePageActivity.dialogCheckPending = true;
                        // A non -1 type makes handleLoginResult set the login type but keep the
                        // access-token credential saved by saveThirdLoginUser.
                        handleLoginResult(true, false, result, loginType);
                        if (result != null && result.getCode() == 0) {
                            reportLoginSuccess(loginType);
                        }
                    }

                    @Override
                    public void afterFailure(ServerLoginResult result, boolean inCache) {
                        Logger.debug(TAG, "thirdAppServerLogin() : onFailure, result - " + result);
                        handleLoginResult(false, false, result, loginType);
                    }

                });
    }

    private void thirdAppServerBind2(Context context, final int loginType, String openID, String accessToken) {
        if (context == null || openID == null || accessToken == null) {
            AccountEventPoster.postLoginEvent(7, loginType, "null");
            return;
        }
        // Binding sends the session token under "token" and no wxVersion.
        Map<String, String> params = buildLoginParams(context, openID, accessToken, AccountManager2.getInstance().getToken(),
                loginType, null);
        ApiProvider.getAccountApi()
                .thirdAppBind(params)
                .enqueue(new ActivityCallback<ServerLoginResult>() {
                    @Override
                    public void afterSuccess(ServerLoginResult result, boolean fromCache) {
                        Logger.debug(TAG, "thirdAppServerBind() : onResponse, result - " + result);
                        // isBind true leaves the login type and credential alone, but
                        // saveServerResult still stores returned tokens and the user.
                        handleLoginResult(true, true, result, loginType);
                    }

                    @Override
                    public void afterFailure(ServerLoginResult result, boolean inCache) {
                        Logger.debug(TAG, "thirdAppServerBind() : onFailure, result - " + result);
                        // In the failure branch isBind is not read, so this only posts 7.
                        handleLoginResult(false, false, result, loginType);
                    }

                });
    }

    private void handleLoginResult(boolean success, boolean isBind, ServerLoginResult result, int type) {
        // Success needs all three: a response in afterSuccess, a non-null body and code 0.
        // Anything else posts 7 with the error message when a body exists.
        if (success && (result != null) && (result.getCode() == 0)) {
            if (!isBind) {
                AccountManager2.getInstance().setLoginType(type);
            }

            // Only phone login adopts the server sign as its credential; third-party logins keep
            // their access token.
            if (!isBind && type == -1) {
                AccountManager2.getInstance().setLoginCredential(result.getSign());
            }

            // Tokens and the user are stored before event 6 is posted, so listeners see the
            // updated state.
            saveServerResult(result);
            AccountEventPoster.postLoginEvent(6, type, result.getErrmsg());
        } else {
            AccountEventPoster.postLoginEvent(7, type, result == null ? null : result.getErrmsg());
        }
    }

    @Override
    public void bindWithParams(Map<String, String> params) {
        // With add=true, the stored credential is written under the type's field and no session
        // token is added.
        putCommonParams(params, true);

        ApiProvider.getAccountApi()
                .completeUserInfo(params)
                .enqueue(new ActivityCallback<ServerLoginResult>() {
                    @Override
                    public void afterSuccess(ServerLoginResult result, boolean fromCache) {
                        Logger.debug(TAG, "completeUserInfo() : onResponse, result - " + result);
                        // Upload events use 2 for success and 3 for failure; the second argument
                        // is 1 for profile data and 2 for avatar upload.
                        if (result != null && result.getCode() == 0) {
                            saveServerResult(result);
                            AccountEventPoster.postUploadEvent(2, 1, null);
                        } else {
                            AccountEventPoster.postUploadEvent(3, 1, result == null ? null : result.getErrmsg());
                        }
                    }

                    @Override
                    public void afterFailure(ServerLoginResult result, boolean inCache) {
                        Logger.debug(TAG, "completeUserInfo() : onFailure, result - " + result);
                        AccountEventPoster.postUploadEvent(3, 1, result == null ? null : result.getErrmsg());
                    }

                });
    }

    @Override
    public void loginWithParams(Map<String, String> params) {
        // With add=false, the credential is left out and the session token is sent under "token".
        putCommonParams(params, false);
        ApiProvider.getAccountApi()
                .modifyUserInfo(params)
                .enqueue(new ActivityCallback<ServerLoginResult>() {
                    @Override
                    public void afterSuccess(ServerLoginResult result, boolean fromCache) {
                        Logger.debug(TAG, "modifyUserInfo() : onResponse, result - " + result);
                        if (result != null && result.getCode() == 0) {
                            saveServerResult(result);
                            AccountEventPoster.postUploadEvent(2, 1, null);
                        } else {
                            AccountEventPoster.postUploadEvent(3, 1, result == null ? null : result.getErrmsg());
                        }
                    }

                    @Override
                    public void afterFailure(ServerLoginResult result, boolean inCache) {
                        Logger.debug(TAG, "modifyUserInfo() : onFailure, result - " + result);
                        AccountEventPoster.postUploadEvent(3, 1, result == null ? null : result.getErrmsg());
                    }

                });
    }

    @Override
    public void loginWithExtras(String filePath, final Map<String, String> extras) {
        // A null or empty path posts avatar failure with an empty message and sends no request.
        if (TextUtils.isEmpty(filePath)) {
            AccountEventPoster.postUploadEvent(3, 2, "");
        } else {
            File avatarFile = new File(filePath);
            ApiProvider.getAccountApi()
                    .uploadAvatar(MultipartBody.Part.createFormData("file", avatarFile.getName(),
                            RequestBody.create(MediaType.parse("image/*"), avatarFile)))
                    .enqueue(new ActivityCallback<AvatarResult>() {
                        @Override
                        public void afterSuccess(AvatarResult result, boolean fromCache) {
                            Logger.debug(TAG, "uploadAvatar() : onResponse, result - " + result);
                            if (result != null && !TextUtils.isEmpty(result.getImageUrl())) {
                                String avatarUrl = result.getImageUrl();
                                // With a session, only the new head image URL is sent as a profile
                                // edit. Without one, the caller's extras plus the URL complete the
                                // profile. Null extras end silently with no event.
                                if (AccountManager2.getInstance().isLoggedIn()) {
                                    ArrayMap<String, String> params = new ArrayMap<>();
                                    params.put("headimgurl", avatarUrl);
                                    loginWithParams(params);
                                } else {
                                    if (extras != null) {
                                        // The caller's map is changed in place to carry the URL.
                                        extras.put("headimgurl", avatarUrl);
                                        bindWithParams(extras);
                                    }
                                }
                            } else {
                                // A response without an image URL counts as an avatar upload
                                // failure.
                                AccountEventPoster.postUploadEvent(3, 2, null);
                            }
                        }

                        @Override
                        public void afterFailure(AvatarResult result, boolean inCache) {
                            Logger.debug(TAG, "uploadAvatar() : onFailure, result - " + result);
                            AccountEventPoster.postUploadEvent(3, 2, result == null ? null : result);
                        }

                    });
        }
    }

    /**
     * 拉取用户信息
     */
    public void pullUserInfo2(long userID) {
        // The request carries the current session token and the user id as a decimal string.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token", AccountManager2.getInstance().getToken());
        params.put("userid", "" + userID);
        ApiProvider.getAccountApi()
                .pullUserInfo(params)
                .enqueue(new ActivityCallback<ServerLoginResult>() {
                    @Override
                    public void afterSuccess(ServerLoginResult result, boolean fromCache) {
                        Logger.debug(TAG, "pullUser() : onResponse, result - " + result);

                        if (result != null && result.getCode() == 0) {
                            User user = result.getUser();
                            // The pulled user is saved only if it matches the current user id or
                            // no session exists. This keeps a response for another account from
                            // overwriting the session user. The empty event then tells listeners
                            // to refresh.
                            if (user != null && (user.getUserId() == AccountManager2.getInstance().getUserId() || !AccountManager2.getInstance().isLoggedIn())) {
                                AccountManager2.getInstance().saveUser(user, true);
                                AccountEventPoster.postEmptyEvent();
                            }
                        }

                    }

                    @Override
                    public void afterFailure(ServerLoginResult result, boolean inCache) {
                        // Failure is only logged; no event is posted.
                        Logger.debug(TAG, "pullUser() : onFailure, result - " + result);
                    }
                });
    }


    private void saveServerResult(ServerLoginResult result) {
        // A null result is ignored. Each token below is replaced only when non-empty, so an empty
        // field keeps the stored value.
        if (result != null) {
            Logger.info(TAG, "server result: " + result);
            if (!TextUtils.isEmpty(result.getToken())) {
                AccountManager2.getInstance().setToken(result.getToken());
            }

            if (!TextUtils.isEmpty(result.getAdServiceToken())) {
                AccountManager2.getInstance().setAdServiceToken(result.getAdServiceToken());
            }

            if (!TextUtils.isEmpty(result.getBailuToken())) {
                AccountManager2.getInstance().setBailuToken(result.getBailuToken());
            }

            User user = result.getUser();
            // A user id of 0 is never saved; otherwise the same id-match-or-no-session rule as
            // pullUserInfo2 applies.
            if (user != null && user.getUserId() != 0L && (user.getUserId() == AccountManager2.getInstance().getUserId() || !AccountManager2.getInstance().isLoggedIn())) {
                AccountManager2.getInstance().saveUser(user, true);
            }
        }
    }


    private Map<String, String> buildLoginParams(Context context, String openid, String token01, String token02, int loginType, String wxVersion) {
        // maps the local login type to the server's app type
        int appType = -1;
        // Local login type maps to server type: -1→3, 1→2, 3→1, 4→4, 5→6, 6→5. Any other value,
        // for example 2, leaves appType -1 and sends "type"="-1".
        switch (loginType) {
            case -1:
                appType = 3;
                break;
            case 1:
                appType = 2;
                break;
            case 3:
                appType = 1;
                break;
            case 4:
                appType = 4;
                break;
            case 5:
                appType = 6;
                break;
            case 6:
                appType = 5;
                break;
            default:
                break;
        }

        // Returns a mutable map so callers can add keys such as "phone" afterwards.
        Map<String, String> params = new android.support.v4.util.ArrayMap<>();
        // Each device identifier is looked up twice and left out when empty.
        if (!TextUtils.isEmpty(DeviceUtils.getImei(context))) {
            params.put("imei", DeviceUtils.getImei(context));
        }

        if (!TextUtils.isEmpty(DeviceUtils.getAndroidId(context))) {
            params.put("android_id", DeviceUtils.getAndroidId(context));
        }

        if (!TextUtils.isEmpty(MarioSdk.getClientInfo())) {
            params.put("clientInfo", MarioSdk.getClientInfo());
        }

        if (!TextUtils.isEmpty(token01)) {
            params.put("access_token", token01);
        }

        if (!TextUtils.isEmpty(openid)) {
            params.put("openid", openid);
        }

        if (!TextUtils.isEmpty(token02)) {
            params.put("token", token02);
        }

        if (!TextUtils.isEmpty(wxVersion)) {
            params.put("wxVersion", wxVersion);
        }

        // "type" is always present, unlike the optional keys above.
        params.put("type", "" + appType);

        // The cached nickname and avatar URL ride along on every request built here, including
        // those stored just before by saveThirdLoginUser.
        if (AccountManager2.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(AccountManager2.getInstance().getUser().getNickname())) {
                params.put("nick_name", AccountManager2.getInstance().getUser().getNickname());
            }
            if (!TextUtils.isEmpty(AccountManager2.getInstance().getUser().getHeadimgurl())) {
                params.put("head_img_url", AccountManager2.getInstance().getUser().getHeadimgurl());
            }
        }

        return params;
    }

    /**
     * Handles the types that putCommonParams' switch does not cover. It always returns
     * "access_token" and takes the openid and name from the generic user fields.
     */
    private String putTypeParams(Map params, int type) {
        String tokenField;

        // The nested conditional maps 6→5, 4→4, 7→7, 5→6 and anything else to 0. Tracing type 5:
        // it is not 6, not 4, not 7, but is 5, so it becomes 6.
        params.put("type", type != 6 ? type == 4 ? 4
                : type == 7 ? 7
                : type == 5 ? 6
                : 0 : 5);
        tokenField = "access_token";

        if (AccountManager2.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(AccountManager2.getInstance().getUser().getOpenId())) {
                params.put("openid", AccountManager2.getInstance().getUser().getOpenId());
            }
            if (!TextUtils.isEmpty(AccountManager2.getInstance().getUser().getNickname())) {
                params.put("third_name", AccountManager2.getInstance().getUser().getNickname());
            }
        }
        return tokenField;
    }

    /**
     * The login type stored in AccountManager2 picks the server type, the openid source and the
     * field that carries the credential. Phone login (-1) uses the phone number as openid and
     * "token" as the field. QQ and WeChat use their openids and nicknames, with "access_token".
     * "type" is put as an Integer through the raw Map.
     */
    private void putCommonParams(Map params, boolean add) {

        // Client info is put unconditionally here, whereas buildLoginParams omits it when empty.
        params.put("clientInfo", MarioSdk.getClientInfo());
        String filed = null;
        // This is the credential saved earlier: the server sign after phone login, or the access
        // token after a third-party login.
        String value = AccountManager2.getInstance().getLoginCredential();
        int type = AccountManager2.getInstance().getLoginType();

        switch (type) {
            case -1:
                params.put("type", 3);
                // For phone login, the stored phone number serves as the openid.
                params.put("openid", AccountManager2.getInstance().getUser().getPhone());
                filed = "token";
                break;
            case 1:
                params.put("type", 2);
                params.put("openid", AccountManager2.getInstance().getUser().getQqOpenid());
                params.put("third_name", AccountManager2.getInstance().getUser().getQqNickname());
                filed = "access_token";
                break;
            case 3:
                params.put("type", 1);
                params.put("openid", AccountManager2.getInstance().getUser().getWxOpenid());
                params.put("third_name", AccountManager2.getInstance().getUser().getWxNickname());
                filed = "access_token";
                break;
            default:
                filed = putTypeParams(params, type);
                break;
        }
        // A null credential or field name means no credential key is sent.
        if (add && value != null && filed != null) {
            params.put(filed, value);
        }

        // The profile-edit path identifies the session by its token.
        if (!add) {
            params.put("token", AccountManager2.getInstance().getToken());
        }
    }

    private void reportLoginSuccess(int appID) {
        // Picks a fixed label per login type (-1 phone, 1 QQ, 3 WeChat, 4 Xiaomi); any other type
        // reports "Other" under the same page and event names.
        String third = appID == -1 ? "手机号登录"
                : appID == 1 ? "QQ登录"
                : appID == 3 ? "微信登录"
                : appID == 4 ? "小米登录"
                : "Other";
        StatisticReporter.reportDiy("登录成功页", "登录成功", third, null);
    }
}
