/*
 * Shows a bottom-anchored share sheet with QQ, WeChat and WeChat Moments buttons, and requests a
 * share reward when a share is judged finished. A tap checks the network and that the target app
 * is installed, then hands the share to InviteShareHelper. Its success callback asks the home API
 * for the reward, and the JSON result is turned into a PowerReward and posted on the EventBus.
 * WeChat shares are also judged by lifecycle: while the dialog is attached to the
 * HomePageActivity, a restart followed by a resume within 200 ms counts as success. Attachment
 * happens in the constructor and in show, and is undone in hide and onStop.
 */
package com.lanmera.ui.activity.home.coinrace.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.baiwan.pk.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.mvp.result.PackCallback;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.invite.model.InviteQrCode;
import com.lanmera.ui.activity.home.HomePageActivity;
import com.lanmera.ui.activity.home.coinrace.model.PowerReward;
import com.lanmera.ui.activity.invite.share.InviteShareHelper;
import com.lanmera.util.AppInstallUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class BottomDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static, so one callback object is shared by every BottomDialog and holds no reference to any
     * dialog; results reach the app only through the EventBus.
     */
    private static PackCallback addPowerCallback = new PackCallback() {

        @Override
        public void onData(Object data) {

            // The cast assumes the reward response body is a JsonObject; any other type throws
            // ClassCastException here.
            handleAddPowerResult(((JsonObject) data));
        }

        // Copies the optional addPower and power fields into a new PowerReward; a missing field
        // stays 0, and a null body posts nothing. For {"addPower":5,"power":20}, subscribers
        // receive addPower 5 and power 20.
        public void handleAddPowerResult(JsonObject data) {

            Logger.debug("BottomDialog", "add power success!");

            if (data != null) {
                PowerReward info = new PowerReward();
                JsonElement addPower = data.get("addPower");
                JsonElement power = data.get("power");

                if (addPower != null) {
                    info.addPower = addPower.getAsInt();
                }

                if (power != null) {
                    info.power = power.getAsInt();
                }
                EventBus.getDefault().post(info);
            }
        }

        @Override
        public void onError(String s) {

            Logger.debug("BottomDialog", "add power failed: " + s);
        }

        @Override
        public void onFinally() {

        }
    };

    /**
     * Held weakly so the dialog does not keep the home activity reachable; every use checks get()
     * for null first.
     */
    WeakReference<HomePageActivity> homePageRef;
    HomePageListener homePageListener;

    /**
     * registered stops a second listener from being installed, waitingForWxReturn marks a WeChat
     * share in progress, and homePageResumed mirrors the home page's resume and pause for the
     * delayed check.
     */
    private boolean registered = false;
    private boolean waitingForWxReturn = false;
    private boolean homePageResumed = false;

    private InviteShareHelper shareController;

    public BottomDialog(Context context) {

        super(context, R.style.bottom_dialog);

        // Only a HomePageActivity context enables the lifecycle-based WeChat detection; any other
        // context leaves homePageRef null, so attach and detach do nothing.
        if (context instanceof HomePageActivity) {
            homePageRef = new WeakReference<>((HomePageActivity) context);

            attachToHomePage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bottom);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Anchors the window to the bottom edge at full screen width, with its height fitted to
        // the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.iv_share_qq).setOnClickListener(this);
        findViewById(R.id.iv_share_wx).setOnClickListener(this);
        findViewById(R.id.iv_share_wx_circle).setOnClickListener(this);

        // The helper is created here, so shareWith relies on onCreate having run; the share
        // buttons only exist after it.
        shareController = new InviteShareHelper();
        shareController.prepare(findViewById(R.id.share_layout));
        shareController.setShareListener(shareCallback);
    }

    private InviteShareHelper.ShareListener shareCallback = new InviteShareHelper.ShareListener() {

        @Override
        public void onShareSuccess() {

            // The reward is requested before dismissing; the static callback does not need the
            // dialog to stay alive.
            ApiProvider.getHomeApi().shareGetReward().enqueue(addPowerCallback);

            dismissIfShowing();
        }

        // Failure and cancel only close the sheet; no reward is requested.
        @Override
        public void onShareFailure(Exception e) {

            dismissIfShowing();
        }

        @Override
        public void onShareCancel() {

            dismissIfShowing();
        }
    };

    /**
     * Dismisses only while showing, so share callbacks that arrive after the dialog is gone do not
     * dismiss it again.
     */
    private void dismissIfShowing() {

        if (this != null && this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        // A fresh InviteQrCode is built for each tap; shareWith uses the QR-code share only when
        // containsPixel(channel) returns true for it.
        InviteQrCode inviteQrCode = new InviteQrCode(1);
        inviteQrCode.setPixels(new int[]{3, 4});

        switch (v.getId()) {
            case R.id.iv_share_qq:
                shareWith(1, inviteQrCode);
                break;
            case R.id.iv_share_wx:
                // The flag is set before shareWith runs, so it stays set even when shareWith
                // returns early because there is no network or the app is missing.
                waitingForWxReturn = true;
                shareWith(3, inviteQrCode);
                break;
            case R.id.iv_share_wx_circle:
                waitingForWxReturn = true;
                shareWith(4, inviteQrCode);
                break;
        }
    }

    /**
     * Judging by the install checks, channel 1 is QQ, 3 and 4 are WeChat and 6 is Weibo. An
     * unlisted channel leaves installed false and shows the install toast.
     */
    private void shareWith(int channel, InviteQrCode inviteQrCode) {

        // Uses the application context, not the dialog's, for the network check, the strings and
        // the toasts.
        Context context = XgameApplication.getAppContext();

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, context.getString(R.string.no_network_hint));
            return;
        }

        boolean installed = false;
        switch (channel) {
            case 3:
            case 4:
                installed = AppInstallUtil.isWeChatInstalled(true);
                break;
            case 1:
                installed = AppInstallUtil.isQqInstalled(true);
                break;
            case 6:
                installed = AppInstallUtil.isWeiboInstalled(true);
                break;
        }

        if (installed) {

            if (inviteQrCode != null && inviteQrCode.containsPixel(channel)) {
                shareController.shareWithQrCode(channel, inviteQrCode);
            } else {
                shareController.share(channel);
            }

        } else {
            // The single-space default means channel 6 or any unlisted channel still formats
            // install_app, with a blank app name.
            String appName = " ";
            switch (channel) {
                case 3:
                case 4:
                    appName = context.getString(R.string.wechat);
                    break;
                case 1:
                    appName = context.getString(R.string.qq);
                    break;
            }
            ToastUtil.show(context, context.getString(R.string.install_app, appName));
        }
    }

    @Override
    public void show() {

        // Re-attaches on every show, because hide and onStop detach; the registered flag turns
        // repeat calls into no-ops.
        attachToHomePage();

        super.show();
    }

    @Override
    protected void onStop() {

        detachFromHomePage();

        super.onStop();
    }

    private void attachToHomePage() {

        // A new HomePageListener is created on each attach and handed to the activity.
        if (!registered && homePageRef != null && homePageRef.get() != null) {
            registered = true;

            homePageListener = new HomePageListener();

            homePageRef.get().setLifecycleListener(homePageListener);
        }
    }

    private void detachFromHomePage() {

        // Clears the activity's listener only if this dialog registered one; hide and onStop can
        // both run, and the flag makes the second call a no-op.
        if (homePageRef != null && registered && homePageRef.get() != null) {
            registered = false;

            homePageRef.get().clearLifecycleListener();
        }
    }

    @Override
    public void hide() {

        detachFromHomePage();

        super.hide();
    }

    /**
     * Inner, non-static class so its callbacks can read and update the dialog's flags directly.
     */
    public class HomePageListener implements HomePageActivity.ActivityStateListener {

        @Override
        public void onResumed() {

            Logger.debug("BottomDialog", "onHomePageResume");

            // The pending flag stays until the delayed check in onRestarted has run.
            homePageResumed = true;
        }

        @Override
        public void onPaused() {

            Logger.debug("BottomDialog", "onHomePagePause");

            // Cleared on pause, so a restart that is not followed by a resume within the delay
            // does not count as a finished share.
            homePageResumed = false;
        }

        @Override
        public void onRestarted() {

            Logger.debug("BottomDialog", "onHomePageRestart");

            // Returning from a WeChat share to the resumed home page counts as a finished share
            if (waitingForWxReturn) {
                // The activity lifecycle calls onRestart before onResume, so waiting 200 ms lets
                // the resume arrive first.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Both flags are rechecked because the home page may have paused again
                        // during the 200 ms, or an earlier delayed check may already have
                        // requested the reward.
                        if (homePageResumed && waitingForWxReturn) {
                            ApiProvider.getHomeApi().shareGetReward().enqueue(addPowerCallback);

                            dismissIfShowing();

                            // Clearing the flag here stops later restarts of the home page from
                            // requesting the reward again.
                            waitingForWxReturn = false;

                            Logger.debug("BottomDialog", "wx share success !!!");
                        }
                    }
                }, 200);
            }
        }
    }
}
