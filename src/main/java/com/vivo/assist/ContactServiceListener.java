/*
 * Click handler that launches command 17 for the owner's account id, with no extra parameters.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.cmd.CommandLauncher;

final class ContactServiceListener implements
        View.OnClickListener {
    final PersonalInfoView owner;

    ContactServiceListener(PersonalInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CommandLauncher.launch(owner.activity, 17,
                owner.accountId, null);
    }
}
