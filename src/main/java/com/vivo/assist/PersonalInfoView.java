/*
 * Drives the account verification dialog that comes before a bind step. The constructor loads the
 * account for the package and records whether it has a phone and an email. refreshLayout builds
 * the dialog once and rewires its buttons for question mode (2) or password mode (any other
 * value), and refreshDialog then clears the input and shows the dialog. The submit methods post
 * openid and vivotoken plus the entered value, and send shows the loading view, dismisses the
 * dialog and passes the reply to BindRequestCallback and AnswerRequest. refreshLayout must run
 * before refreshDialog, showError or a submit, since they use the views it finds.
 */
package com.vivo.assist;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlConstants;
import com.vivo.unionsdk.net.RequestSender;

import java.util.HashMap;

/**
 * Verify/bind dialog of the personal info: the account is first checked by password (dialog mode
 * 1) or security question (mode 2), then step 1 binds a phone, step 2 opens the question page and
 * step 3 binds an email.
 */
final class PersonalInfoView {
    Activity activity;
    AccountInfo accountInfo;
    /** The client package the commands are launched for. */
    String accountId;
    int step;
    /**
     * 1 selects the password form; refreshLayout treats every value except 2 the same way.
     */
    int dialogMode = 1;
    boolean hasPhone;
    boolean hasEmail;
    /**
     * Index into accountInfo.getQuestions(): refreshLayout resets it to 0 in question mode, and
     * submitAnswer sends the question at this index.
     */
    int questionIndex;
    TextView questionTipLabel;
    TextView errorLabel;
    /**
     * Created lazily by refreshLayout and then reused, so later calls re-find its views and
     * replace their listeners instead of inflating the layout again.
     */
    Dialog passwordDialog;
    private View loadingView;
    private EditText input;
    private TextWatcher passwordWatcher;

    PersonalInfoView(Activity activity, String packageName) {
        this.activity = activity;
        this.accountId = packageName;
        // accountInfo may be null; hasPhone and hasEmail are then false, and verifyParams sends
        // empty openid and token values.
        accountInfo = AccountManager.getInstance().getAccount(packageName);
        hasPhone = accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNumber());
        hasEmail = accountInfo != null && !TextUtils.isEmpty(accountInfo.getEmail());
    }

    /** The rows: phone, email and the question switch. */
    final void bindRows(View root) {
        ResourceHelper.findView("vivo_personal_info_phone", root).setOnClickListener(new PhoneTypeListener(this));
        ResourceHelper.findView("vivo_personal_info_email", root).setOnClickListener(new AccountTypeListener(this));
    }

    static void refreshLayout(PersonalInfoView v) {
        if (v.passwordDialog == null) {
            v.passwordDialog = new Dialog(v.activity);
            v.passwordDialog.setContentView(ResourceHelper.inflateLayout("vivo_personal_verify_dialog", null));
        }
        Dialog d = v.passwordDialog;
        v.input = (EditText) d.findViewById(ResourceHelper.getIdentifier("vivo_verify_input", "id"));
        v.errorLabel = (TextView) d.findViewById(ResourceHelper.getIdentifier("vivo_verify_error", "id"));
        v.questionTipLabel = (TextView) d.findViewById(ResourceHelper.getIdentifier("vivo_verify_tip", "id"));
        v.loadingView = d.findViewById(ResourceHelper.getIdentifier("vivo_verify_loading", "id"));
        View submit = d.findViewById(ResourceHelper.getIdentifier("vivo_verify_submit", "id"));
        View next = d.findViewById(ResourceHelper.getIdentifier("vivo_verify_next", "id"));
        View clear = d.findViewById(ResourceHelper.getIdentifier("vivo_verify_clear", "id"));
        ImageView icon = (ImageView) d.findViewById(ResourceHelper.getIdentifier("vivo_verify_icon", "id"));
        clear.setOnClickListener(new ClearInputListener(v, v.input));
        d.findViewById(ResourceHelper.getIdentifier("vivo_verify_cancel", "id")).setOnClickListener(new DismissListener(v));
        v.errorLabel.setVisibility(View.GONE);
        // Question mode shows the first stored question as question 1, so the account must have at
        // least one question for get(0) to succeed.
        if (v.dialogMode == 2) {
            v.questionIndex = 0;
            v.questionTipLabel.setText(String.format(ResourceHelper.getString("vivo_question_pref_tips"),
                    1, v.accountInfo.getQuestions().get(0)));
            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(new NextTipListener(v, v.input));
            submit.setOnClickListener(new AnswerSubmitListener(v, v.input));
        } else {
            v.questionTipLabel.setText(ResourceHelper.getString("vivo_bind_verify_pwd_tips"));
            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(new TypeSwitchListener(v));
            submit.setOnClickListener(new PasswordSubmitListener(v, v.input));
            // The previous watcher is removed first so that repeated calls on the reused input do
            // not stack one PasswordWatcher per call.
            v.input.removeTextChangedListener(v.passwordWatcher);
            v.passwordWatcher = new PasswordWatcher(v, icon, icon, clear);
            v.input.addTextChangedListener(v.passwordWatcher);
        }
    }

    static void refreshDialog(PersonalInfoView v) {
        // Clears any text left over from an earlier attempt before the reused dialog is shown.
        v.input.setText("");
        v.passwordDialog.show();
    }

    static void showError(PersonalInfoView v, String message) {
        v.errorLabel.setText(message);
        v.errorLabel.setVisibility(View.VISIBLE);
    }

    static void hideLoading(PersonalInfoView v) {
        if (v.loadingView != null) {
            v.loadingView.setVisibility(View.GONE);
        }
    }

    static void submitPassword(PersonalInfoView v, String password) {
        HashMap params = verifyParams(v);
        params.put("pwd", password);
        send(v, UrlConstants.VERIFY_PASSWORD_URL, params);
    }

    static void submitAnswer(PersonalInfoView v, String answer) {
        HashMap params = verifyParams(v);
        // The question text at the current questionIndex is sent, converted with String.valueOf,
        // together with the answer.
        params.put("question", String.valueOf(v.accountInfo.getQuestions().get(v.questionIndex)));
        params.put("answer", answer);
        send(v, UrlConstants.VERIFY_ANSWER_URL, params);
    }

    private static HashMap verifyParams(PersonalInfoView v) {
        HashMap params = new HashMap();
        // Without an account, both fields are sent as empty strings rather than being omitted.
        params.put("openid", v.accountInfo == null ? "" : v.accountInfo.getOpenId());
        params.put("vivotoken", v.accountInfo == null ? "" : v.accountInfo.getVivoToken());
        return params;
    }

    private static void send(PersonalInfoView v, String url, HashMap params) {
        if (v.loadingView != null) {
            v.loadingView.setVisibility(View.VISIBLE);
        }
        // The dialog is hidden while the request runs; refreshDialog shows the same dialog again
        // with empty input.
        v.passwordDialog.dismiss();
        // BindRequestCallback gets the account token as read at send time, or null when there is
        // no account.
        RequestSender.sendDefaultRequest(v.activity, url, params,
                new BindRequestCallback(v, v.accountInfo == null ? null : v.accountInfo.getToken()),
                new AnswerRequest(v, v.activity));
    }
}
