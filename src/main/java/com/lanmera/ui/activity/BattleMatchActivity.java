/*
 * Turns a match link into a started battle. onCreate copies the link's query parameters into
 * params and fills the game name, url and orientation from GameCache where the link omits them. It
 * defaults the battle type to 7 and requests a match. MatchCallback routes the answer to onMatched
 * or showMatchFail. onMatched writes game, rule, coins, room and opponent into the shared
 * BattleManager2 singleton, shows the opponent and signs in to the battle socket. Only a
 * successful sign-in reaches startBattle; a failed match or sign-in ends in a dialog that closes
 * the page.
 */
package com.lanmera.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.base.GameCache;
import com.lanmera.base.api.DataProtocol;
import com.lanmera.base.api.Pack;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.battle.MatchInfo;
import com.lanmera.battle.model.Player;
import com.lanmera.battle.model.ServerCoinItem;
import com.lanmera.battle.model.ServerPlayer;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.api.ApiClient;
import com.lanmera.common.api.Call;
import com.lanmera.common.util.Logger;
import com.lanmera.ui.view.MatchLoadingView;
import com.lanmera.ui.view.MatchView;
import com.lanmera.util.StringUtil;
import com.lanmera.util.dialog.operatedialog.SimpleDialog;
import com.lanmera.websocket.impl.SocketAuth;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 匹配页 of xgame://lanmera.com/battle/match: asks the server for a room and an opponent for the
 * game and rule of the link, fills BattleManager2 with them, signs in to the battle socket and
 * starts the battle (type 7 PK and 8 coin in BattleActivity4, other web games in BattleActivity2).
 */
public class BattleMatchActivity extends StatusBarActivity {

    private static final String TAG = "BattleMatchActivity";

    /**
     * A match: the room, the rule it is played under (no coins for a PK battle) and the opponent.
     */
    public static class Match implements DataProtocol {
        private String roomId;
        private ServerCoinItem item;
        private ServerPlayer player;
    }

    /**
     * The three ids go out as query parameters, e.g. pkbattle/match?gameId=12&gameType=7&ruleId=0.
     */
    public interface MatchApi {
        @GET("pkbattle/match")
        Call<Pack<Match>> match(@Query("gameId") int gameId, @Query("gameType") int gameType, @Query("ruleId") int ruleId);
    }

    /**
     * Holds every query parameter of the link by name, topped up by putIfMissing. onMatched reads
     * it again for orientation, mode and version, so it must keep its values after the request.
     */
    private final Map<String, String> params = new HashMap<>();
    private MatchView matchView;
    private MatchLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_match);
        matchView = (MatchView) findViewById(R.id.match_view);
        loadingView = (MatchLoadingView) findViewById(R.id.match_loading_view);

        Uri uri = getIntent().getData();
        if (uri != null) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        // A link with the game id alone (a home or coin page entry) is a PK battle of a known game.
        String id = params.get("gameId");
        // A link without gameId skips the lookup, and an id GameCache does not know leaves name,
        // url and orientation as the link gave them.
        GameCache.GameEntry game = id == null ? null : GameCache.getInstance().getByGameId(id);
        if (game != null) {
            // Values from the link take precedence over the cache, because putIfMissing never
            // overwrites an existing key.
            putIfMissing("gameName", game.title);
            putIfMissing("gameUrl", game.url);
            putIfMissing("BATTLE_GAME_ORINET", String.valueOf(game.orientation));
        }
        // A link without gameType is treated as a PK battle (7).
        putIfMissing("gameType", "7");
        Logger.info(TAG, "onCreate() : params - " + params);
        int gameId = StringUtil.parseIntOrDefaultMinus(params.get("gameId"));
        int gameType = StringUtil.parseIntOrDefaultMinus(params.get("gameType"));
        // Either value below zero ends the page with a toast before any request is sent.
        if (gameId < 0 || gameType < 0) {
            Toast.makeText(getApplicationContext(), "param empty", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ((TextView) findViewById(R.id.game_name)).setText(params.get("gameName"));
        matchView.setUserInfo(AccountManager2.getInstance().getUser());
        matchView.startLoading();
        loadingView.setVisibility(View.VISIBLE);

        // The rule id is 0 when the link carries no BATTLE_RULE_ID.
        int ruleId = StringUtil.parseIntOrDefault(params.get("BATTLE_RULE_ID"), 0);
        // The request runs asynchronously, and its answer arrives in MatchCallback.
        ApiClient.create(MatchApi.class).match(gameId, gameType, ruleId).enqueue(new MatchCallback(this));
    }

    /**
     * Adds a parameter only if the link did not carry that name, even when the link's value is
     * empty.
     */
    private void putIfMissing(String name, String value) {
        if (!params.containsKey(name)) {
            params.put(name, value);
        }
    }

    @Override
    protected void onDestroy() {
        matchView.stopLoading();
        super.onDestroy();
    }

    private void onMatched(Match match) {
        // MatchInfo combines the server's rule item with the link parameters. Its id, type, rule
        // and coin values feed the manager below.
        MatchInfo info = new MatchInfo(match.item, params);
        Player player = Player.fromServerPlayer(match.player);
        BattleManager2 manager = BattleManager2.getInstance();
        manager.setGameId(info.gameId);
        manager.setGameName(info.gameName);
        manager.setGameUrl(info.gameUrl);
        // Orientation defaults to 1 and battle mode to 0 when neither the link nor the cache
        // supplied them.
        manager.setGameOrient(StringUtil.parseIntOrDefault(params.get("BATTLE_GAME_ORINET"), 1));
        manager.setBattleType(info.gameType);
        manager.setBattleMode(StringUtil.parseIntOrDefault(params.get("useSdk"), 0));
        manager.setGameVersion(params.get("gameCp"));
        manager.setRuleId(info.itemId);
        manager.setRuleTitle(info.itemTitle);
        // The winner's coins and the ticket price become the win and lose amounts of the battle.
        manager.setCoinWin(info.winnerGold);
        manager.setCoinLose(info.ticketGold);
        manager.setRoomId(match.roomId);
        manager.setPlayer(player);

        loadingView.setVisibility(View.GONE);
        matchView.setPeerInfo(player);

        // Sign-in starts only after the manager is filled, because startBattle reads the battle
        // type back from it.
        SocketAuth.authenticate(new SocketAuth.AuthCallback() {
            @Override
            public void onAuthResult(boolean result) {
                Logger.info(TAG, "onAuthResult() : " + result);
                // The sign-in answer may arrive after the user has left. In that case a finishing
                // or destroyed page neither starts a battle nor shows a dialog.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (result) {
                    startBattle();
                } else {
                    showMatchFail(null);
                }
            }
        });
    }

    private void startBattle() {
        int battleType = BattleManager2.getInstance().getBattleType();
        // Type 8 opens the coin battle and 7 the PK battle. Any other type, e.g. gameType=5 from
        // the link, goes through BattleLauncher.
        if (battleType == 8) {
            BattleNavigator.startCoinBattle(this);
        } else if (battleType == 7) {
            BattleNavigator.startDefaultBattle(this);
        } else {
            BattleLauncher.launch(this);
        }
        // The match page closes once the battle has started, so going back from the battle does
        // not return here.
        finish();
    }

    /** The server's refusal message, else (null) no opponent was found. */
    private void showMatchFail(String message) {
        matchView.stopLoading();
        loadingView.setVisibility(View.GONE);
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.match_no_peer) : message);
        dialog.setFirstButtonText(getString(R.string.bw_battle_fail_common_yes));
        // The single button carries the ACTION_RETURN tag, which the listener checks before
        // closing the page.
        dialog.setFirstAction("ACTION_RETURN");
        dialog.setFirstButtonStyle(1);
        dialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {
            @Override
            public void onSimpleButtonClick(String action) {
                if (TextUtils.equals(action, "ACTION_RETURN")) {
                    finish();
                }
            }
        });
        // Because the dialog cannot be cancelled, the back key cannot dismiss it and leave a
        // stopped match view. The button is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    private static class MatchCallback extends ActivityCallback<Pack<Match>> {

        MatchCallback(BattleMatchActivity activity) {
            super(activity);
            setLogEnabled(true);
        }

        @Override
        public void afterSuccess(Pack<Match> pack, boolean alive) {
            BattleMatchActivity activity = (BattleMatchActivity) getActivity();
            Match match = pack.data;
            // A success with no data, an empty room id or no rule item is handled like finding no
            // opponent.
            if (match == null || TextUtils.isEmpty(match.roomId) || match.item == null) {
                activity.showMatchFail(null);
            } else {
                activity.onMatched(match);
            }
        }

        @Override
        public void afterFailure(Pack<Match> pack, boolean alive) {
            // A refusal the server answered carries its message; a failed connection has none.
            ((BattleMatchActivity) getActivity()).showMatchFail(pack.httpCode() > 0 ? pack.msg : null);
        }
    }
}
