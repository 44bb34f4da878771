/*
 * Drives AppUpdateManager.showUpdateDialog end to end against a local server. A model with
 * latestVersion "0" yields null, while a forced model with a higher version opens an UpdateDialog
 * whose left button starts the APK download. The listener records each callback into calls, so the
 * test can check their order at the end.
 */
package com.lanmera.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.common.download2.ApkDownloader;
import com.lanmera.update.view.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

/**
 * A forced update offered by the server: the dialog downloads the APK through ApkDownloader and
 * shows the progress instead of the buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    /**
     * Callback names in the order they arrive, each followed by a space, compared as one string at
     * the end.
     */
    private final StringBuilder calls = new StringBuilder();

    private final UpdateDialog.UpdateDialogListener listener = new UpdateDialog.UpdateDialogListener() {
        public void onShow() { calls.append("show "); }
        public void onDismiss() { calls.append("dismiss "); }
        public void onExit() { calls.append("exit "); }
        public void onClose(UpdateDialog dialog, AppUpdateModel model) { calls.append("close "); }
        public void onUpgrade(UpdateDialog dialog, AppUpdateModel model) { calls.append("upgrade "); }
    };

    @Test
    public void upgradeDownloadsTheApk() throws Exception {
        StandInServer server = StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateModel model = new AppUpdateModel();
        model.latestVersion = "99";
        model.downloadUrl = server.url() + "static/update.apk";
        model.force = true;

        AppUpdateModel current = new AppUpdateModel();
        current.latestVersion = "0";
        // No dialog is shown for latestVersion "0", and no callback fires either, since calls ends
        // up holding only show and upgrade.
        assertNull(AppUpdateManager.showUpdateDialog(activity, current, listener));

        UpdateDialog dialog = AppUpdateManager.showUpdateDialog(activity, model, listener);
        assertTrue(dialog.isShowing());
        // For a forced update the close icon is gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());

        // The left button triggers the upgrade, and the progress container then takes the place of
        // the buttons.
        dialog.findViewById(R.id.ll_left).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_container).getVisibility());
        // Polls up to 100 times at 50 ms each, about five seconds, idling the main looper each
        // round so that callbacks posted there by the download can run.
        for (int i = 0; i < 100 && !ApkDownloader.isApkExists(activity, "99"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is stopped before the asserts, so a failing check does not leave it running.
        server.shutdown();
        assertTrue(ApkDownloader.isApkExists(activity, "99"));
        // Only show and upgrade fire, so the forced dialog is neither closed nor dismissed during
        // the download.
        assertEquals("show upgrade ", calls.toString());
    }
}
