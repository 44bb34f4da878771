/*
 * Click handler for the email option of a personal info view: if the account already has an email
 * it launches command 18 with page type 5, otherwise it moves the owner into step 3 and dialog
 * mode 1 and rebuilds its layout and dialog.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.cmd.CommandLauncher;

import java.util.HashMap;

final class AccountTypeListener implements View.OnClickListener {
    final PersonalInfoView owner;

    AccountTypeListener(PersonalInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.hasEmail) {
            HashMap params = new HashMap();
            params.put("pageType", "5");
            CommandLauncher.launch(owner.activity,
                    18, owner.accountId,
                    params);
        } else {
            // Step 3 later makes BindRequestCallback store the new token and open page type 4 once
            // the bind succeeds.
            owner.step = 3;
            owner.dialogMode = 1;
            PersonalInfoView.refreshLayout(owner);
            PersonalInfoView.refreshDialog(owner);
        }
    }
}
