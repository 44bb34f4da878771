/*
 * Tests PK battles from match to result against the server from BattleScreens.start, which
 * tearDown stops. BattleNavigator.startMatch2 routes to BattleMatchActivity, which starts
 * BattleActivity4, and the game is played by sending prompt URLs to that screen's WebView. A game
 * message is AES-encrypted with SocketAuth's key and IV, hex-encoded, and sent through the page.
 * The bot's reply comes back as an XMGameCallback script, whose argument callback extracts. Match
 * state is read from the BattleManager2 singleton.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.common.util.CryptoUtils;
import com.lanmera.websocket.impl.SocketAuth;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PKBattleTest {

    private StandInServer server;

    @After
    public void tearDown() {
        BattleScreens.stop(server);
    }

    /** The argument of the last XMGameCallback(type, ...) run in the page, or null. */
    private static String callback(BattleActivity4 battle, int type) {
        // Only the last evaluated script is checked, so a later script hides an earlier callback.
        // For XMGameCallback(1,"ab") and type 1, the head is XMGameCallback(1, and the result is
        // "ab" with its quotes, the closing parenthesis cut off.
        String js = shadowOf(BattleScreens.page(battle.mWebView)).getLastEvaluatedJavascript();
        String head = "XMGameCallback(" + type + ",";
        return js != null && js.startsWith(head) ? js.substring(head.length(), js.length() - 1) : null;
    }

    @Test
    public void aMatchedPkBattleRelaysTheGameOverTheSocketAndShowsTheWin() throws Exception {
        server = BattleScreens.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BattleNavigator.startMatch2(host, 12, "五子棋", server.url() + "games/12/index.html", 1, "cocos", 1);
        Intent route = shadowOf(host).getNextStartedActivity();
        assertEquals("/battle/match", route.getData().getPath());

        BattleMatchActivity match = Robolectric.buildActivity(BattleMatchActivity.class, route).setup().get();
        Intent game = BattleScreens.next(match);
        assertEquals(BattleActivity4.class.getName(), game.getComponent().getClassName());
        // Battle type 7 is what the result screen later sends back as gameType when playing again.
        assertEquals(7, game.getIntExtra("BATTLE_TYPE", 0));
        assertTrue(BattleManager2.getInstance().getRoomId().startsWith("pk-12-"));
        assertEquals("机器人小白", BattleManager2.getInstance().getPlayer().getName());

        final BattleActivity4 battle = BattleScreens.play(game);
        // The page reports loaded and then started before any game message is sent.
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/multi/Game/gameLoaded");
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/multi/Game/start");
        botAnswers(battle);

        // A gameOver with result 3 leads to the result screen showing the win text, the opponent's
        // name and the game name.
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/multi/Game/gameOver?result={\"result\":\"3\"}");
        Intent resultIntent = BattleScreens.next(battle);
        assertEquals(BattleResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        BattleResultActivity result = Robolectric.buildActivity(BattleResultActivity.class, resultIntent).setup().get();
        assertEquals("恭喜你，赢了！", ((TextView) result.findViewById(R.id.battle_result_text)).getText().toString());
        assertEquals("机器人小白", ((TextView) result.findViewById(R.id.name_2)).getText().toString());
        assertEquals("五子棋", ((TextView) result.findViewById(R.id.game_name)).getText().toString());

        // Again: the same game goes back to the match.
        result.findViewById(R.id.try_again_btn).performClick();
        // Try again starts a new match route for the same game, carrying gameId 12 and gameType 7
        // in its query.
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals("12", again.getData().getQueryParameter("gameId"));
        assertEquals("7", again.getData().getQueryParameter("gameType"));
    }

    /** The game's own message goes to the room; the bot, alone with the user, answers it. */
    private static void botAnswers(final BattleActivity4 battle) throws Exception {
        // The frame is a 3001-tagged JSON message from user 10001, encrypted and hex-encoded as
        // the page sends it in the msg parameter.
        byte[] frame = CryptoUtils.encryptAes(SocketAuth.getKey().getBytes(), SocketAuth.getIv().getBytes(),
                "3001:{\"uId\":10001,\"score\":7}".getBytes("UTF-8"));
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/multi/Message/Message?msg=" + CryptoUtils.bytesToHex(frame));
        // Polls until the page gets a type-1 callback. Its argument is a JSON string literal, so
        // wrapping it in brackets and parsing it as a JSONArray unquotes it before hex-decoding
        // and decrypting.
        BattleScreens.await(() -> callback(battle, 1) != null);
        String reply = callback(battle, 1);
        assertNotNull(reply);
        String text = new String(CryptoUtils.decryptAes(SocketAuth.getKey().getBytes(), SocketAuth.getIv().getBytes(),
                CryptoUtils.hexToBytes(new JSONArray("[" + reply + "]").getString(0))), "UTF-8");
        // The decrypted reply must keep the 3001 tag and contain 90001. The text is the assert
        // message, so a failure shows it.
        assertTrue(text, text.startsWith("3001:") && text.contains("90001"));
    }

    /** The battle screen of a PK match of game 12. */
    private BattleActivity4 pkBattle() throws Exception {
        // The same steps as the first test up to the battle screen, without the checks.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BattleNavigator.startMatch2(host, 12, "五子棋", server.url() + "games/12/index.html", 1, "cocos", 1);
        BattleMatchActivity match = Robolectric.buildActivity(BattleMatchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return BattleScreens.play(BattleScreens.next(match));
    }

    @Test
    public void afterTheAppReconnectsTheBotStillAnswersTheGame() throws Exception {
        server = BattleScreens.start();
        pkBattle();
        // Closing the socket service makes the app reconnect. State 1 is polled for before a
        // second battle is started and answered.
        SocketAuth.closeService();
        BattleScreens.await(() -> SocketAuth.getSocketService().getState() == 1);
        botAnswers(pkBattle());
    }

    @Test
    public void theCocosDetailRouteListsTheRoomsOfItsGame() throws Exception {
        server = BattleScreens.start();
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("xgame://lanmera.com/pkbattle/cocos/detail?gameId=12"));
        PKBattleDetailActivity detail = Robolectric.buildActivity(PKBattleDetailActivity.class, route).setup().get();
        RecyclerView rooms = BattleScreens.rooms(detail);

        // Three rooms are listed, the second titled 新手场. Joining the first starts a match route
        // for game 12.
        assertEquals(3, rooms.getChildCount());
        assertEquals("新手场", ((TextView) rooms.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
        rooms.getChildAt(0).findViewById(R.id.btn_join).performClick();
        Intent match = shadowOf(detail).getNextStartedActivity();
        assertEquals("12", match.getData().getQueryParameter("gameId"));
    }
}
