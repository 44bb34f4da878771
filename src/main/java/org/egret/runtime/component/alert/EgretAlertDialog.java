/*
 * Queues alert messages and shows them as a dialog with one positive button on the runtime
 * Activity's UI thread. showAlert() appends to a static list and starts a dialog only when the
 * list then holds exactly one message. run() always shows the message at index 0. The single
 * shared instance is both the Runnable and the owner passed to the button listener.
 */
package org.egret.runtime.component.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

import org.egret.runtime.core.EgretRuntime;

public class EgretAlertDialog implements Runnable {

    /**
     * Created by the first showAlert(). Messages added while the list is non-empty do not start a
     * dialog.
     */
    static ArrayList<String> messages;
    /**
     * Holder idiom: class initialization creates the instance once, on first use.
     */
    private static class InstanceHolder {
        private static final EgretAlertDialog instance = new EgretAlertDialog();
    }

    private EgretAlertDialog() {
    }

    public static final EgretAlertDialog getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void run() {
        Context c = EgretRuntime.getContext();
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
        alertDialog.setMessage(messages.get(0));
        alertDialog.setPositiveButton(android.R.string.yes, new DialogButtonListener(this));
        alertDialog.show();
    }

    public static void showAlert(String message) {
        if (null == messages) {
            EgretAlertDialog.messages = new ArrayList<String>();
        }
        EgretAlertDialog.messages.add(message);
        if (1 == EgretAlertDialog.messages.size()) {
            EgretAlertDialog.runDialog(message);
        }
    }

    public static void runDialog(String dialogMessage) {
        Activity activity = (Activity) EgretRuntime.getContext();
        // With no Activity nothing is shown, but the message stays in the list.
        if (activity != null) {
            activity.runOnUiThread(EgretAlertDialog.getInstance());
        }
    }

}
