/*
 * Moves the owner view to step 2, choosing dialog mode 2 when the account has questions and mode 1
 * otherwise, then rebuilds its layout and dialog.
 */
package com.vivo.assist;

import android.view.View;

final class TypeSwitchListener implements View.OnClickListener {
    final PersonalInfoView owner;

    TypeSwitchListener(PersonalInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.step = 2;
        // With no account loaded, the step still becomes 2 but nothing is redrawn.
        if (owner.accountInfo != null) {
            if (owner.accountInfo.getQuestions() != null
                    && owner.accountInfo.getQuestions().size() > 0) {
                owner.dialogMode = 2;
            } else {
                owner.dialogMode = 1;
            }
            PersonalInfoView.refreshLayout(owner);
            PersonalInfoView.refreshDialog(owner);
        }
    }
}
