/*
 * Submit handler for the password input. Trimmed empty input shows the empty-password message both
 * as a toast and inline on the owner view; any other input goes to
 * PersonalInfoView.submitPassword.
 */
package com.vivo.assist;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceHelper;

final class PasswordSubmitListener implements View.OnClickListener {
    final PersonalInfoView owner;
    final EditText input;

    PasswordSubmitListener(PersonalInfoView owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        // Trimming means a password made only of spaces is treated as empty.
        String pwd = input.getEditableText().toString()
                .trim();
        if (TextUtils.isEmpty(pwd)) {
            String err = ResourceHelper
                    .getString("vivo_bind_verify_pwd_empty");
            Toast.makeText(owner.activity, err, Toast.LENGTH_SHORT)
                    .show();
            PersonalInfoView.showError(owner, err);
        } else {
            PersonalInfoView.submitPassword(owner, pwd);
        }
    }
}
