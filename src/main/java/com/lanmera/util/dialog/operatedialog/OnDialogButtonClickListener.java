/*
 * Receives clicks on operation dialog buttons with the button's style.
 */
package com.lanmera.util.dialog.operatedialog;

import android.view.View;

public interface OnDialogButtonClickListener {

    void onButtonClick(AbstractOperateDialog dialog, View v, OperateButtonStyle item);
}
