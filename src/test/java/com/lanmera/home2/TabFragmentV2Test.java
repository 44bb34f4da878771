/*
 * Drives TabFragmentV2 inside a Robolectric FragmentActivity against a StandInServer set as the
 * app's server, polling the main looper until network results land. The single test starts that
 * server and closes it at once, so the first load fails and the retry view shows. It then starts a
 * new server, taps retry, and checks the adapter's sections, the ranking switch and the look-more
 * navigation. The helpers share no state: await waits for adapter data and forces a layout, child
 * picks a laid-out row by class, and sections flattens the adapter data into a comparable string.
 */
package com.lanmera.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.allgames.AllGamesActivity;
import com.lanmera.home2.items.HomeItem;
import com.lanmera.home2.items.RankItem;
import com.lanmera.home2.utils.HomeListAdapter;
import com.lanmera.home2.views.GamesRankTitleVIew;
import com.lanmera.home2.views.GamesTitleView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentV2Test {

    /**
     * Set inside the test rather than in setUp; tearDown shuts down whichever instance the field
     * holds at the end, the second server the test starts.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric drops the main looper's queue between tests: a click an earlier test left
        // debounced would never be re-enabled, and every bound click here would be ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, while the adapter is empty, idling the main
     * looper each round so posted callbacks run; it never fails on a timeout, leaving that to the
     * caller's assertions. The fixed 1080 by 20000 measure and layout make the RecyclerView create
     * child views for the rows, which child and the look-more search below depend on.
     */
    static void await(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * Returns the first attached child of the given class; when none is laid out it throws an
     * AssertionError naming the class, so a missing row fails with a readable message.
     */
    private static <T> T child(RecyclerView list, Class<T> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return type.cast(list.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String sections(HomeListAdapter adapter) {
        List<String> types = new ArrayList<>();
        for (HomeItem item : adapter.getData()) {
            // Each item becomes its type name, with ":gameId" added only for a RankItem, e.g.
            // GAME_RANK_ITEM:12, so one string checks both section order and which games the
            // ranking holds.
            types.add(item.getItemType().name() + (item instanceof RankItem ? ":" + ((RankItem) item).getGame().getGameId() : ""));
        }
        return types.toString();
    }

    @Test
    public void loadsTheSectionsRetriesFromTheErrorViewAndSwitchesTheRanking() throws Exception {
        // The first load meets no server: the error view shows, and a tap on it loads again.
        server = StandInServer.start().useAsAppServer();
        // Closing the server right after making it the app's server makes the fragment's first
        // request fail.
        server.shutdown();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabFragmentV2 fragment = new TabFragmentV2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        View retry = null;
        // The retry view only exists once the failed request has come back, so its id is looked up
        // again in each 50 ms round, for about 5 s at most.
        for (int i = 0; i < 100 && retry == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            retry = fragment.getView().findViewById(R.id.retry);
        }
        assertEquals(View.GONE, list.getVisibility());
        // A new server is made the app's server before the tap so that the reload can succeed.
        server = StandInServer.start().useAsAppServer();
        ((View) retry.getParent()).performClick();
        // await also lays the list out, so the visibility and section checks below see the loaded
        // state.
        await(list);

        HomeListAdapter adapter = (HomeListAdapter) list.getAdapter();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Expected order: a resource and a prix row, a titled block of five double-row items, a
        // titled single item, then the ranking title, its top three row, four ranked games and a
        // bottom row.
        assertEquals("[GAME_RESOURCE, GAME_PRIX, GAME_COMMON_TITLE, GAME_2L_ITEM, GAME_2L_ITEM, GAME_2L_ITEM,"
                + " GAME_2L_ITEM, GAME_2L_ITEM, GAME_COMMON_TITLE, GAME_SINGLE, GAME_RANK_TITLE, GAME_RANk_TOP3,"
                + " GAME_RANK_ITEM:12, GAME_RANK_ITEM:4, GAME_RANK_ITEM:10, GAME_RANK_ITEM:18, GAME_RANK_BOTTOM]",
                sections(adapter));

        // The hot tab swaps the newest ranking for the most played one.
        child(list, GamesRankTitleVIew.class).findViewById(R.id.tv_hot).performClick();
        // The whole section list is the failure message; only the tail is compared, since the tab
        // click replaces only the ranking rows.
        assertTrue(sections(adapter), sections(adapter).endsWith(
                "GAME_RANK_ITEM:10, GAME_RANK_ITEM:16, GAME_RANK_ITEM:17, GAME_RANK_ITEM:18, GAME_RANK_BOTTOM]"));

        // "Look more" of the double-row section opens all games at that group.
        shadowOf(Looper.getMainLooper()).idle();
        // A second idle and layout rebind the children after the ranking change, so the title
        // views searched below are current.
        list.layout(0, 0, 1080, 20000);
        GamesTitleView title = null;
        // Keeps the last GamesTitleView whose look-more view is visible, skipping titles that hide
        // it; if none qualifies, title stays null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof GamesTitleView
                    && list.getChildAt(i).findViewById(R.id.lookmore).getVisibility() == View.VISIBLE) {
                title = (GamesTitleView) list.getChildAt(i);
            }
        }
        title.findViewById(R.id.lookmore).performClick();
        // Robolectric records the intent passed to startActivity instead of launching it, and
        // getNextStartedActivity returns it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllGamesActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 makes a missing extra fail the check rather than match 103.
        assertEquals(103, started.getIntExtra("extra_init_id", 0));
    }
}
