/*
 * Drives a one-time rebinding of a WeChat account to this phone through the fields of one shared
 * instance. startRetrieve caches the login type and the wxOpenidUpdate setting and, unless a
 * success is already stored in prefs, asks the server for the phone's status. tryRetrieve turns
 * that status into pendingRetrieve, and onForeground acts on it with a single logout. onWChatLogin
 * sends the new openid and access token, and a 200 reply stores the success flag so that later
 * runs skip the whole flow. startRetrieve must run first, or the other methods see status 0 and do
 * nothing.
 */
package com.lanmera.retrievewchat;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.base.model.ClientSettings;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.monitor.ActivityTracker;
import com.lanmera.social.login.LoginResult;
import com.lanmera.social.login.model.MiUserInfo;
import com.lanmera.social.login.model.WeChatAccessInfo;
import com.lanmera.ui.activity.home.coinrace.dialog.CoinGameDialog;

public class WChatRetriever {

    private static final String TAG = "WChatRetriever";

    private static final String PREF_NAME = "WChatRetriever";

    /**
     * Preference key for the retrieved flag. It is read once in the constructor and written only
     * after an update reply with status 200, so a success survives restarts.
     */
    private static final String PREF_KEY_SHOW_SUCCESS = "WChatRetrieverKey";

    // 当前手机可以被找回时的状态值
    private static final int STATUS_RETRIEVABLE = 1;

    // 是否找回微信账号
    private boolean enableRetrieve = true;

    // 当前手机是否具有被找回权
    private int phoneRetrieveStatus;

    // 当前登录方式，3-微信登录
    private int loginType;

    // 是否需要退出账号
    private boolean pendingRetrieve = false;

    // 是否已退出账号
    private boolean retrieveDone = false;

    // 是否找回微信账号成功
    private boolean retrieved = false;

    private static WChatRetriever instance;

    /**
     * Creates the single instance on first use. It is synchronized so that two threads calling at
     * the same moment cannot each construct one.
     */
    public static synchronized WChatRetriever getInstance() {
        if (instance == null) {
            instance = new WChatRetriever();
        }
        return instance;
    }

    private WChatRetriever() {
        // Defaults to false when nothing is stored, so a fresh install always goes through the
        // status query.
        retrieved = PrefsStore.getBoolean(XgameApplication.getAppContext(), PREF_NAME, PREF_KEY_SHOW_SUCCESS, false);
    }

    /**
     * Sets loginType and starts the query that fills phoneRetrieveStatus, which tryRetrieve and
     * onWChatLogin rely on. With no ClientSettings, enableRetrieve keeps its last value, which is
     * true at first. When querying, onFinished comes later from the network callback; when a
     * success is already stored, it is called before this method returns.
     */
    public void startRetrieve(WChatRetrieveCallback callback) {
        loginType = AccountManager2.getInstance().getLoginType();

        ClientSettings clientSettings = AppSettingsProvider.getSettings();
        if (clientSettings != null) {
            enableRetrieve = clientSettings.wxOpenidUpdate;
        }

        Logger.debug(TAG, "value from clientSetting: mEnableRetriveSetting = " + enableRetrieve);

        // 未找回的情况
        if (!retrieved) {
            queryOpenIdStatus(callback);
        } else {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    public boolean isWChatLogin() {
        // loginType is whatever startRetrieve last cached; before that it is 0, so this returns
        // false.
        return loginType == 3; // 登录方式是微信登陆
    }

    /**
     * 判断是否需要退出账号，然后继续后续工作
     */
    public void tryRetrieve(WChatRetrieveCallback callback) {
        // Settings are read again so that a change made since startRetrieve takes effect here.
        ClientSettings clientSettings = AppSettingsProvider.getSettings();
        if (clientSettings != null) {
            enableRetrieve = clientSettings.wxOpenidUpdate;
        }

        // 不找回情况
        if (!enableRetrieve || phoneRetrieveStatus == 2 || retrieved) {
            // Status 2 and a stored success skip at once. Status 0, from a failed query or none
            // yet, passes this check but fails the next one, so it also ends in onSkip with
            // nothing set.
            if (callback != null) {
                callback.onSkip();
            }
            return;
        }

        // 需要找回，并且是微信登陆，标记需要退出账号
        if (phoneRetrieveStatus == STATUS_RETRIEVABLE && isWChatLogin()) {
            // Only marks the logout; onForeground performs it. Example: status 1 with loginType 3
            // sets the flag, while status 1 with loginType 4 does not.
            pendingRetrieve = true;
        }

        // 继续后续工作
        if (callback != null) {
            // Both paths end in onSkip, so the callback does not tell the caller whether a logout
            // was scheduled.
            callback.onSkip();
        }
    }

    /**
     * Runs asynchronously. Success and failure both end in onFinished, so the caller moves on
     * whether or not the server answered.
     */
    private void queryOpenIdStatus(WChatRetrieveCallback callback) {
        ApiProvider.getRetrieveWchatApi().loadOpenIdStatus().enqueue(new ResultCallback<OpenIdStatusBean>() {
            @Override
            public void onSuccess(OpenIdStatusBean openIdStatusBean) {
                handleResponse(openIdStatusBean);
            }

            @Override
            public void onFailure(OpenIdStatusBean openIdStatusBean) {
                handleFailure(openIdStatusBean);
            }

            public void handleResponse(OpenIdStatusBean result) {
                Logger.debug(TAG, "loadOpenIdStatus onResponse");
                if (result != null) {
                    // A null body keeps the previous status instead of clearing it.
                    phoneRetrieveStatus = result.getOpenidSts();
                }
                Logger.debug(TAG, "value from login/openidStatus/query: mEnableRetriverForCurPhone = " + phoneRetrieveStatus);
                if (callback != null) {
                    callback.onFinished();
                }
            }

            public void handleFailure(OpenIdStatusBean result) {
                Logger.debug(TAG, "loadOpenIdStatus onFailure");
                // Failure forces 0, which tryRetrieve and onWChatLogin both treat as not
                // retrievable.
                phoneRetrieveStatus = 0;
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    private void showRetryDialog(int errCode, final RetrieveResultCallback callback) {
        // Only codes 7001 to 7004 show the dialog. For any other code, or with no current
        // activity, onDone is called here directly.
        if (errCode >= 7001 && errCode <= 7004) {
            // The activity is looked up when the update reply arrives, so the dialog attaches to
            // whichever screen is in front at that moment.
            Activity curActivity = ActivityTracker.getInstance((Application) XgameApplication.getAppContext()).getCurrentActivity();

            if (curActivity == null) {
                if (callback != null) {
                    callback.onDone();
                }
                return;
            }

            CoinGameDialog.Builder builder=new CoinGameDialog.Builder(curActivity);
            builder.setLeftText((String)null);
            builder.setRightText(curActivity.getString(R.string.ok));
            builder.setShowClose(false);
            builder.setRightListener(new CoinGameDialog.ClickListener() {
                @Override
                public void onClick2(View v) {
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
            builder.setContent(curActivity.getString(R.string.wchatretriver));
            CoinGameDialog localAlertDialog = builder.build();

            // Neither touching outside nor pressing back dismisses it, so tapping the right button
            // is the dialog's only path to onDone.
            localAlertDialog.setCanceledOnTouchOutside(false);
            localAlertDialog.setCancelable(false);
            localAlertDialog.show();
        } else if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * Each outcome leads to onDone: directly on status 200, a null body or a failed request, or
     * through showRetryDialog for any other status.
     */
    private void updateOpenId(String openId, String accessToken,
                                          final RetrieveResultCallback callback) {
        ApiProvider.getRetrieveWchatApi().updateOpenId(openId, accessToken).enqueue(new ResultCallback<UpdateOpenIdBean>() {
            @Override
            public void onSuccess(UpdateOpenIdBean updateOpenIdBean) {
                handleResponse(updateOpenIdBean);
            }

            @Override
            public void onFailure(UpdateOpenIdBean updateOpenIdBean) {
                handleFailure(updateOpenIdBean);
            }

            public void handleResponse(UpdateOpenIdBean result) {
                Logger.debug(TAG, "updateOpenId onResponse");
                // A null result ends the flow with onDone.
                if (result != null) {
                    int status = result.getStatus();
                    Logger.debug(TAG, "updateOpenId status = " + status);
                    if (status == 200) {
                        // Setting this makes startRetrieve and tryRetrieve skip the flow for the
                        // rest of the process, and the stored copy carries it across restarts.
                        retrieved = true;
                        // 写入文件
                        PrefsStore.putBoolean(XgameApplication.getAppContext(), PREF_NAME, PREF_KEY_SHOW_SUCCESS, retrieved);
                        if (callback != null) {
                            callback.onDone();
                        }
                    } else {
                        // Example: status 7002 shows the dialog and waits for the tap, while
                        // status 500 calls onDone at once.
                        showRetryDialog(status, callback);
                    }
                } else if (callback != null) {
                    callback.onDone();
                }
            }

            public void handleFailure(UpdateOpenIdBean result) {
                Logger.debug(TAG, "updateOpenId onFailure");
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    public void onForeground(boolean foreground) {
        // Logs out at most once per process: retrieveDone is never cleared, and only tryRetrieve
        // sets pendingRetrieve. A call with foreground false changes nothing.
        if (foreground && pendingRetrieve && !retrieveDone) {
            AccountManager2.getInstance().logout();
            retrieveDone = true;
        }
    }

    /**
     * 需要确保参数符合条件的情况下走以下流程，不需要则直接回调onDone
     */
    public void onWChatLogin(LoginResult result, WeChatAccessInfo weChatAccessInfo, MiUserInfo miUserInfo,
                             RetrieveResultCallback callback) {

        // A null callback also returns here, because the later paths call it without checking for
        // null.
        if (result == null || weChatAccessInfo == null || miUserInfo == null || callback == null) {
            if (callback != null) {
                callback.onDone();
            }
            Logger.debug(TAG, "onWChatLogin return here because data error!!");
            return;
        }

        // 不符合条件的情况
        if (result.getLoginType() != 3 || phoneRetrieveStatus != STATUS_RETRIEVABLE || !enableRetrieve) {
            // Example: a WeChat login (type 3) on a phone whose query failed (status 0) ends here
            // with onDone and sends no request.
            callback.onDone();
            return;
        }

        // 找回
        String openId = weChatAccessInfo.getOpenId();
        Logger.debug(TAG, "onWChatLogin openId = " + openId);
        // The openid and access token travel as query parameters of the update request.
        updateOpenId(openId, weChatAccessInfo.getAccessToken(), callback);
    }

}
