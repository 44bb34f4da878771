/*
 * Called by an item when its dialog is dismissed.
 */
package com.lanmera.util.dialog.operatedialog;

public interface OnDialogDismissListener {
    void onDialogDismiss(OperateDialogItem item);
}
