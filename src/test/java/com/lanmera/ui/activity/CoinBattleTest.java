package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.common.util.CryptoUtils;
import com.lanmera.ui.activity.home.HomePageActivity;
import com.lanmera.websocket.impl.SocketAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoinBattleTest {

    private StandInServer server;

    @After
    public void tearDown() {
        BattleScreens.stop(server);
    }

    private int coins() {
        // Reads the balance from the server's account record rather than from the app, so every
        // coin check is against what the server holds.
        return server.account(10001).coin();
    }

    /** The match screen of a coin match under the rule. */
    private BattleMatchActivity coinMatch(int ruleId, String title, int prize, int ticket) {
        // A plain Activity hosts the navigator call, so the match screen's intent can be taken
        // from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BattleNavigator.startCoinMatch(host, 12, "五子棋", server.url() + "games/12/index.html", 1, ruleId, title, prize, ticket, "cocos", 1);
        return Robolectric.buildActivity(BattleMatchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** A coin match under rule 1 (ticket 20, prize 40) up to its battle screen. */
    private BattleActivity4 coinBattle() throws Exception {
        // BattleScreens.next waits until the match screen starts its next activity, which is the
        // game once matching is done.
        Intent game = BattleScreens.next(coinMatch(1, "新手场", 40, 20));
        assertEquals(8, game.getIntExtra("BATTLE_TYPE", 0));
        return BattleScreens.play(game);
    }

    @Test
    public void aGameErrorGivesTheTicketBack() throws Exception {
        server = BattleScreens.start();
        int before = coins();
        BattleActivity4 battle = coinBattle();
        // The ticket of 20 has already been taken from the server balance by the time the battle
        // screen is up.
        assertEquals(before - 20, coins());

        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/multi/Game/gameError?error=1002");
        // BattleScreens.await gives up silently after about 10 s, so the assertion after it is
        // what reports a balance that never came back.
        BattleScreens.await(() -> coins() == before);
        assertEquals(before, coins());
    }

    @Test
    public void theServerPaysTheWinnersPrizeWhichTheHomePageShows() throws Exception {
        server = BattleScreens.start();
        int before = coins();
        BattleActivity4 battle = coinBattle();
        win(battle);
        CoinBattleResultActivity result = Robolectric.buildActivity(CoinBattleResultActivity.class, BattleScreens.next(battle)).setup().get();
        // The result shows the prize of 40, while the server's net gain is 20 because the 20-coin
        // ticket was already taken: before - 20 + 40 = before + 20.
        assertEquals("+40金币", ((TextView) result.findViewById(R.id.battle_result_coin_number)).getText().toString());
        BattleScreens.await(() -> coins() == before + 20);
        assertEquals(before + 20, coins());

        // Back in the game centre, the header shows the server's coins.
        result.findViewById(R.id.back_btn).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        final TextView shown = page.findViewById(R.id.tv_gold_coin_count);
        // Waits for the header to show the balance the server holds, before + 20.
        BattleScreens.await(() -> String.valueOf(before + 20).equals(shown.getText().toString()));
        assertEquals(String.valueOf(before + 20), shown.getText().toString());
    }

    /** The game tells the server its result (a win), then the app. */
    private static void win(BattleActivity4 battle) throws Exception {
        // The frame is the text 3002:{...} encrypted with the socket key and IV; it is hex-encoded
        // into the msg parameter of a Message prompt.
        byte[] frame = CryptoUtils.encryptAes(SocketAuth.getKey().getBytes(), SocketAuth.getIv().getBytes(),
                "3002:{\"uId\":10001,\"gameOver\":\"3\"}".getBytes("UTF-8"));
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/multi/Message/Message?msg=" + CryptoUtils.bytesToHex(frame));
        // The server is told first, through the socket message; the gameOver prompt then tells the
        // app, after which the test expects the result screen.
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/multi/Game/gameOver?result={\"result\":\"3\"}");
    }

    @Test
    public void aLostBattleShowsTheTicketAsALossAndItsShareButtonOpensTheInvitePage() throws Exception {
        server = BattleScreens.start();
        BattleActivity4 battle = coinBattle();
        // Only gameOver with result 1 is sent, with no socket message; the result screen is
        // expected to show the 20-coin ticket as lost.
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/multi/Game/gameOver?result={\"result\":\"1\"}");
        CoinBattleResultActivity result = Robolectric.buildActivity(CoinBattleResultActivity.class, BattleScreens.next(battle)).setup().get();
        assertEquals("-20金币", ((TextView) result.findViewById(R.id.battle_result_coin_number)).getText().toString());

        result.findViewById(R.id.share_btn).performClick();
        Intent invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share button is expected to open the invite deep link.
        assertEquals("xgame://lanmera.com/invite", invite.getDataString());
    }

    @Test
    public void aLaterCoinBattleOnTheSameSocketIsPaidToo() throws Exception {
        server = BattleScreens.start();
        int before = coins();
        // Two battles in one test on the same socket: each win must add a net 20, first to before
        // + 20 and then to before + 40.
        win(coinBattle());
        BattleScreens.await(() -> coins() == before + 20);
        win(coinBattle());
        BattleScreens.await(() -> coins() == before + 40);
        assertEquals(before + 40, coins());
    }

    @Test
    public void aRefusedMatchShowsTheServersMessage() throws Exception {
        server = BattleScreens.start();
        // Sets the balance to exactly 50 by adding the difference, which is below rule 2's ticket
        // of 100.
        server.account(10001).addCoin(50 - coins(), "test");
        coinMatch(2, "高手场", 200, 100);
        BattleScreens.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the server's refusal text, and the balance stays at 50 because no
        // ticket was taken.
        assertEquals("金币不足", ((TextView) dialog.findViewById(R.id.simple_dialog_content)).getText().toString());
        assertEquals(50, coins());
    }

    @Test
    public void theResultShowsTheCoinsWonAndTheRewardedVideosCoins() throws Exception {
        server = BattleScreens.start();
        BattleActivity4 battle = coinBattle();
        // A gameOver with result 3 is expected to lead to CoinBattleResultActivity.
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/multi/Game/gameOver?result={\"result\":\"3\"}");
        Intent resultIntent = BattleScreens.next(battle);
        assertEquals(CoinBattleResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        final CoinBattleResultActivity result = Robolectric.buildActivity(CoinBattleResultActivity.class, resultIntent).setup().get();
        final TextView coinText = (TextView) result.findViewById(R.id.battle_result_coin_number);
        assertEquals("+40金币", coinText.getText().toString());

        // The video was watched: the room of the battle gets its coins once.
        int before = coins();
        // requestCoinReward stands for a finished rewarded video: the shown text is expected to
        // become +50, the server balance to rise by 50, and watch_video to be disabled afterwards.
        result.requestCoinReward();
        BattleScreens.await(() -> coinText.getText().toString().equals("+50金币"));
        assertEquals("+50金币", coinText.getText().toString());
        assertEquals(before + 50, coins());
        assertFalse(result.findViewById(R.id.watch_video).isEnabled());
    }

    @Test
    public void theCoinMultiBattleJoinsThenPlays() throws Exception {
        server = BattleScreens.start();
        int before = coins();
        // A betbattle deep link carrying an encoded game URL and gameId 4 opens BetBattleActivity.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("xgame://lanmera.com/betbattle?gameUrl=" + Uri.encode(server.url() + "games/4/index.html") + "&gameId=4"));
        BetBattleActivity bet = Robolectric.buildActivity(BetBattleActivity.class, link).setup().get();
        // Pending fragment transactions are run so that join_now can be found and clicked.
        bet.getSupportFragmentManager().executePendingTransactions();
        bet.findViewById(R.id.join_now).performClick();

        Intent game = BattleScreens.next(bet);
        assertEquals(BattleActivity2.class.getName(), game.getComponent().getClassName());
        assertEquals("4", game.getStringExtra("gameId"));
        // Joining is expected to take 100 coins on the server and to set BattleManager2's current
        // game to 4.
        assertEquals(before - 100, coins());
        assertEquals(4, BattleManager2.getInstance().getGameId());
    }
}
