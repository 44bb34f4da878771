/*
 * Runs the game-preload path from a click to a finished download. GamePreloadHelper.onGameClick on
 * a zip game starts DownloadRes4GameService, and the test then starts that service by hand from
 * the recorded intent. The download's progress flows to the tile's ProgressView and to EventBus
 * TaskInfo events. setUp clears static state left by earlier tests in the same process, and
 * tearDown unregisters from EventBus and stops the server. await polls a condition while idling
 * the main looper, so work posted there by background threads gets to run.
 */
package com.lanmera.util.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.download.cache.ZipCacheManager;
import com.lanmera.account.AccountManager2;
import com.lanmera.base.RemoteConfig;
import com.lanmera.battle.DownloadRes4GameService;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.preloadcache.ui.ProgressView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GamePreloadHelperTest {

    private StandInServer server;
    /**
     * Filled by onTaskInfo and read at the end of the test, each time under the list's own lock.
     */
    private final List<DownloadRes4GameService.TaskInfo> taskInfos = new ArrayList<>();

    /** A game tile with its own progress bar, as the home lists give GamePreloadHelper. */
    private static class Tile extends View implements ProgressViewProvider, ProgressView {
        /**
         * Every value passed to setProgress, in order; the test only checks that the list is not
         * empty.
         */
        final List<Integer> progress = new ArrayList<>();

        Tile(Context context) {
            super(context);
        }

        @Override
        public ProgressView getDownloadingProgress() {
            // The tile is its own progress view, so progress updates land in this same object.
            return this;
        }

        @Override
        public void setProgress(int value) {
            progress.add(value);
        }
    }

    @Subscribe
    public void onTaskInfo(DownloadRes4GameService.TaskInfo info) {
        synchronized (taskInfos) {
            taskInfos.add(info);
        }
    }

    @Before
    public void setUp() throws Exception {
        // static state outlives a test: the zip cache as the service sets it going, no receiver
        Field downloader = ZipCacheManager.class.getDeclaredField("downloader");
        downloader.setAccessible(true);
        downloader.set(null, null);
        ZipCacheManager.init(RuntimeEnvironment.getApplication(), DownloadRes4GameService.RuntimeConfig.preloadDir);
        // Likewise drops the receiver reference held by the DownloadProgressManager singleton.
        Field receiver = DownloadProgressManager.class.getDeclaredField("downloadReceiver");
        receiver.setAccessible(true);
        receiver.set(DownloadProgressManager.getInstance(), null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 25 ms each, about five seconds. On timeout it returns without error
        // and leaves the caller's asserts to fail.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clickOnAZipGameShowsProgressAndReportsDone() throws Exception {
        // Stored in the field so that tearDown shuts it down.
        server = StandInServer.start().useAsAppServer();
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        AccountManager2.getInstance().setLoggedIn(true);
        RemoteConfig.getInstance().fetchConfig(server.url() + "preload/config");
        // The config outlives a test: wait for this server's answer, not an earlier one's.
        await(() -> String.valueOf(RemoteConfig.getInstance().getZip("16")).startsWith(server.url()));
        String zipUrl = RemoteConfig.getInstance().getZip("16");
        GamesBean game = new GamesBean();
        game.setGameId(16);
        game.setGameTitle("魔法手势");
        game.setGameCp("bailu");
        Tile tile = new Tile(app);
        final boolean[] done = new boolean[1];

        // The click returns false and hands the work to the download service. The lambda sets
        // done[0], which the test waits for below.
        assertFalse(GamePreloadHelper.onGameClick(tile, game, () -> done[0] = true));

        // Robolectric records startService instead of running it. The recorded intent carries the
        // zip url and is then used to build and start the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(zipUrl, started.getStringExtra("extra_res_url"));
        ServiceController<DownloadRes4GameService> service =
                Robolectric.buildService(DownloadRes4GameService.class, started).create().startCommand(0, 1);
        // done becomes true once the download's completion callback has run on the main looper.
        await(() -> done[0]);

        assertTrue(done[0]);
        assertFalse(tile.progress.isEmpty());
        // After success the tile, which serves as its own progress view, is hidden.
        assertEquals(View.GONE, tile.getVisibility());
        assertTrue(DownloadRes4GameService.isCached(zipUrl));
        DownloadRes4GameService.TaskInfo last;
        synchronized (taskInfos) {
            // The last event must report success at 100.
            last = taskInfos.get(taskInfos.size() - 1);
        }
        assertTrue(last.isSuccess());
        assertEquals(100, last.getProgress());

        // the service has stopped and nothing is downloading: the receiver goes
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // No registered receiver may belong to DownloadProgressManager. The match is on the class
        // name, which also catches inner and anonymous classes named after it.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().getClass().getName().contains("DownloadProgressManager"));
        }
    }
}
