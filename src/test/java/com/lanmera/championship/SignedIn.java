/*
 * Shared setup for the championship tests. start brings up StandInServer as the app server, clears
 * any login, logs in through the app's own account API and waits until AccountManager2 reports the
 * user as logged in, so later calls carry that session. joinBWBattle reuses the stored token, and
 * await is the common poll loop that idles the main looper so enqueued callbacks run.
 * currentRoundId and roundId build the numeric round ids the tests compare with the server.
 */
package com.lanmera.championship;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmera.account.AccountManager2;
import com.lanmera.account.api.ServerLoginResult;
import com.lanmera.base.ApiProvider;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.common.api.ResultCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import xgame.server.StandInServer;

/**
 * For the championship tests: the stand-in server with user 10001 (小明) logged in.
 */
public class SignedIn {

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start().useAsAppServer();
        // Clearing first makes isLoggedIn false, so the wait below really waits for this login and
        // not for one left over from an earlier test.
        AccountManager2.getInstance().clearLoginState();
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000001");
        params.put("verification", "123456");
        ApiProvider.getAccountApi().phoneLogin(params).enqueue(new ResultCallback<ServerLoginResult>() {
            @Override
            public void onSuccess(ServerLoginResult result) {
                // The result is saved before the flag is set, so once await sees the user as
                // logged in, the token is already stored.
                AccountManager2.getInstance().saveLoginResult(result);
                AccountManager2.getInstance().setLoggedIn(true);
            }

            @Override
            public void onFailure(ServerLoginResult result) {
            }
        });
        await(() -> AccountManager2.getInstance().isLoggedIn());
        return server;
    }

    /** Joins the stand-in's mini million battle (bwId 1, game 12) as the signed-in user. */
    public static void joinBWBattle() throws Exception {
        // A one-element array lets the anonymous callback set the flag.
        final boolean[] joined = new boolean[1];
        ApiProvider.getBattleApi().joinBWBattle(AccountManager2.getInstance().getToken(), 1, 12, 1)
                .enqueue(new ResultCallback<BWBattleMatchResult>() {
                    @Override
                    public void onSuccess(BWBattleMatchResult result) {
                        joined[0] = true;
                    }

                    @Override
                    public void onFailure(BWBattleMatchResult result) {
                    }
                });
        await(() -> joined[0]);
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Checks the condition before each 50 ms sleep, up to 100 times (about 5 seconds), and
        // returns quietly on timeout, so callers assert afterwards; idling the main looper runs
        // callbacks posted to it.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The stand-in's round now: yyyyMMdd*100 + the hour (rounds of 60 minutes). */
    public static int currentRoundId() {
        return roundId(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    public static int roundId(int index) {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; the date becomes yyyyMMdd and index fills the
        // last two digits, so index 7 ends in 07, and an index of 100 or more would run into the
        // day digits.
        return (c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH)) * 100 + index;
    }
}
