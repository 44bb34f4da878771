/*
 * Exercises the battle endpoints of BattleApi against a StandInServer started for each test. setUp
 * logs in with a synchronous OkHttp request, reads the token from the reply's data object and
 * installs it in AccountManager2, so calls built by ApiClient carry the same session as the token
 * passed in parameters. Each test drives calls through await, which turns the asynchronous
 * callback into a two-slot result so the assertions can run one after another. tearDown shuts the
 * server after every test.
 */
package com.lanmera.battle.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.lanmera.account.AccountManager2;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.battle.model.BWBattleUserInfo;
import com.lanmera.common.api.ApiClient;
import com.lanmera.common.api.Call;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.util.sign.SignUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BattleApiTest {

    private StandInServer server;
    private BattleApi api;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().useAsAppServer();
        api = ApiClient.create(BattleApi.class);
        // The login runs synchronously on the test thread, so the token exists before any test
        // starts; a failed request or an unexpected reply throws out of setUp and fails the test.
        String login = new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "login/phone?phone=13800000001&verification=123456").build()).execute().body().string();
        // If the reply has no data object, getAsJsonObject returns null and the chained get
        // throws, failing setUp.
        token = new JsonParser().parse(login).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // The app's requests carry its session token (ApiClient), which the server prefers: make it this login's.
        AccountManager2.getInstance().setToken(token);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Enqueues the call and waits: {true or false for success, the value}. */
    private <T> Object[] await(Call<T> call) throws InterruptedException {
        // Slot 0 stays null until a callback runs, which tells "not yet answered" apart from
        // false; each callback fills slot 1 before slot 0, so once the loop sees the flag the
        // value is already there.
        final Object[] out = new Object[2];
        call.enqueue(new ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                out[1] = t;
                out[0] = true;
            }

            @Override
            public void onFailure(T t) {
                out[1] = t;
                out[0] = false;
            }
        });
        // Polls up to 2000 times 10 ms apart, about 20 seconds, idling the Robolectric main looper
        // each pass so callbacks posted to the main thread run; on timeout slot 0 stays null and
        // the caller's assertEquals(true, …) fails.
        for (int i = 0; i < 2000 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out;
    }

    @Test
    public void aMiniMillionBattleIsJoinedMatchedAndShowsThePartner() throws Exception {
        Object[] detail = await(api.getBWBattleDetail(token, 1));
        assertEquals(true, detail[0]);
        BWBattleDetail battle = (BWBattleDetail) detail[1];
        assertEquals(1, battle.getBwId());
        assertEquals(3, battle.getGameTotalRoundNum());
        // The show start may lie at most 10 000 ms before the server time, or anywhere after it.
        assertTrue(battle.getShowStartTime() + 10_000L > battle.getServerTime());
        assertNotNull(battle.getAlarmDialog());

        // Joins with the game id from the detail reply; the returned match must already be matched
        // (status 2) for round 1, starting when the detail said the first round's matching ends.
        Object[] joined = await(api.joinBWBattle(token, 1, battle.getGameId(), 1));
        assertEquals(true, joined[0]);
        BWBattleMatchResult match = (BWBattleMatchResult) joined[1];
        assertEquals(2, match.getMatchStatus());
        assertEquals(1, match.getRoundId());
        assertEquals(battle.getFirstRoundMatchOverTime(), match.getCurrentRoundStart());

        // The signature covers roomId, token and the app secret, while the token also travels as
        // its own parameter; the last assertion shows that the server rejects the call when the
        // signature does not match.
        Map<String, String> signed = new HashMap<>();
        signed.put("roomId", match.getRoomId());
        signed.put("token", token);
        signed.put("appSecret", SignUtils.getAppSecret());
        Object[] partner = await(api.getPartnerInfo(match.getRoomId(), SignUtils.sign(signed), token));
        assertEquals(true, partner[0]);
        BWBattleUserInfo players = (BWBattleUserInfo) partner[1];
        assertEquals(2, players.getList().length);
        assertEquals(90001, players.getList()[1].getuId());

        assertEquals(false, await(api.getPartnerInfo(match.getRoomId(), "bad sign", token))[0]);
    }

    @Test
    public void aRoundIsMatchedOnlyAfterJoining() throws Exception {
        // Before joining, round 2 of battle 1 and game 12 reports status 1; joining round 1 is
        // enough for round 2 to report status 2.
        Object[] before = await(api.getBWBattleMatchResult(token, 1, 12, 2));
        assertEquals(1, ((BWBattleMatchResult) before[1]).getMatchStatus());
        await(api.joinBWBattle(token, 1, 12, 1));
        BWBattleMatchResult round2 = (BWBattleMatchResult) await(api.getBWBattleMatchResult(token, 1, 12, 2))[1];
        assertEquals(2, round2.getMatchStatus());
        // Rounds are one minute apart: the next round's matching ends 60 000 ms after the current
        // round starts.
        assertEquals(round2.getCurrentRoundStart() + 60_000L, round2.getNextRoundMatchOverTime());
    }

    @Test
    public void anUnknownBattleFails() throws Exception {
        // Battle id 99 is not known to the server, so the call reaches onFailure.
        Object[] detail = await(api.getBWBattleDetail(token, 99));
        assertEquals(false, detail[0]);
    }
}
