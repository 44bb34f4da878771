/*
 * Builds a non-cancelable dialog that shows a message over a loading layout. The builder keeps the
 * dialog and its text view, so the message, the cancel settings and dismissal can be changed later
 * through the builder.
 */
package com.lanmera.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmera.common.Resources2;
import com.lanmera.common.util.Logger;

public class LoadingDialog extends Dialog {
    private static final String TAG = LoadingDialog.class.getSimpleName();

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private LoadingDialog dialog;

        private Context context;

        private String message;
        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        public Builder(Context context, int resId) {
            this.context = context;
            // String.valueOf turns the resource text into a plain String, so any styling spans are
            // dropped.
            this.message = String.valueOf(this.context.getText(resId));
        }


        /**
         * Each call builds a new dialog and replaces the stored dialog and text view. It returns
         * the dialog without displaying it, so the caller has to show it.
         */
        public LoadingDialog show() {
            dialog = new LoadingDialog(context, Resources2.Styles.CustomDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(Resources2.Layouts.base_view_custom_loading_dialog, null, false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            messageView = (TextView)layout.findViewById(Resources2.Ids.loading_text);
            messageView.setText(message);
            return dialog;
        }

        /**
         * Before show has run, messageView is null and the text is discarded rather than stored
         * for later.
         */
        public void setMessage(String message) {
            if (messageView != null) {
                messageView.setText(message);
            }
        }

        public void dismiss() {
            // Dismisses only a dialog that is currently showing. An exception thrown by dismiss is
            // logged and not rethrown.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }

        /**
         * Does nothing before show, and show itself resets cancelable to false.
         */
        public void setCancelable(boolean cancelable) {
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
        }

        public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            if (dialog != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
        }
    }
}
