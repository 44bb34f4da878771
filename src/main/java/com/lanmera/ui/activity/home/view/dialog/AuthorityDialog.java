/*
 * Bottom-anchored dialog that asks the user to confirm a quick login with the system account named
 * on its button and the stored user avatar. The one-argument constructor builds the window and
 * content, and show() reports a page view. Tapping the login button marks the dialog authorized
 * and posts a BaseEvent on the default EventBus. Tapping the switch text opens the login route
 * instead. Both dismiss the dialog, and onStop, which runs after the dismissal, clears the login
 * state and marks the user logged out unless authorized was set first.
 */
package com.lanmera.ui.activity.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.event.BaseEvent;
import com.lanmera.app.ImageLoader;
import com.lanmera.app.XgameApplication;
import com.lanmera.monitor.ActivityTracker;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.social.login.instance.MiAccountLogin;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;

import org.greenrobot.eventbus.EventBus;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 快速登录的权限对话框;
 */
public class AuthorityDialog extends Dialog implements View.OnClickListener {

    private final String tag = "AuthorityDialog";
    private CircleImageView avatarView;
    private Button loginButton;
    private TextView switchText;
    /**
     * Only the login button sets this to true; onStop reads it to decide whether to drop the login
     * state.
     */
    private boolean authorized;

    /**
     * Only applies the theme; unlike the one-argument constructor it builds no window or content,
     * so the view fields stay null.
     */
    public AuthorityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AuthorityDialog(Context context) {
        this(context, R.style.BaseBottomDialog);
        authorized = false;
        setupWindow();
    }

    /**
     * requestWindowFeature has to come before setContentView, because Android rejects window
     * features once content is added. The window spans the full width, is 267dp tall (converted to
     * pixels for the current density) and sits on the bottom edge; outside taps do not dismiss it.
     */
    public void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = createContentView();
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.dpToPx(XgameApplication.getInstance(), 267f);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Wires both clickable views to this dialog's onClick and fills them before returning, so the
     * content is complete by the time setContentView receives it.
     */
    private View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widge_fast_login_authority_dialog, null);
        avatarView = (CircleImageView) view.findViewById(R.id.image_header);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        switchText = (TextView) view.findViewById(R.id.tv_switch);
        loginButton.setOnClickListener(this);
        switchText.setOnClickListener(this);
        loadAccountInfo();
        return view;
    }


    private void loadAccountInfo() {
        String accountName = MiAccountLogin.getAccountName(XgameApplication.getInstance().getApplicationContext());
        // With an empty or null name the same string resource is still formatted, with an empty
        // string in the name slot.
        if (!TextUtils.isEmpty(accountName)) {
            loginButton.setText(ActivityTracker.getContext().getString(R.string.set_mi_system_account, accountName));
        } else {
            loginButton.setText(ActivityTracker.getContext().getString(R.string.set_mi_system_account, ""));
        }

        //加载头像;
        Uri uri = Uri.parse(AccountManager2.getInstance().getUser().getHeadimgurl());
        // The placeholder avatar stays until the image at the current user's head image URL has
        // loaded.
        ImageLoader.with(avatarView.getContext()).load(uri).placeholder(R.drawable.avatar_normal_1).into(avatarView);
    }


    @Override
    public void show() {
        super.show();
        reportShown();
    }

    private void reportShown() {
        StatisticReporter.reportPageView("miui系统账号授权登录弹窗", "READY", null);
    }

    private void reportLoginClick() {
        StatisticReporter.reportClick("CLICK", "", "miui系统账号授权弹窗登录", "btn", "未登录弹窗", "miui系统账号授权弹窗", null);
    }

    private void openLoginPage() {
        AppRouter.openRoute("xgame://lanmera.com/login");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login: {
                reportLoginClick();
                // Set before dismiss() below so that onStop, triggered by the dismissal, keeps the
                // login state.
                authorized = true;
                //发送授权同意消息
                BaseEvent event = new BaseEvent();
                EventBus.getDefault().post(event);
                break;
            }

            case R.id.tv_switch: {
                //切换账号;
                authorized = false;
                reportLoginClick();
                openLoginPage();
                break;
            }
        }
        // Runs for either button and for any other view id.
        dismiss();
    }


    @Override
    public void onBackPressed() {
        // super cancels and dismisses the dialog, which also reaches onStop; the explicit clear
        // here applies even if authorized was already true.
        super.onBackPressed();
        AccountManager2.getInstance().clearLoginState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "FastAccountAuthorityDialog is stopped ");
        // Any close without a login tap, whether by back, switch or an outside dismiss() call,
        // ends here.
        if (!authorized) {
            Log.d(tag, "FastAccountAuthorityDialog is stopped and authority reject");
            AccountManager2.getInstance().clearLoginState();
            //标记登录状态改变;
            AccountManager2.getInstance().setLoggedIn(false);
        }
    }

}
