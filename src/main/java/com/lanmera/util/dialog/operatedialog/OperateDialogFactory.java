/*
 * Picks the item class from the model's dialogType: codes 1, 4 and 6 give a general dialog item, 5
 * gives a web view holder, and any other code returns null. The model must be the matching
 * subclass, since it is cast.
 */
package com.lanmera.util.dialog.operatedialog;

import android.content.Context;

import com.lanmera.util.dialog.operatedialog.model.GeneralDialogModel;
import com.lanmera.util.dialog.operatedialog.model.OperateDialogModel;
import com.lanmera.util.dialog.operatedialog.model.WebViewDialogModel;

public class OperateDialogFactory {
    public static OperateDialogItem create(Context context, OperateDialogModel model) {
        OperateDialogItem item = null;
        switch (model.dialogType) {
            case 1:
            case 4:
            case 6:
                item = new GeneralDialogItem(context, (GeneralDialogModel) model);
                break;
            case 5:
                item = new WebViewDialogHolder(context, (WebViewDialogModel) model);
                break;
        }
        return item;
    }
}
