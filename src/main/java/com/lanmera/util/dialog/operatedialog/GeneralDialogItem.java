/*
 * Operation item for general dialogs. The base constructor calls buildDialog, which creates the
 * GeneralDialog from the model, and only then is the model title set. The item counts as ready
 * when the dialog's resources are downloaded, or when it has none.
 */
package com.lanmera.util.dialog.operatedialog;

import android.content.Context;

import com.baiwan.pk.R;
import com.lanmera.util.dialog.operatedialog.model.GeneralDialogModel;

public class GeneralDialogItem extends OperateDialogItem {

    public GeneralDialogItem(Context context, GeneralDialogModel model) {
        super(context, model);
        model.title = context.getResources().getString(R.string.common_dialog);
    }

    @Override
    public boolean isReady() {
        DialogResources dr = (DialogResources) (((GeneralDialog)dialog).resources);
        return dr == null ? true : dr.isReady();
    }

    @Override
    protected void buildDialog() {
        dialog = new GeneralDialog(context).setDialogItem(this);
    }
}
