/*
 * Keeps the context through a weak reference, so the holder does not stop it from being collected,
 * together with the current operate-dialog item.
 */
package com.lanmera.ui.activity.home.view.dialog;

import android.content.Context;

import com.lanmera.common.download.DownloadManager2;
import com.lanmera.util.dialog.operatedialog.OperateDialogItem;

import java.lang.ref.WeakReference;

public class DialogHolder {

    private OperateDialogItem dialog;
    private WeakReference<Context> contextRef;

    public DialogHolder(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * A non-null item is stored and asked to cache its resources with a null DownloadManager2;
     * passing null only clears the slot.
     */
    public void setDialog(OperateDialogItem dialog) {
        if (dialog != null) {
            this.dialog = dialog;
            this.dialog.cacheResources((DownloadManager2) null);

        } else {
            this.dialog = null;
        }
    }


}
