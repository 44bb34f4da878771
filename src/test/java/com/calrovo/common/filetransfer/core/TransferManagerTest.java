/*
 * Runs real downloads through TransferManager against a local MockWebServer, under Robolectric.
 * Each test queues a response, starts a task through the download helper and waits for the
 * recording Listener to report success or failure. It then checks the file on disk, the Range
 * header the manager sent, or the state kept in the manager and in its content provider. The tests
 * share the TransferManager and DatabaseHelper singletons, so setUp and tearDown null them to give
 * each test a new manager and database.
 */
package com.calrovo.common.filetransfer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.calrovo.common.filetransfer.c.Md5Utils;
import com.calrovo.common.filetransfer.db.DatabaseHelper;
import com.calrovo.common.filetransfer.db.DownloadTaskClient;
import com.calrovo.common.filetransfer.db.MiFileTransferProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TransferManagerTest {
    private static final String BODY = "0123456789abcdefghijklmnopqrstuvwxyz";

    private final MockWebServer server = new MockWebServer();
    private Application app;
    private TransferManager manager;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps statics between tests: drop the singletons of an earlier test's app
        clearStatic(TransferManager.class, "instance");
        clearStatic(DatabaseHelper.class, "instance");
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MiFileTransferProvider.class, "com.baiwan.pk.mi_filetransfer");
        // Gives both storage roots 100000 blocks of size and free space, for any code that checks
        // room before writing.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        server.start();
        // getInstance runs only after the statics were cleared, so it builds a manager for this
        // test's application.
        manager = TransferManager.getInstance(app);
        manager.init(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        clearStatic(TransferManager.class, "instance");
        clearStatic(DatabaseHelper.class, "instance");
    }

    @Test
    public void downloadsChecksMd5AndStoresTheStateInTheProvider() throws Exception {
        server.enqueue(new MockResponse().setBody(BODY));
        // BODY is 36 bytes, 10 digits and 26 letters, so the stored byte counts below must both be
        // 36.
        Listener listener = download("/files/game.zip", md5(BODY));

        assertEquals(BODY, read(listener.path));
        assertTrue(listener.verified);
        // The row is looked up by the exact URL string the task was built with, since server.url
        // is also what download passed to the builder.
        Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.baiwan.pk.mi_filetransfer/downloadtasks"), null,
                "url=?", new String[]{server.url("/files/game.zip").toString()}, null);
        assertTrue(c.moveToFirst());
        TaskInfo stored = new DownloadTaskClient(app).cursorToTask(c);
        c.close();
        // The stored state is compared with 50, the value a finished, verified task is expected to
        // hold.
        assertEquals(50, stored.getState());
        assertEquals(BODY.length(), stored.getBytesDone());
        assertEquals(BODY.length(), stored.getTotalBytes());
    }

    @Test
    public void resumesAPartialFileWithARangeRequest() throws Exception {
        // The partial file goes into the manager's download directory, named after the last
        // segment of the URL below, so the manager finds 10 bytes it can keep.
        File partial = new File(manager.getConfig().directory, "part.bin");
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(BODY.substring(0, 10).getBytes(StandardCharsets.UTF_8));
        }
        // Only bytes 10 to 35 are served, with 206, so the file can equal BODY only if the manager
        // appends them to the 10 it already had.
        server.enqueue(new MockResponse().setResponseCode(206).setBody(BODY.substring(10)));
        // The md5 is of the whole BODY, so the check passes only on the joined file.
        Listener listener = download("/part.bin", md5(BODY));

        RecordedRequest request = server.takeRequest();
        // The 10 bytes already on disk become the Range start, open-ended as "bytes=10-".
        assertEquals("bytes=10-", request.getHeader("Range"));
        assertEquals(BODY, read(listener.path));
    }

    @Test
    public void failsWhenTheMd5DoesNotMatch() throws Exception {
        server.enqueue(new MockResponse().setBody(BODY));
        Listener listener = download("/bad.bin", md5("something else"));

        // failCode holds the state argument of onFail, so a hash mismatch is expected to be
        // reported with 400.
        assertEquals(400, listener.failCode);
        // The manager's task map, keyed by URL, keeps the failed task with state 60.
        assertEquals(60, manager.getDownloadTasks().get(server.url("/bad.bin").toString()).getState());
    }

    private Listener download(String path, String md5) throws Exception {
        Listener listener = new Listener();
        manager.startTask(new HttpDownloadTask.DownloadBuilder()
                .setUrl(server.url(path).toString()).setMd5(md5).setListener(listener).build());
        // Polls every 20 ms for at most 60 s, so a task that never calls back ends the loop
        // instead of hanging the test.
        long deadline = System.currentTimeMillis() + 60000;
        // The loop stops on a path or a non-zero failCode, so an onFail with state 0 would not end
        // it before the deadline.
        while (listener.path == null && listener.failCode == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Robolectric does not run the main looper on its own, so each pass idles it to run
            // any callbacks the manager posted there.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return listener;
    }

    /**
     * Hashes through Md5Utils, the same helper as the manager, so the expected string has the same
     * format as the one it compares against.
     */
    private static String md5(String text) throws Exception {
        File f = File.createTempFile("md5", null);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return Md5Utils.getFileMd5(f);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Passes null as the object to Field.set, which works only for a static field, and sets that
     * field to null.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Callbacks only record what happened; the fields are polled in download.
     */
    private static class Listener implements TaskListener {
        String path;
        int failCode;
        boolean verified;

        @Override public void onVerify(String url) { verified = true; }
        @Override public void onSuccess(String url, String path) { this.path = path; }
        @Override public void onProgress(String url, float percent, float speed) { }
        @Override public void onFail(String url, int state, String desc) { failCode = state; }
        @Override public void onStateChange(String url, int oldState, int newState) { }
    }
}
