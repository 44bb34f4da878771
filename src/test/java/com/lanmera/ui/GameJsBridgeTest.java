/*
 * Drives GameJsBridge as a game page would. The test authenticates the socket as user 10001, wraps
 * a Robolectric WebView in the bridge, and calls the chrome client's onJsPrompt with bridge URLs.
 * Answers come back as JavaScript the bridge evaluates, read by callback from the shadow's last
 * evaluated script, and as events the listener records. It checks the player list, an encrypted
 * game message answered over the socket, and game over; tearDown disconnects the socket service
 * before stopping the server.
 */
package com.lanmera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.model.Player;
import com.lanmera.common.util.CryptoUtils;
import com.lanmera.websocket.impl.SocketAuth;
import com.miui.webkit_api.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameJsBridgeTest {


    private final StandInServer server = StandInServer.start().useAsAppServer();
    private final List<String> events = new ArrayList<>();
    /**
     * The platform view behind the wrapper WebView; its shadow holds the chrome client and the
     * scripts the bridge evaluates.
     */
    private android.webkit.WebView page;

    @After
    public void tearDown() {
        SocketAuth.getSocketService().disconnect();
        server.shutdown();
    }

    /**
     * Each round sleeps 10 ms and then idles the main looper, so idle(20) gives work from other
     * threads about 200 ms to post its results.
     */
    private void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the game page does: a prompt with one of the bridge's URLs. */
    private void prompt(String message) throws InterruptedException {
        // Passes an empty default value and a JsPromptResult whose listener ignores the answer.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "http://127.0.0.1/game", message, "",
                new android.webkit.JsPromptResult(r -> { }));
        idle(20);
    }

    /** The argument of the last XMGameCallback(type, ...) the bridge ran, or null. */
    private String callback(int type) {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        String head = "XMGameCallback(" + type + ",";
        // For XMGameCallback(4,{...}) the head is "XMGameCallback(4," and the result is {...}, the
        // text between that comma and the final parenthesis; a script for another type, or none at
        // all, gives null.
        return js != null && js.startsWith(head) ? js.substring(head.length(), js.length() - 1) : null;
    }

    @Test
    public void gameMessagesGoOverTheSocketAndTheOpponentIsTheMatchedPlayer() throws Exception {
        AccountManager2.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"nickname\":\"小明\",\"sex\":1,\"age\":20}", User.class), false);
        // A one-element array lets the lambda store the answer; null means no answer has come yet.
        final Boolean[] auth = new Boolean[1];
        SocketAuth.authenticate(ok -> auth[0] = ok);
        // Up to 200 rounds of idle(10), so about 20 s at most.
        for (int i = 0; i < 200 && auth[0] == null; i++) {
            idle(10);
        }
        assertEquals(Boolean.TRUE, auth[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        // page is set before loadUrl and before the bridge exists, so prompt and callback can
        // reach the shadow.
        page = (android.webkit.WebView) webView.getView();
        webView.loadUrl("http://127.0.0.1/game");
        GameJsBridge bridge = new GameJsBridge(webView, new GameJsBridge.GameBridgeListener() {
            @Override
            public void onInit() {
                events.add("init");
            }

            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onGameLoaded() {
                events.add("loaded");
            }

            @Override
            public void onGameOver(String msg) {
                events.add("over " + msg);
            }

            @Override
            public void onShowAd(int adType, String adId) {
                events.add("ad " + adType + " " + adId);
            }

            @Override
            public void onError(String msg) {
                events.add("error " + msg);
            }
        });

        // The opponent comes from the match, not from the user.
        BattleManager2.getInstance().setPlayer(new Player().setUserId(10002).setName("小红").setGender(2).setAge(19));
        prompt("https://lanmera.com/multi/Game/getUserInfo");
        // In the returned list, index 0 is the signed-in user and index 1 is the matched player.
        JSONObject players = new JSONObject(callback(4));
        JSONArray list = players.getJSONArray("list");
        assertEquals(10001, list.getJSONObject(0).getLong("uId"));
        assertEquals(10002, list.getJSONObject(1).getLong("uId"));
        assertEquals("小红", list.getJSONObject(1).getString("name"));
        assertEquals(2, list.getJSONObject(1).getInt("sex"));

        // The game encrypts its message itself and hands it over as hex; the answer of the room
        // (the stand-in's bot, alone in the room) comes back to the page as hex.
        byte[] frame = CryptoUtils.encryptAes(SocketAuth.getKey().getBytes(), SocketAuth.getIv().getBytes(),
                "3001:{\"uId\":10001,\"score\":7}".getBytes("UTF-8"));
        prompt("https://lanmera.com/multi/Message/Message?msg=" + CryptoUtils.bytesToHex(frame));
        String reply = null;
        // The reply arrives over the socket at an unknown time, so callback(1) is polled, for
        // about 20 s at most.
        for (int i = 0; i < 200 && reply == null; i++) {
            idle(10);
            reply = callback(1);
        }
        assertNotNull(reply);
        String text = new String(CryptoUtils.decryptAes(SocketAuth.getKey().getBytes(), SocketAuth.getIv().getBytes(),
                CryptoUtils.hexToBytes(new JSONArray("[" + reply + "]").getString(0))), "UTF-8");
        // The decrypted answer keeps type 3001 and score 7 and must also contain 90001.
        assertTrue(text, text.startsWith("3001:") && text.contains("90001") && text.contains("\"score\":7"));

        prompt("https://lanmera.com/multi/Game/gameOver?result={\"result\":\"3\"}");
        // idleFor advances the main looper's clock by 200 ms, so work posted with a delay up to
        // then also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("over {\"result\":\"3\"}", events.get(events.size() - 1));
        // The bridge is released only after the last check.
        bridge.release();
    }
}
