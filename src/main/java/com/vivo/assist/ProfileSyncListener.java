/*
 * Click handler that closes the password dialog and launches command 5 for a result with request
 * code 100. It passes a logged-in flag and the account's phone number, email and user name.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.cmd.CommandLauncher;

import java.util.HashMap;

final class ProfileSyncListener implements View.OnClickListener {
    final PersonalInfoView owner;

    ProfileSyncListener(PersonalInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.passwordDialog.dismiss();

        HashMap params = new HashMap();
        params.put("logined", "1");
        // Requires owner.accountInfo to be non-null when clicked.
        params.put("phonenum",
                owner.accountInfo.getPhoneNumber());
        params.put("email",
                owner.accountInfo.getEmail());
        params.put("username",
                owner.accountInfo.getUserName());

        CommandLauncher.launchForResult(owner.activity,
                5, owner.accountId,
                params, 100);
    }
}
