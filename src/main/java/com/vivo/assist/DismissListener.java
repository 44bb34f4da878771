/*
 * Click handler that only dismisses the owner's password dialog; the input and the step state are
 * left unchanged.
 */
package com.vivo.assist;

import android.view.View;

final class DismissListener implements View.OnClickListener {
    final PersonalInfoView dialog;

    DismissListener(PersonalInfoView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.passwordDialog.dismiss();
    }
}
