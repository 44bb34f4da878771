/*
 * Handles the result of a bind request started from PersonalInfoView. On failure it shows the
 * server message inline and as a toast, reopens the password dialog and hides loading. On success
 * it hides loading and toasts the message. For steps 1 and 3 it also stores the new token on the
 * account. It then launches the next page, chosen by the owner's step.
 */
package com.vivo.assist;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandLauncher;
import com.vivo.unionsdk.net.ParsedEntity;
import com.vivo.unionsdk.net.RequestCallback;
import com.vivo.unionsdk.net.RequestError;

import java.util.HashMap;

final class BindRequestCallback implements RequestCallback {
    final PersonalInfoView owner;
    /**
     * Token to store on success; when null or empty, no account update happens.
     */
    private String bindToken = null;

    public BindRequestCallback(PersonalInfoView owner, String token) {
        this.owner = owner;
        this.bindToken = token;
    }

    @Override
    public final void onFailed(RequestError err) {
        String errorMessage = err.getErrorMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            PersonalInfoView.showError(owner, errorMessage);
            Toast.makeText(owner.activity, errorMessage,
                    Toast.LENGTH_SHORT).show();
        }
        // The dialog is reopened after every failure, with or without a message, so the user can
        // retry the password.
        owner.passwordDialog.show();
        PersonalInfoView.hideLoading(owner);
    }

    @Override
    public final void onSuccess(ParsedEntity result) {
        PersonalInfoView.hideLoading(owner);
        String msg = (String) result.getData();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(owner.activity, msg, Toast.LENGTH_SHORT)
                    .show();
        }
        // Only steps 1 and 3 update the stored token; step 2 never does.
        if (owner.accountInfo != null
                && (owner.step == 1 || owner.step == 3)
                && !TextUtils.isEmpty(bindToken)) {
            AccountManager.getInstance().updateAccountInfo(owner.accountInfo.getUserId(),
                    bindToken);
        }
        // Step 2 launches command 21 without params and step 1 launches command 18 with page type
        // 1. Every other step, including 3, uses command 18 with page type 4.
        if (owner.step == 2) {
            CommandLauncher.launch(owner.activity, 21,
                    owner.accountId, null);
        } else if (owner.step == 1) {
            HashMap params = new HashMap();
            params.put("pageType", "1");
            CommandLauncher.launch(owner.activity,
                    18, owner.accountId,
                    params);
        } else {
            HashMap params1 = new HashMap();
            params1.put("pageType", "4");
            CommandLauncher.launch(owner.activity,
                    18, owner.accountId,
                    params1);
        }
    }
}
