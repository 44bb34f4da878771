/*
 * Runs WebViewDownloader with a DialogDownloadUi against a StandInServer and checks that
 * confirming the dialog downloads the kernel archive and unpacks it under the app's files folder.
 * setUp runs in a set order: the server starts, the TransferManager and DatabaseHelper singletons
 * are cleared, the click debounce is switched back on, the transfer content provider is registered
 * under its authority, and StatFs is given figures for the data and external storage directories.
 * The test then polls the latest dialog until its tips text reads the ready string.
 */
package com.lanmera.miwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.calrovo.common.filetransfer.core.TransferManager;
import com.calrovo.common.filetransfer.db.DatabaseHelper;
import com.calrovo.common.filetransfer.db.MiFileTransferProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewDownloaderTest {
    /**
     * Started in setUp and shut down in tearDown, so each test gets its own server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().useAsAppServer();
        // Robolectric keeps statics between tests: drop the singletons of an earlier test's app
        clearStatic(TransferManager.class, "instance");
        clearStatic(DatabaseHelper.class, "instance");
        // A click an earlier test left debounced is never re-enabled once its looper is dropped
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // Registers the provider under this authority, so content calls to it reach a live
        // instance inside the test.
        Robolectric.setupContentProvider(MiFileTransferProvider.class, "com.baiwan.pk.mi_filetransfer");
        // Registers 100000 blocks as total, free and available for both directories, so any
        // free-space check before the download sees room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void theKernelIsDownloadedAfterConfirmationAndUnzipped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransferManager.getInstance(activity.getApplication()).init(null);
        File dir = new File(activity.getFilesDir(), "miwebview");

        new WebViewDownloader(new DialogDownloadUi(activity)).download(dir.getPath());
        // Idling runs the posted work that shows the confirmation dialog, so the latest dialog is
        // the one holding the ensure button.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();

        File version = new File(dir, "webview/version.txt");
        String ready = activity.getString(R.string.webview_ready_wait_for_restart);
        // Polls every 20 ms while idling the main looper, with a 10 s wall-clock deadline, because
        // the download and unzip finish on other threads at an unknown time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!ready.equals(tips(ShadowDialog.getLatestDialog())) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ready, tips(ShadowDialog.getLatestDialog()));
        assertTrue(version.exists());
        // The file is read as UTF-8 and must contain exactly 1.0, with no trailing newline.
        assertEquals("1.0", new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Returns null when the dialog has no tv_tips1 view, so the wait loop keeps polling instead of
     * throwing on such a dialog.
     */
    private static String tips(Dialog dialog) {
        TextView tips = (TextView) dialog.findViewById(R.id.tv_tips1);
        return tips == null ? null : String.valueOf(tips.getText());
    }

    /**
     * Writes null into a static field, private or not; getDeclaredField throws
     * NoSuchFieldException if the name is not declared on that exact class.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
