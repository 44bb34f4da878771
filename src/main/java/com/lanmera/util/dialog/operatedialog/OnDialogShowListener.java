/*
 * Called by an item after its dialog is shown.
 */
package com.lanmera.util.dialog.operatedialog;

public interface OnDialogShowListener {
    void onDialogShow(OperateDialogItem item);
}
