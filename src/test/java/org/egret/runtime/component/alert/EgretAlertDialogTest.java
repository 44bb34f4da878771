/*
 * Checks that EgretAlertDialog queues alerts. While one dialog is open the next waits, each press
 * of the positive button brings up the following one, and once the queue is empty a new alert
 * shows at once. An EgretRuntime is built on an activity first.
 */
package org.egret.runtime.component.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.egret.runtime.core.EgretRuntime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EgretAlertDialogTest {

    @Test
    public void showsQueuedAlertsOneAfterAnother() {
        new EgretRuntime(Robolectric.buildActivity(Activity.class).setup().get());
        EgretAlertDialog.showAlert("first");
        EgretAlertDialog.showAlert("second");

        assertEquals("first", clickThrough());
        assertEquals("second", clickThrough());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        EgretAlertDialog.showAlert("third");
        assertEquals("third", clickThrough());
    }

    /**
     * Drains the main looper to show the pending dialog, reads its message, presses the positive
     * button, and drains again so the next queued dialog is up before the caller checks.
     */
    private static String clickThrough() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
