/*
 * Drives ApkDownloader against a StandInServer used only as a file host. download builds an
 * ApkInfo, records every listener callback as a string, and polls until a done or failed entry
 * appears. On success the tests check the saved path, a progress of 100 and a non-empty file. For
 * a URL the server does not serve, they expect only a failure and no file left behind.
 */
package com.lanmera.common.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    /**
     * JUnit creates a new instance for each test, so each test starts its own server and gets an
     * empty events list.
     */
    private final StandInServer server = StandInServer.start();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        server.shutdown();
    }

    private void download(String appId, String url) throws InterruptedException {
        ApkInfo info = new ApkInfo();
        info.appId = appId;
        info.downloadUrl = url;
        new ApkDownloader(context).download(info, new DownloadListener2() {
            @Override
            public void onSuccess(String filePath) {
                events.add("done " + filePath);
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }

            @Override
            public void onProgress(int progress) {
                events.add("progress " + progress);
            }
        });
        // Matches anywhere in the printed list, polling up to 500 times 10 ms apart; on timeout
        // the test's assertions report what did arrive.
        for (int i = 0; i < 500 && !events.toString().matches(".*(done|failed).*"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theApkIsDownloadedToItsPathWithProgress() throws Exception {
        assertFalse(ApkDownloader.isApkExists(context, "2"));
        download("2", server.url() + "static/update.apk");
        String path = ApkDownloader.getApkPath(context, "2");
        // The last event carries the same path that getApkPath gives for app id 2, so the
        // downloader writes where that lookup expects.
        assertEquals("done " + path, events.get(events.size() - 1));
        assertTrue(events.contains("progress 100"));
        assertTrue(ApkDownloader.isApkExists(context, "2"));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void aMissingFileFailsAndLeavesNothing() throws Exception {
        download("3", server.url() + "nothing/here.apk");
        // The whole list must be exactly one failed entry, so no progress is reported before the
        // failure.
        assertEquals("[failed]", events.toString());
        assertFalse(ApkDownloader.isApkExists(context, "3"));
    }
}
