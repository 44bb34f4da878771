package org.egret.runtime.component.alert;

import android.content.DialogInterface;

/**
 * The alert's button: drops the message just shown and shows the next one queued, if any.
 */
class DialogButtonListener implements DialogInterface.OnClickListener {
    private final EgretAlertDialog alert;

    DialogButtonListener(EgretAlertDialog alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EgretAlertDialog.messages.remove(0);
        if (!EgretAlertDialog.messages.isEmpty()) {
            alert.run();
        }
    }
}
