/*
 * Tests DownloadManager2's game preload path from request to cache folder. The manager is asked
 * for a zip and starts DownloadGameResService; the test builds and runs that service itself, then
 * polls until the Result listener hears a path or an error. setUp starts the StandInServer, grants
 * storage permissions and installs a new manager singleton. zipOf builds archives that a
 * MockWebServer serves for the unpacking cases. The tests cover a checked game that is later a
 * cache hit, an md5 mismatch, a zip whose first entry is a subfolder, and an entry that resolves
 * outside the game folder.
 */
package com.lanmera.preloadcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    private StandInServer server;
    private Application app;
    private ServiceController<DownloadGameResService> service;

    /**
     * Written by the manager's callbacks and read by download's polling loop, which counts a
     * non-null path or error as the end; progress is kept but never checked.
     */
    private static class Result implements DownloadListener2 {
        String path, error;
        int progress;

        @Override
        public void onProgress(String gamePreloadUrl, String gameUrl, int progress) {
            this.progress = progress;
        }

        @Override
        public void onSuccess(String gamePreloadUrl, String gameUrl, String path) {
            this.path = path;
        }

        @Override
        public void onFailure(String gamePreloadUrl, String gameUrl, String error) {
            this.error = error;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().useAsAppServer();
        app = RuntimeEnvironment.getApplication();
        // Grants both storage permissions on the shadow application, so any permission check on
        // the download path sees them as held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        newDownloader(app);
    }

    /** The singleton outlives a test: each test starts from a new one, set going as the app does. */
    public static void newDownloader(Application app) throws Exception {
        Constructor<DownloadManager2> make = DownloadManager2.class.getDeclaredConstructor();
        make.setAccessible(true);
        Field instance = DownloadManager2.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Calls the private constructor by reflection and stores the result in sInstance,
        // replacing any manager an earlier test left configured.
        instance.set(null, make.newInstance());
        // getInstance now returns the new instance, so init configures the manager that the tests
        // will use.
        DownloadManager2.getInstance().init(app, null);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Asks DownloadManager2, then runs the service it started until the listener hears back. */
    private Result download(String preloadUrl, String gameUrl, String md5) throws Exception {
        Result result = new Result();
        DownloadManager2.getInstance().downloadWithMd5(app, preloadUrl, gameUrl, md5, result);
        // Pops the intent the manager passed to startService; it is null when the manager answered
        // without starting a service.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            // kept, as Android keeps a started service: its worker holds it only weakly
            service = Robolectric.buildService(DownloadGameResService.class, started).create().startCommand(0, 1);
        }
        // Up to 400 rounds of 25 ms, about 10 s; a timeout returns a Result with both path and
        // error null, which the callers' assertions then reject.
        for (int i = 0; i < 400 && result.path == null && result.error == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void downloadsChecksAndUnzipsAGameAndKeepsItAfterwards() throws Exception {
        String gameUrl = server.url() + "games/4/index.html";
        Result result = download(server.url() + "preload/4.zip", gameUrl, server.preloadMd5(4));

        assertNull(result.error);
        // The cache folder comes from the game URL alone, and index.html must sit directly in the
        // folder the listener reported.
        File page = new File(CacheManager.getCachePath(gameUrl), "index.html");
        // Canonical paths let two spellings of the same folder, such as one with .. or a link,
        // compare equal.
        assertEquals(new File(result.path).getCanonicalPath(), page.getParentFile().getCanonicalPath());
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("game 4"));

        // the signature was saved: the folder is up to date, kept, and a second request is a cache hit
        assertTrue(CacheManager.isUpToDate(gameUrl));
        assertTrue(page.exists());
        Result again = download(server.url() + "preload/4.zip", gameUrl, server.preloadMd5(4));
        // The cache hit reports an empty path rather than the folder, which is how this test tells
        // it apart from a new download.
        assertEquals("", again.path);
    }

    @Test
    public void refusesAZipWithTheWrongMd5() throws Exception {
        String gameUrl = server.url() + "games/10/index.html";
        // A 32-hex-digit value that differs from the server's digest for game 10.
        Result result = download(server.url() + "preload/10.zip", gameUrl, "0123456789abcdef0123456789abcdef");

        assertEquals("md5 mismatch", result.error);
        // After the mismatch the game's cache folder does not exist at all.
        assertFalse(new File(CacheManager.getCachePath(gameUrl)).exists());
    }

    /** A zip of the given entries, name then text; a name ending in / is a folder. */
    private static Buffer zipOf(String... entries) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Entries are read in pairs, name at i and text at i + 1; an odd count throws
            // ArrayIndexOutOfBoundsException, and a folder entry is given "" so it writes no
            // bytes.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        // The try-with-resources block closes the ZipOutputStream first, which writes the central
        // directory, so toByteArray holds a complete archive.
        return new Buffer().write(zip.toByteArray());
    }

    @Test
    public void aZipWhoseFirstFolderIsNotItsRootKeepsEveryPath() throws Exception {
        MockWebServer web = new MockWebServer();
        // The first entry is the js/ folder while index.html sits at the top level, so js/ is no
        // common root and both paths must be kept as given.
        web.enqueue(new MockResponse().setBody(zipOf("js/", "", "js/main.js", "run()", "index.html", "game")));
        web.start();
        try {
            String gameUrl = web.url("/games/flat/index.html").toString();
            // With a null md5 the download goes ahead without a checksum and is expected to
            // succeed.
            Result result = download(web.url("/flat.zip").toString(), gameUrl, null);

            assertNull(result.error);
            assertTrue(new File(result.path, "js/main.js").exists());
            assertTrue(new File(result.path, "index.html").exists());
        } finally {
            web.shutdown();
        }
    }

    @Test
    public void refusesAZipEntryOutsideTheGameFolder() throws Exception {
        MockWebServer web = new MockWebServer();
        // ../../slipped.html would resolve two levels above the game folder.
        web.enqueue(new MockResponse().setBody(zipOf("index.html", "ok", "../../slipped.html", "bad")));
        web.start();
        try {
            String gameUrl = web.url("/games/slip/index.html").toString();
            Result result = download(web.url("/slip.zip").toString(), gameUrl, null);

            assertTrue(result.error, result.error.startsWith("illegal zip entry"));
            File dir = new File(CacheManager.getCachePath(gameUrl));
            // the worker removes what it had written right after reporting
            for (int i = 0; i < 40 && dir.exists(); i++) {
                Thread.sleep(25);
            }
            assertFalse(dir.exists());
            // Two parents up from the game folder is where the escaping entry would land if it had
            // been written.
            assertFalse(new File(dir.getParentFile().getParentFile(), "slipped.html").exists());
        } finally {
            web.shutdown();
        }
    }
}
