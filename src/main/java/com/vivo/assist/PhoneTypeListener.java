/*
 * Click handler for the phone option. If the account already has a phone it launches command 18
 * with page type 2; otherwise it moves the owner into step 1 and dialog mode 1 and rebuilds its
 * layout and dialog.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.cmd.CommandLauncher;

import java.util.HashMap;

final class PhoneTypeListener implements View.OnClickListener {
    final PersonalInfoView owner;

    PhoneTypeListener(PersonalInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.hasPhone) {
            HashMap params = new HashMap();
            params.put("pageType", "2");
            CommandLauncher.launch(owner.activity,
                    18, owner.accountId,
                    params);
        } else {
            // Step 1 later makes BindRequestCallback store the new token and open page type 1 once
            // the bind succeeds.
            owner.step = 1;
            owner.dialogMode = 1;
            PersonalInfoView.refreshLayout(owner);
            PersonalInfoView.refreshDialog(owner);
        }
    }
}
