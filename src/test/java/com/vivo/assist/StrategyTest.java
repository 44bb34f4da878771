/*
 * Checks the vivo strategy pages against a StandInServer. StrategyListHolder builds tabs in a
 * MiniGridLayout and a list of guides loaded page by page. StrategyDetailDialog loads one guide's
 * content by id, and GameDownloadDialog sends the user to the store. The listener records each
 * loaded page in pages and opens a guide when one is clicked. await polls the main looper while
 * the server answers.
 */
package com.vivo.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.f.minigrid.MiniGridLayout;
import com.vivo.assist.data.StrategyEntry;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.cmd.CommandLauncher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StrategyTest {
    StandInServer server;
    Activity host;
    /**
     * Each onListLoaded call adds one page of items, so pages.size() counts the pages loaded so
     * far.
     */
    final List<List> pages = new ArrayList<>();
    final StrategyListener listener = new StrategyListener() {
        public void onStrategyClick(StrategyListHolder holder, StrategyEntry strategy) {
            holder.openStrategy();
        }

        public void onListLoaded(List items) {
            pages.add(items);
        }
    };

    @Before
    public void setUp() {
        server = StandInServer.start().useAsAppServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void loadsTheGuidesPageByPageAndOpensOne() throws Exception {
        FrameLayout parent = new FrameLayout(host);
        MiniGridLayout grid = new MiniGridLayout(host);
        grid.setColumnCount(3);
        parent.addView(grid);
        // The first holder is the all tab. The second carries a StrategyEntry with a fixed URL and
        // becomes grid child 1.
        new StrategyListHolder(host, parent, grid, view -> { }, "全部", "com.sample.game", listener, null, null);
        new StrategyListHolder(host, parent, grid, view -> { }, "热门", "com.sample.game", listener, null,
                new StrategyEntry("1", "热门", "http://127.0.0.1/hot.html"));
        assertTrue(String.valueOf(((TextView) grid.getChildAt(1)).getText()).endsWith("热门"));
        grid.getChildAt(1).performClick();
        // Clicking the tab that carries an entry launches command 1 at once.
        assertEquals(1, CommandLauncher.getLastCommand());

        View allTab = grid.getChildAt(0);
        allTab.performClick();
        assertTrue(allTab.isSelected());
        // Clicking the all tab selects it and loads the first page of two guides.
        await(() -> pages.size() == 1);
        assertEquals("五子棋入门", ((StrategyItem) pages.get(0).get(0)).getTitle());
        assertEquals(2, pages.get(0).size());
        // The list is the parent's second child, after the grid.
        ListView list = (ListView) parent.getChildAt(1);
        assertEquals(View.VISIBLE, list.getVisibility());
        // showing the last row asks for the next page
        View row = list.getAdapter().getView(1, null, list);
        // getView on row 1, the last of two, fills the row and starts the load of page 2. The
        // adapter then holds 2 + 2 = 4 items.
        assertEquals("跳一跳蓄力", text(row, "vivo_strategy_item_title"));
        assertEquals("按住的时间决定跳多远", text(row, "vivo_strategy_item_summary"));
        await(() -> pages.size() == 2);
        assertEquals(4, list.getAdapter().getCount());

        HashMap extras = new HashMap();
        // The first guide's id goes under the stratetyId key.
        extras.put("stratetyId", String.valueOf(((StrategyItem) pages.get(0).get(0)).getId()));
        StrategyDetailDialog detail = new StrategyDetailDialog(host, extras);
        // as the page base runs a content page
        detail.onInit();
        detail.loadData();
        // The content view is the first child of the host's content frame.
        TextView content = (TextView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> content.getText().length() > 0);
        assertEquals("第一子下在棋盘中央，之后围绕它连成活三。", String.valueOf(content.getText()));

        // Id 999 leaves the dialog empty instead of showing content.
        extras.put("stratetyId", "999");
        StrategyDetailDialog missing = new StrategyDetailDialog(host, extras);
        missing.onInit();
        missing.loadData();
        await(() -> missing.isEmpty());
        assertTrue(missing.isEmpty());
    }

    @Test
    public void gameDownloadSendsToTheStoreAndCloses() {
        HashMap extras = new HashMap();
        extras.put("reJumpUri", "vivounion://union.vivo.com/openjump?union_origin=112");
        new GameDownloadDialog(host, extras).onInit();
        // The dialog's views are placed in the host, so confirm is looked up there.
        TextView confirm = (TextView) host.findViewById(ResourceHelper.getIdentifier("vivo_gamecenter_dlg_btn", "id"));
        assertEquals("去安装", String.valueOf(confirm.getText()));
        confirm.performClick();
        Intent store = shadowOf(host).getNextStartedActivity();
        // Confirm starts a market details intent for com.vivo.game, addressed to the
        // com.evmerel.appstore package, and finishes the host.
        assertEquals("market://details?id=com.vivo.game", String.valueOf(store.getData()));
        assertEquals("com.evmerel.appstore", store.getPackage());
        assertTrue(host.isFinishing());
    }

    static String text(View root, String id) {
        return String.valueOf(((TextView) root.findViewById(ResourceHelper.getIdentifier(id, "id"))).getText());
    }

    /** Runs the main looper until done holds, for at most 5 seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        // The same loop as in the other tests: a 50 ms sleep and 20 ms of looper time per round,
        // returning quietly after 100 rounds.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
