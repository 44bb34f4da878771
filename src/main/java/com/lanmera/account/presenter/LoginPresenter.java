/*
 * Presenter that sits between login screens and a LoginModel: UI calls are forwarded to its own
 * LoginModelImpl, and results come back as EventBus LoginEvent and UploadEvent posts. It
 * subscribes to EventBus in its constructor and stays subscribed until unregisterEventBus or
 * onDestroy. Both event handlers run on the main thread and turn event type codes into
 * LoginViewCallback or UploadViewCallback calls, or into toasts. The activity and both callbacks
 * are held weakly, so the presenter keeps none of them alive, and events that arrive after the
 * activity is collected are dropped.
 */
package com.lanmera.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.baiwan.pk.R;
import com.lanmera.account.event.AccountEventPoster.LoginEvent;
import com.lanmera.account.event.AccountEventPoster.UploadEvent;
import com.lanmera.account.model.LoginModel;
import com.lanmera.account.model.LoginModelImpl;
import com.lanmera.account.ui.LoginViewCallback;
import com.lanmera.account.ui.UploadViewCallback;
import com.lanmera.common.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPresenter {

    public String tag = "LoginPresenter";

    /**
     * Overwritten by the constructor argument; a value of 1000 also sets the static quickLogin
     * flag.
     */
    private int loginType = 1001;
    // 回调代理
    private WeakReference<LoginViewCallback> viewCallback;
    // 回调代理
    private WeakReference<UploadViewCallback> uploadCallback;
    // MODEL层，处理具体的登录业务
    private LoginModel loginModel;
    // 涉及到第三方应用时，这个Activity需要处理相应的事件
    private WeakReference<Activity> activityRef;

    /**
     * Same as the three-argument form with showMsg false, so setAutoLogin(false) is passed to the
     * model.
     */
    public LoginPresenter(Activity activity, int loginType) {
        this(activity, loginType, false);
    }

    public LoginPresenter(Activity activity, int loginType, boolean showMsg) {
        activityRef = new WeakReference<Activity>(activity);
        // Each presenter gets its own model instance; nothing here shares it.
        loginModel = new LoginModelImpl();
        loginModel.setAutoLogin(showMsg);
        this.loginType = loginType;
        if (loginType == 1000) {
            quickLogin = true;
        }
        // Appends the instance hash so log lines from different presenters can be told apart, for
        // example "LoginPresenter" followed by a number such as 12345678.
        tag += hashCode();
        // The guard skips register when this instance is already subscribed, because EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setViewCallback(LoginViewCallback viewCallback) {
        this.viewCallback = new WeakReference<LoginViewCallback>(viewCallback);
    }

    public void setUploadCallback(UploadViewCallback uploadCallback) {
        this.uploadCallback = new WeakReference<UploadViewCallback>(uploadCallback);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String verifyCode) {
        loginModel.sendVerifyCode(verifyCode);
    }

    /**
     * 登陆
     */
    public void login(String userName, String pwd) {
        loginModel.login(userName, pwd);
    }

    /**
     * 注册
     */
    public void register(String userName, String pwd) {
        loginModel.register(userName, pwd);
    }

    /**
     * 第三方APP登录
     */
    public void loginWithThirdApp(int appId) {
        // Passes a null Bundle through to the model's loginThirdApp.
        loginWithThirdApp(appId, null);
    }

    /**
     * 第三方APP登录
     */
    public void loginWithThirdApp(int appId, Bundle orderId) {
        Logger.log(tag, "onThirdAppLogin() : loginType - " + appId);
        // activityRef.get() may be null once the activity is collected, and it is passed on as it
        // is; the view is told the login started only after the model call returns.
        loginModel.loginThirdApp(activityRef.get(), appId, orderId);
        LoginViewCallback callback = viewCallback.get();
        if (callback != null) {
            callback.onThirdLoginStarted(appId);
        }
    }

    /**
     * 绑定第三方应用
     */
    public void bindThirdApp(int appId) {
        Logger.log(tag, "onThirdAppBind() : loginType - " + appId);
        loginModel.bindThirdApp(activityRef.get(), appId);
    }

    /**
     * @param userToken 第三方用户Token
     * @param info      第三方用户基本信息
     *                  <p/>
     *                  第三方登录验证
     */
    public void loginWithExtras(String userToken, Map<String, String> info) {
        loginModel.loginWithExtras(userToken, info);
    }

    /**
     * 登陆
     */
    public void loginWithParams(Map<String, String> info) {
        loginModel.loginWithParams(info);
    }

    /**
     * 绑定
     */
    public void bindWithParams(Map<String, String> info) {
        loginModel.bindWithParams(info);
    }

    /**
     * @param event LoginEvent给UI回调的数据
     *              <p/>
     *              登录相关回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        Logger.log(tag, "onEventMainThread() : LoginEvent - " + event);
        // Once the activity has been collected, the method returns before any callback or toast,
        // so no UI work happens for a dead screen.
        if (event != null && activityRef != null) {
            Context activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only codes 2, 3, 5, 6, 7, 9 and 10 are acted on; any other type falls to default and
            // is ignored.
            switch (event.getEventType()) {
                case 5: {
                    LoginViewCallback viewCallback = this.viewCallback.get();
                    if (viewCallback != null) {
                        viewCallback.onSuccess();
                    }
                }
                break;
                // Types 3 and 7 are handled the same way, as an error carrying the event's login
                // type and message.
                case 3: {
                    LoginViewCallback viewCallback = this.viewCallback.get();
                    if (viewCallback != null) {
                        viewCallback.onError(event.getLoginType(), event.getMessage());
                    }
                }
                break;
                case 7: {
                    LoginViewCallback viewCallback = this.viewCallback.get();
                    if (viewCallback != null) {
                        viewCallback.onError(event.getLoginType(), event.getMessage());
                    }
                }
                break;
                // The event's login type is passed as the result code.
                case 2: {
                    LoginViewCallback viewCallback = this.viewCallback.get();
                    if (viewCallback != null) {
                        viewCallback.onCodeResult(event.getLoginType());
                    }
                }
                break;
                // 验证码发送成功
                case 9: {
                    Toast.makeText(activity, activity.getResources().
                            getString(R.string.toast_virification_code_sended_text), Toast.LENGTH_SHORT).show();
                }
                break;
                // 验证码发送失败
                case 10: {
                    Toast.makeText(activity, activity.getResources().
                            getString(R.string.toast_virification_code_send_fail_text), Toast.LENGTH_SHORT).show();
                }
                break;
                // The event's login type is reported as the new state.
                case 6: {
                    LoginViewCallback viewCallback = this.viewCallback.get();
                    if (viewCallback != null) {
                        viewCallback.onStateChanged(event.getLoginType());
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * @param event UploadEvent给UI回调的数据
     *              <p/>
     *              上传回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UploadEvent event) {
        Logger.log(tag, "onEventMainThread() : UploadEvent - " + event);
        if (event != null && activityRef != null) {
            Context activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Upload events are dropped when no live upload callback is set.
            UploadViewCallback uploadCallback = this.uploadCallback.get();
            if (uploadCallback != null) {
                switch (event.getEventType()) {
                    // Event types 1 and 3 share handling: upload type 2 delivers a result and
                    // upload type 1 delivers progress, each with the data's toString, or null when
                    // there is no data.
                    case 1:
                    case 3: {
                        if (event.getUploadType() == 2) {
                            uploadCallback.onUploadResult(
                                    event.getData() != null ? event.getData().toString() : null);
                        } else if (event.getUploadType() == 1) {
                            uploadCallback.onUploadProgress(
                                    event.getData() != null ? event.getData().toString() : null);
                        }
                    }
                    break;
                    // For event type 2, upload type 2 is reported as a failure and upload type 1
                    // as a success.
                    case 2: {
                        if (event.getUploadType() == 2) {
                            uploadCallback.onUploadFailed();
                        } else if (event.getUploadType() == 1) {
                            uploadCallback.onUploadSuccess();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static, so it is shared by every presenter; this class only ever sets it to true, when
     * constructed with loginType 1000.
     */
    public static boolean quickLogin = false;

    /**
     * Lets a caller subscribe again after unregisterEventBus; the guard avoids a double
     * registration.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does the same as unregisterEventBus; without it EventBus keeps a reference to this presenter
     * and keeps delivering events to it.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

}
