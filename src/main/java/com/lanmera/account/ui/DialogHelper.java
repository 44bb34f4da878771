/*
 * Keeps at most one loading dialog for an activity that is held weakly. Each method first checks
 * that the activity is still alive, except dismissDialog and getActivity. The message-taking
 * showDialog overloads dismiss the previous dialog and build a new one, while the no-argument form
 * reuses the existing one.
 */
package com.lanmera.account.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.lanmera.common.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class DialogHelper {

    // LOADING弹框
    private LoadingDialog.Builder dialog;
    private WeakReference<Activity> activityRef;

    public DialogHelper(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Dismisses any earlier dialog before replacing it, so two loading dialogs never stack.
     */
    public void showDialog(int stringRef) {
        if (activityRef.get() != null) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new LoadingDialog.Builder(activityRef.get(), stringRef);
            dialog.show().show();
        }
    }

    public void showDialog(String message) {
        if (activityRef.get() != null) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new LoadingDialog.Builder(activityRef.get(), message);
            dialog.show().show();
        }
    }

    public void updateDialogMessage(String message) {
        if (activityRef.get() != null && dialog != null) {
            dialog.setMessage(message);
        }
    }

    /**
     * Builds a default dialog only on first use; after that it shows the same builder again,
     * keeping any message set earlier.
     */
    public void showDialog() {
        if (activityRef.get() != null) {
            if (dialog == null) {
                dialog = new LoadingDialog.Builder(activityRef.get());
            }
            dialog.show().show();
        }
    }


    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * @param cancelListener 取消监听器
     *                       <p/>
     *                       对话框可取消
     */
    public void setCancelable(boolean canCancle, DialogInterface.OnCancelListener cancelListener) {
        // When canCancle is false, nothing changes; this method can only turn cancelling on, not
        // off.
        if (activityRef.get() != null) {
            if (dialog != null && canCancle) {
                dialog.setCancelable(true);
                dialog.setOnCancelListener(cancelListener);
            }
        }
    }

}
