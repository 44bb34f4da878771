package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lanmera.util.dialog.operatedialog.SimpleDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BattleActivity2Test {

    private StandInServer server;

    @After
    public void tearDown() {
        BattleScreens.stop(server);
    }

    @Test
    public void anEgretGameThatNeverLoadsFailsAfter30Seconds() throws Exception {
        server = BattleScreens.start();
        // No gameId extra: the page still opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BattleActivity2.class)
                .putExtra("gameUrl", server.url() + "games/4/index.html?platform=egret");
        BattleActivity2 battle = Robolectric.buildActivity(BattleActivity2.class, intent).setup().get();
        assertTrue(!battle.isFinishing());

        // The URL actually loaded into the engine keeps the platform query and gains a token, an
        // X_Transparent JSON object whose gameType is read as a string, and a locale.
        Uri url = Uri.parse(shadowOf(BattleScreens.page(battle.mWebView)).getLastLoadedUrl());
        assertEquals("egret", url.getQueryParameter("platform"));
        assertTrue(url.getQueryParameter("token").length() > 0);
        assertEquals("5", new JSONObject(url.getQueryParameter("X_Transparent")).getString("gameType"));
        assertTrue(url.getQueryParameter("X-Locale-Lang").length() > 0);

        // The clock moves in two steps around the 30 s mark, so the test fails whether the dialog
        // comes too early or not at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
