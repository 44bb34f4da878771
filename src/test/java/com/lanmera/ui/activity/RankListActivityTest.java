/*
 * Checks the URL RankListActivity loads into its CommonWebView's WebView. A given URL gets the
 * game id appended as a gameId query, and without one the server's default rank page for that game
 * opens. The server is started for each test and set as the app server, so the default URL is
 * built on its address.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baiwan.pk.R;
import com.lanmera.ui.view.CommonWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start().useAsAppServer();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void theRankPageOpensForItsGame() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The colour argument is not checked; only the loaded URL and the xgameNative JavaScript
        // interface are.
        RankListActivity.startWithUrlGameIdAndColor(host, server.url() + "pages/rank.html", 12, 0xff4e93ff);
        Intent intent = shadowOf(host).getNextStartedActivity();

        RankListActivity page = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();

        WebView engine = (WebView) ((CommonWebView) page.findViewById(R.id.rank_list_web_view)).getView();
        assertEquals(server.url() + "pages/rank.html?gameId=12", shadowOf(engine).getLastLoadedUrl());
        assertNotNull(shadowOf(engine).getJavascriptInterface("xgameNative"));
    }

    @Test
    public void withoutUrlTheDefaultRankPageOfTheServerOpens() {
        // Built straight from an intent carrying only the game id extra, so there is no URL and
        // the default page for game 4 is used.
        RankListActivity page = Robolectric.buildActivity(RankListActivity.class,
                new Intent().putExtra("rank_list_gameid_key", 4)).setup().get();

        WebView engine = (WebView) ((CommonWebView) page.findViewById(R.id.rank_list_web_view)).getView();
        assertEquals(server.url() + "act/game-task-v2/?gameId=4#/battleRank", shadowOf(engine).getLastLoadedUrl());
    }
}
