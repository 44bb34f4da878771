/*
 * Records in shared preferences that an operate dialog was shown, according to the model's
 * displayStrategy. It holds the context weakly and falls back to the application context if the
 * original was collected; if neither is available it skips silently.
 */
package com.lanmera.util.dialog;

import android.content.Context;

import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.util.dialog.operatedialog.OperateDialogManager;
import com.lanmera.util.dialog.operatedialog.OnDialogShowListener;
import com.lanmera.util.dialog.operatedialog.OperateDialogItem;
import com.lanmera.util.dialog.operatedialog.model.OperateDialogModel;

import java.lang.ref.WeakReference;

/**
 * record window shown
 */
public class OperateDialogRecorder implements OnDialogShowListener {

    protected OperateDialogModel model;
    protected WeakReference<Context> contextRef;

    public OperateDialogRecorder(Context context, OperateDialogModel model) {
        this.model = model;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onDialogShow(OperateDialogItem item) {
        Context context = contextRef.get();
        if (context == null) {
            context = XgameApplication.getAppContext();
        }
        if (context == null) {
            return;
        }

        // Strategy 3 writes a fixed flag of 1 under the dialog's key, so repeated shows leave it
        // at 1. Strategy 2 increments a daily counter, so a stored 2 becomes 3. Any other strategy
        // records nothing.
        if (model.displayStrategy == 3) {
            PrefsStore.putInt(context, "common_dialog_pref", OperateDialogManager.buildPrefKey(model.id), 1);
        } else if (model.displayStrategy == 2) {
            int count = PrefsStore.getInt(context, "common_dialog_pref", OperateDialogManager.buildDailyPrefKey(model.id), 0);
            ++count;
            PrefsStore.putInt(context, "common_dialog_pref", OperateDialogManager.buildDailyPrefKey(model.id), count);
        }
    }
}
