/*
 * Drives ZipCacheManager downloads against a StandInServer or a MockWebServer and checks how a
 * partial "#temp" file left by an earlier run is handled. Each test writes such a file with
 * partial, runs load, which starts the task and waits on the Callback's latch, and then reads the
 * extracted game/index.html through page and checks isCached. setUp nulls the manager's static
 * downloader and empties its static task list before init, so no state carries over from an
 * earlier test. The cases are a Range request answered with 206, a Range ignored with a whole-file
 * 200, and a Range past the end answered with 416.
 */
package com.download.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZipFileLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private String base;

    /**
     * The latch counts down on either onFinish or onError, so load's wait ends on success or
     * failure, and the await gives load a view of the fields written on the download thread.
     */
    private static class Callback implements ZipLoadCallback {
        final CountDownLatch finished = new CountDownLatch(1);
        /**
         * -1 stays if onStart never runs, which no total size can equal.
         */
        int replyLength = -1;
        String error;

        @Override
        public void onStart(int tasks, int totalSizeBytes) {
            replyLength = totalSizeBytes;
        }

        @Override
        public void onProgress(File itemPath, int done, int sizeTasks, int totalSizeBytes) {
        }

        @Override
        public void onFinish() {
            finished.countDown();
        }

        @Override
        public void onError(ErrorCode code, String error) {
            this.error = error;
            finished.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The trailing slash matters because partial and page build paths by appending the key
        // straight after base.
        base = folder.getRoot().getPath() + "/";
        // static state outlives a test: start from an uninitialised manager
        Field downloader = ZipCacheManager.class.getDeclaredField("downloader");
        downloader.setAccessible(true);
        downloader.set(null, null);
        Field tasks = ZipCacheManager.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        ((List<?>) tasks.get(null)).clear();
        ZipCacheManager.init(RuntimeEnvironment.getApplication(), base);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private File partial(String url, byte[] head) throws Exception {
        // Places the file where the loader is expected to look for partial data: the URL's
        // directory key under base, named after the last URL segment plus "#temp".
        File temp = new File(base + UrlKeys.dirKey(url), url.substring(url.lastIndexOf('/') + 1) + "#temp");
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(head);
        }
        return temp;
    }

    private Callback load(String url) throws Exception {
        Callback callback = new Callback();
        ZipCacheManager.createTask(callback, url).startDownload();
        // A task that never reports fails the test after 10 s rather than blocking it.
        assertTrue(callback.finished.await(10, TimeUnit.SECONDS));
        return callback;
    }

    /**
     * The zip is expected to be extracted under the same directory key, with game/index.html
     * inside it.
     */
    private String page(String url) throws Exception {
        File page = new File(base + UrlKeys.dirKey(url), "game/index.html");
        return new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void resumesAPartialZipFromWhereItStopped() throws Exception {
        String url = server.url() + "preload/11.zip";
        byte[] zip = server.preloadZip(11);
        // The first 40 bytes of the real zip are a valid head, so the loader can resume from byte
        // 40.
        File temp = partial(url, Arrays.copyOf(zip, 40));

        Callback callback = load(url);

        assertNull(callback.error);
        // the stand-in answered the Range request with the rest only (206)
        assertEquals(zip.length - 40, callback.replyLength);
        // The extracted page holds "game 11" only if the 40 saved bytes and the served rest join
        // into the whole zip.
        assertTrue(page(url).contains("game 11"));
        assertTrue(ZipCacheManager.isCached(url));
        // The temp file is expected to be gone once the zip is complete.
        assertTrue(!temp.exists());
    }

    @Test
    public void aWholeFileReplyReplacesThePartialData() throws Exception {
        MockWebServer web = new MockWebServer();
        // a server that ignores Range and sends the whole file (200)
        web.enqueue(new MockResponse().setBody(new Buffer().write(server.preloadZip(12))));
        web.start();
        try {
            String url = web.url("/preload/12.zip").toString();
            // The stale text is 27 bytes, so the request must ask for "bytes=27-".
            partial(url, "stale bytes of another file".getBytes(StandardCharsets.UTF_8));

            Callback callback = load(url);

            assertNull(callback.error);
            assertEquals("bytes=27-", web.takeRequest().getHeader("Range"));
            // The server sent all of zip 12 with 200; extraction can succeed only if the loader
            // threw away the 27 stale bytes instead of appending to them.
            assertTrue(page(url).contains("game 12"));
            assertTrue(ZipCacheManager.isCached(url));
        } finally {
            web.shutdown();
        }
    }

    @Test
    public void aTempFileAlreadyHoldingTheWholeZipIsDroppedSoTheRetrySucceeds() throws Exception {
        final byte[] zip = server.preloadZip(13);
        MockWebServer web = new MockWebServer();
        // a server that honours Range: a range starting at the end of the file cannot be met (416)
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                // Reads N from a header of the form "bytes=N-": substring(6, length - 1) drops
                // "bytes=" and the trailing "-"; no header means the whole file from 0.
                int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
                // The temp file holds the whole zip, so the loader asks from zip.length, which is
                // at or past the end and gets 416.
                if (from >= zip.length) {
                    return new MockResponse().setResponseCode(416);
                }
                return new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setBody(new Buffer().write(zip, from, zip.length - from));
            }
        });
        web.start();
        try {
            String url = web.url("/preload/13.zip").toString();
            partial(url, zip);

            // The first load is expected to fail on the 416.
            assertNotNull(load(url).error);
            // The retry can succeed only if the failed load dropped the temp file, so the new
            // request starts at 0 and is served in full.
            Callback retry = load(url);

            assertNull(retry.error);
            assertTrue(page(url).contains("game 13"));
            assertTrue(ZipCacheManager.isCached(url));
        } finally {
            web.shutdown();
        }
    }
}
