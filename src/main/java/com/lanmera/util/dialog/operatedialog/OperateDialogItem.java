/*
 * Base holder linking a dialog model, its Android dialog and the listeners that a queue and the
 * manager attach. The constructor calls the overridable buildDialog, so subclasses create their
 * dialog there; the base versions build nothing and never report ready. Items order by model
 * priority. The rendered flag lets the queue's monitor show an item only once.
 */
package com.lanmera.util.dialog.operatedialog;

import android.app.Dialog;
import android.content.Context;

import com.lanmera.common.download.DownloadManager2;
import com.lanmera.util.dialog.operatedialog.model.OperateDialogModel;

import java.util.concurrent.atomic.AtomicBoolean;

public class OperateDialogItem implements Comparable {

    protected Context context;
    protected OperateDialogModel model;

    protected Dialog dialog;
    public boolean ready;

    public OnDialogShowListener showListener;
    public OnDialogDismissListener dismissListener;
    public OnDialogButtonClickListener buttonClickListener;

    public int width;
    public int height;
    public volatile AtomicBoolean rendered = new AtomicBoolean(false);
    // 按照优先级
    @Override
    public int compareTo(Object o) {
        OperateDialogItem dialog = (OperateDialogItem) o;
        return comparePriority(dialog);
    }

    public OperateDialogItem(Context context, OperateDialogModel model) {
        this.context = context;
        this.model = model;
        buildDialog();
    }

    public OperateDialogModel getModel() {
        return model;
    }


    public int comparePriority(OperateDialogItem another) {
        // Example: priorities 5 and 2 give 3, so the first item sorts after the second in natural
        // order; a null other item counts as smaller.
        return another == null ? 1 : model.priority - another.model.priority;
    }

    public void notifyShown() {
        if (showListener != null) {
            showListener.onDialogShow(this);
        }
    }

    public void notifyDismissed() {
        if (dismissListener != null) {
            dismissListener.onDialogDismiss(this);
        }
    }

    protected void buildDialog() {

    }

    public final Dialog getDialog() {
        return dialog;
    }


    public void cacheResources(DownloadManager2 resourceCache) {
        model.cacheRes(resourceCache);
    }

    public boolean isReady() {
        return false;
    }

}
