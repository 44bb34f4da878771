/*
 * Opens AllGamesActivity on category 3 against a StandInServer whose game list is extended. It
 * checks the category tabs and the selected page. It also checks that scrolling the page's list
 * loads further games until its end footer shows. Each wait is a loop of short real sleeps and
 * main looper idles, because network answers arrive on other threads and are handled on the main
 * thread.
 */
package com.lanmera.allgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baiwan.pk.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AllGamesActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        // server is assigned inside the test, so this shuts down the one started there.
        server.shutdown();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCategoriesAndLoadsMoreGames() throws Exception {
        server = StandInServer.start().useAsAppServer();
        // Category 3 gets ten more games: 13, more than the page of 10.
        JsonArray games = server.data().getAsJsonArray("games");
        for (int id = 100; id < 110; id++) {
            // Each entry is a deep copy of the first game, so giving it its own id, title and a
            // category list holding only 3 leaves the original untouched.
            JsonObject game = games.get(0).getAsJsonObject().deepCopy();
            game.addProperty("gameId", id);
            game.addProperty("gameTitle", "游戏" + id);
            JsonArray categories = new JsonArray();
            categories.add(3);
            game.add("categories", categories);
            games.add(game);
        }

        // extra_init_id 3 asks for category 3 to be the page shown first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllGamesActivity.class).putExtra("extra_init_id", 3);
        AllGamesActivity activity = Robolectric.buildActivity(AllGamesActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl_tabs);
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // Up to 100 idles of 50 ms, about five seconds, for the categories to arrive and fill the
        // tabs.
        for (int i = 0; i < 100 && tabs.getTabCount() == 0; i++) {
            idle();
        }
        assertEquals(3, tabs.getTabCount());
        assertEquals("休闲 对战 益智", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // Index 2 is the third tab, the page selected for category 3.
        assertEquals(2, pager.getCurrentItem());

        RecyclerView list = null;
        for (int i = 0; i < 100 && list == null; i++) {
            idle();
            // The pager keeps neighbouring pages as children, so each is checked, and a list
            // already holding at least a page of 10 games is taken.
            for (int p = 0; p < pager.getChildCount(); p++) {
                RecyclerView page = ((ViewGroup) pager.getChildAt(p)).findViewById(R.id.rl_list);
                if (page.getAdapter().getItemCount() >= 10) {
                    list = page;
                }
            }
        }
        // The first page holds 10 games; showing the footer asks for the next ones, then for more.
        View end = null;
        // Each round scrolls to the last item, which shows the footer and lets its load run; the
        // loop stops once load_end is visible or after 100 rounds.
        for (int i = 0; i < 100 && (end == null || end.getVisibility() != View.VISIBLE); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            end = list.findViewById(R.id.load_end);
        }
        assertEquals(View.VISIBLE, end.getVisibility());
        // 13 games for category 3, the three it had plus the ten added, and one more item for the
        // footer that holds load_end.
        assertEquals(13 + 1, list.getAdapter().getItemCount());
    }
}
