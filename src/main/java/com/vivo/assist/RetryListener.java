/*
 * Click handler that resets question cycling to index 0, closes the password dialog, hides the
 * error label and clears the input.
 */
package com.vivo.assist;

import android.view.View;
import android.widget.EditText;

final class RetryListener implements View.OnClickListener {
    final PersonalInfoView owner;
    final EditText input;

    RetryListener(PersonalInfoView owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        owner.questionIndex = 0;
        owner.passwordDialog.dismiss();
        owner.errorLabel.setVisibility(View.GONE);
        input.setText("");
    }
}
