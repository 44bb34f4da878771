/*
 * Turns server account error codes into one blocking alert and, when it is confirmed, into a
 * logout or the end of the process. handleErrorCode unbinds push for the token codes 60000 to
 * 60002, picks the message and posts showErrorDialog to the UI thread; any other code does
 * nothing. A single static dialog is kept, replaced when a new error arrives, and its OK button
 * routes the code into handleDialogConfirm. dismissDialogFor lets an activity close the dialog
 * bound to it.
 */
package com.lanmera.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.util.dialog.NormalAlertDialog;

public class LoginErrorHandler {

    /**
     * At most one dialog is tracked; it is cleared when confirmed or dismissed through
     * dismissDialogFor.
     */
    private static NormalAlertDialog dialog;

    public static void handleErrorCode(final int code, final String msg){
        switch (code) {
            case 60000: { //Token Empty or has never logged before
                com.lanmera.push.PushHelper.unbind();
                showResourceError(code, R.string.token_empty_and_relogin);
                break;
            }
            case 60001:
                com.lanmera.push.PushHelper.unbind();
                showResourceError(code, R.string.token_invalid_and_relogin);
                break;

            case 60002: //Token Expired
                com.lanmera.push.PushHelper.unbind();
                showResourceError(code, R.string.token_expired_and_relogin);
                break;

            // Push is not unbound here; the logout run on confirm unbinds it through
            // clearLoginState.
            case 60003: //Logged in on another device
                showResourceError(code, R.string.token_login_on_another_device);
                break;

            case 65000: //account is forbidden
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String text = msg;
                        // The server's message is preferred; an empty one falls back to the
                        // account_forbid string.
                        if (TextUtils.isEmpty(text)) {
                            text = XgameApplication.getInstance().getResources().getString(R.string.account_forbid);
                        }

                        showErrorDialog(code, text);
                    }
                });
                break;
        }
    }

    private static void showResourceError(final int code, final int text){
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The string is resolved when the runnable runs on the UI thread.
                showErrorDialog(code, XgameApplication.getInstance().getResources().getString(text));
            }
        });
    }

    private static void showErrorDialog(final int code, final String text) {

        Activity activity = XgameApplication.getCurrentActivity();
        // With no current activity nothing is shown, so the confirm action for this code never
        // runs.
        if (activity != null){

            // A still-showing earlier dialog is dismissed first; a failure is printed and does not
            // stop the new dialog.
            if (dialog != null && dialog.isShowing()){
                try{
                    dialog.dismiss();
                } catch (Throwable ex){
                    ex.printStackTrace();
                }
            }

            dialog = new NormalAlertDialog.AlertDialogBuilder(activity)
                    .setCancelable2(false)
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm action runs before the reference is cleared.
                            handleDialogConfirm(code, v.getContext());
                            dialog = null;
                        }
                    })
                    .createAndShow();
        }
    }

    private static void handleDialogConfirm(int code, Context context){
        switch (code) {
            case 60000: { //Token Empty or has never logged before
                // All four token codes end in logout, which clears the session and opens the login
                // route.
                AccountManager2.getInstance().logout();
                break;
            }
            case 60001:
                AccountManager2.getInstance().logout();
                break;

            case 60002: //Token Expired
                AccountManager2.getInstance().logout();
                break;

            case 60003: //Logged in on another device
                AccountManager2.getInstance().logout();
                break;

            case 65000: //account is forbidden
                // For 65000 the process is killed instead of logging out.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }

    public static void dismissDialogFor(Activity activity){

        if (dialog != null && dialog.isShowing()){
            Context context = dialog.getContext();
            // A dialog's context may be a ContextThemeWrapper around the activity, so one layer is
            // unwrapped before the identity check.
            if (context instanceof ContextThemeWrapper){
                context = ((ContextThemeWrapper)context).getBaseContext();
            }

            if (context == activity){
                try{
                    dialog.dismiss();
                    // The reference is cleared only after a successful dismiss.
                    dialog = null;
                } catch (Throwable ex){
                    ex.printStackTrace();
                }
            }
        }

    }

}
