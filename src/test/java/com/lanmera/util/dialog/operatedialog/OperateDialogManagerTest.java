/*
 * Tests how OperateDialogManager selects and displays server-configured dialogs. Settings are
 * parsed from JSON, and getDialogs filters them by time window and display strategy and orders
 * them by priority. A DialogQueue then shows them one at a time; each dialog is closed through its
 * single button so the queue moves on, and the shown count is checked against a limit of three.
 * Showing a dialog counts toward its once rules, so a second getDialogs call returns fewer items.
 */
package com.lanmera.util.dialog.operatedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baiwan.pk.R;
import com.lanmera.common.util.JsonParser;
import com.lanmera.util.dialog.operatedialog.model.OperateDialogSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperateDialogManagerTest {

    /** A home-page dialog with one "cancel" button, shown from 1970 to 2100. */
    private static String dialog(int id, int strategy, int priority) {
        // Only id, strategy and priority vary. The start time of zero and the far-later end time
        // make the dialog live, and the single button's target is cancel.
        return "{\"id\":" + id + ",\"dialogType\":1,\"displayStrategy\":" + strategy + ",\"displayCount\":1,\"priority\":"
                + priority + ",\"startTime\":0,\"endTime\":4102444800000,\"buttonNumber\":1,"
                + "\"buttonOneTitle\":\"好的\",\"buttonOneTargetUrl\":\"cancel\"}";
    }

    /**
     * Dialog ids in list order, for comparing against the expected lists.
     */
    private static List<Integer> ids(List<OperateDialogItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (OperateDialogItem item : items) {
            ids.add(item.getModel().id);
        }
        return ids;
    }

    @Test
    public void showsAtMostThreeAndKeepsTheOnceRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OperateDialogManager manager = OperateDialogManager.getInstance();
        // 1: once ever (strategy 3); 2: once a day (strategy 2, count 1); 3 and 4: always; 5 not
        // started yet and 6 over are not shown.
        manager.loadSettings(JsonParser.getInstance().fromJson("{\"generalDialogs\":[" + dialog(3, 1, 2) + ","
                + dialog(1, 3, 4) + "," + dialog(4, 1, 1) + "," + dialog(2, 2, 3) + ","
                + dialog(5, 1, 5).replace("\"startTime\":0", "\"startTime\":4102444800000") + ","
                + dialog(6, 1, 6).replace("\"endTime\":4102444800000", "\"endTime\":1") + "]}", OperateDialogSettings.class));
        // Dialogs 5 and 6 fall outside their time windows and drop out. The rest come back by
        // descending priority, 4, 3, 2, 1, giving ids 1, 2, 3, 4 rather than the JSON order 3, 1,
        // 4, 2.
        List<OperateDialogItem> items = manager.getDialogs(activity, 1);
        assertEquals(java.util.Arrays.asList(1, 2, 3, 4), ids(items));

        new DialogQueue(activity, items, manager.getResourceCache()).showNext();
        // Each round idles the main looper so the queue's posted show can run, checks that one
        // more dialog has appeared, then clicks its left button to close it and let the next one
        // follow.
        for (int shown = 1; shown <= 3; shown++) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
            ShadowDialog.getLatestDialog().findViewById(R.id.comm_dialog_left_tv).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After three dialogs the fourth, id 4, is not shown, and the last one shown is closed.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Shown once, dialogs 1 and 2 are used up; 3 and 4 stay.
        assertEquals(java.util.Arrays.asList(3, 4), ids(manager.getDialogs(activity, 1)));
    }
}
