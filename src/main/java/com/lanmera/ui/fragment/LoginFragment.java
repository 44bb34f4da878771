/*
 * Builds the login screen from the arguments set by newInstance, then turns taps into presenter
 * calls. A code request needs a network and a valid number, and starts a countdown on a
 * main-thread handler. A phone login needs a valid number and a non-empty code. A platform tile
 * logs in through that platform. The presenter answers through the LoginViewCallback methods,
 * which show or dismiss the progress dialog and pass the outcome on. The host must call
 * setPresenter and setLoginListener; while they are null, input is still checked but nothing is
 * sent or reported.
 */
package com.lanmera.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.presenter.LoginPresenter;
import com.lanmera.account.ui.DialogHelper;
import com.lanmera.account.ui.LoginViewCallback;
import com.lanmera.app.AppConfig;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.social.login.LoginPlatform;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.activity.CommonWebViewActivity;
import com.lanmera.util.AppInstallUtil;
import com.lanmera.util.StringUtil;

import java.util.List;

/**
 * Phone login (number, verification code with a 60 s resend countdown) and the third-party
 * logins AccountManager2 offers. The presenter's results go to the LoginListener: onStateChanged
 * (the server accepted the login) is a success, onError a failure with the server's message.
 */
public class LoginFragment extends Fragment implements LoginViewCallback {

    /**
     * Bundle key for the custom heading; a null or empty value keeps the layout's own text.
     */
    private static final String ARG_TITLE = "title";

    /**
     * Bundle key that decides whether the platform list is built or hidden.
     */
    private static final String ARG_SHOW_THIRD_APPS = "show_third_apps";

    /**
     * Starting value of the countdown, and the value it is reset to.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    TextView mRegisterTitle;
    EditText mInputPhone;
    EditText mInputVerification;
    TextView mGetVerification;
    Button mLogin;
    RecyclerView mThirdAppAccounts;
    TextView privacy;

    private Unbinder unbinder;
    private LoginPresenter presenter;
    private LoginListener loginListener;
    private DialogHelper dialogHelper;
    /**
     * Seconds still shown on the resend button; reset to COUNTDOWN_SECONDS when the count ends or
     * a new request starts.
     */
    private int countdownSeconds = COUNTDOWN_SECONDS;
    /**
     * Main-looper handler, so each countdown step runs on the UI thread and can touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each run shows the remaining seconds, decrements them and posts itself again one second
     * later. Starting at 60, the button reads 60 at once and 1 after 59 seconds; the run after
     * that resets the count and enables the button again.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Stops the chain if a run arrives after the views were unbound in onDestroyView.
            if (mGetVerification == null) {
                return;
            }
            if (countdownSeconds > 0) {
                mGetVerification.setText(countdownSeconds + getString(R.string.can_send_again_text));
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                countdownSeconds = COUNTDOWN_SECONDS;
                mGetVerification.setEnabled(true);
                mGetVerification.setText(R.string.send_again_text);
            }
        }
    };

    /**
     * Host callback; loginType is whatever value the presenter passed to this fragment.
     */
    public interface LoginListener {
        void onLoginSuccess2(int loginType);

        void onLoginFail2(int loginType, String msg);
    }

    /**
     * @param title         the heading, or null for the phone-login one
     * @param showThirdApps whether the third-party logins are listed
     */
    public static LoginFragment newInstance(String title, boolean showThirdApps) {
        // The values go into the arguments Bundle rather than fields, so they are kept when the
        // system recreates the fragment.
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_SHOW_THIRD_APPS, showThirdApps);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fragment never creates a presenter; each call that would reach it is skipped while none
     * is set.
     */
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created per view; the callbacks below use it to show and dismiss progress.
        dialogHelper = new DialogHelper(getActivity());
        Bundle args = getArguments();
        String title = args == null ? null : args.getString(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mRegisterTitle.setText(title);
        }
        // Missing arguments hide the list as well; when shown, the platforms scroll horizontally.
        if (args != null && args.getBoolean(ARG_SHOW_THIRD_APPS)) {
            mThirdAppAccounts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mThirdAppAccounts.setAdapter(new PlatformAdapter(AccountManager2.getInstance().getAvailableLogins()));
        } else {
            mThirdAppAccounts.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id; a tap on the phone field only reports a click statistic.
     */
    void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.input_phone:
                StatisticReporter.reportClick("CLICK", null, "手机号输入框", "input", "登录页", null, null);
                break;
            case R.id.get_verification:
                requestVerificationCode();
                break;
            case R.id.login:
                login();
                break;
            case R.id.privacy:
                // Opens the privacy page in the in-app web view, using the link's own text as the
                // page title.
                CommonWebViewActivity.startWithTitle(getActivity(), AppConfig.getBaseUrl() + "/pages/privacy.html",
                        privacy.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Checks the network before the number. It then disables the button and starts the countdown
     * before the request goes out, so the countdown runs even when no presenter is set.
     */
    private void requestVerificationCode() {
        String phone = mInputPhone.getText().toString().trim();
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.show(getContext(), R.string.net_error_text);
            return;
        }
        // showErrorIfAny shows the phone check's error and returns true when there was one, which
        // stops the request here.
        if (StringUtil.showErrorIfAny(getContext(), StringUtil.checkPhone(getContext(), phone))) {
            return;
        }
        mGetVerification.setEnabled(false);
        // Resetting here makes every new request count down from the full 60 seconds.
        countdownSeconds = COUNTDOWN_SECONDS;
        // post rather than postDelayed, so the first label appears at once.
        handler.post(countdown);
        mInputVerification.requestFocus();
        if (presenter != null) {
            presenter.sendVerifyCode(phone);
        }
    }

    /**
     * The code is only checked for presence; the server judges it.
     */
    private void login() {
        // Unlike the code request, no network check is made here; the presenter's onError reports
        // that failure.
        String phone = mInputPhone.getText().toString().trim();
        String code = mInputVerification.getText().toString().trim();
        if (StringUtil.showErrorIfAny(getContext(), StringUtil.checkPhone(getContext(), phone))) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), R.string.string_utils_input_verification_code);
            return;
        }
        if (presenter != null) {
            // The dialog is shown only when a request really goes out, so a missing presenter
            // never leaves it open.
            dialogHelper.showDialog(R.string.logging_in_text);
            presenter.login(phone, code);
        }
    }

    /**
     * Types other than 1 and 3 go straight to the presenter without an app check.
     */
    private void loginWithThirdApp(int type) {
        // QQ and WeChat sign in through their apps, so they must be installed.
        if ((type == 1 && !AppInstallUtil.isQqInstalled(true)) || (type == 3 && !AppInstallUtil.isWeChatInstalled(true))) {
            return;
        }
        if (presenter != null) {
            presenter.loginWithThirdApp(type);
        }
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Shows the server's message, or the generic failure text when it is null or empty. The
     * listener gets the raw value, which may be empty.
     */
    @Override
    public void onError(int loginType, String error) {
        dialogHelper.dismissDialog();
        ToastUtil.show(getContext(), TextUtils.isEmpty(error) ? getString(R.string.login_failed_text) : error);
        if (loginListener != null) {
            loginListener.onLoginFail2(loginType, error);
        }
    }

    /**
     * resultCode is not read; any answer from the platform switches the dialog to the logging-in
     * text.
     */
    @Override
    public void onCodeResult(int resultCode) {
        // The platform answered; the server login follows.
        dialogHelper.showDialog(R.string.logging_in_text);
    }

    /**
     * Dismisses the dialog first, so the host can leave the screen in its callback without leaving
     * a dialog behind.
     */
    @Override
    public void onStateChanged(int loginType) {
        dialogHelper.dismissDialog();
        if (loginListener != null) {
            loginListener.onLoginSuccess2(loginType);
        }
    }

    /**
     * Shows "starting" plus the platform's name for the matching entry; an unknown type shows no
     * dialog.
     */
    @Override
    public void onThirdLoginStarted(int loginType) {
        for (LoginPlatform platform : AccountManager2.getInstance().getAvailableLogins()) {
            if (platform.type == loginType) {
                dialogHelper.showDialog(getString(R.string.starting_text) + getString(platform.nameRes));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so no pending run outlives the view.
        handler.removeCallbacks(countdown);
        if (dialogHelper != null) {
            dialogHelper.dismissDialog();
        }
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a repeated onDestroyView does not unbind twice.
            unbinder = null;
        }
    }

    /**
     * One item per login platform, in the order AccountManager2 returns them. The item layout's
     * root is cast to a TextView, so it must be one.
     */
    private class PlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<LoginPlatform> platforms;

        PlatformAdapter(List<LoginPlatform> platforms) {
            this.platforms = platforms;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_platform, parent, false);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LoginPlatform platform = platforms.get(position);
            ((TextView) holder.itemView).setText(platform.nameRes);
            // The listener is set again on every bind, so a recycled item starts the login for its
            // new platform.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginWithThirdApp(platform.type);
                }
            });
        }

        @Override
        public int getItemCount() {
            return platforms.size();
        }
    }
}
