package com.lanmera.battle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.SoloBattleGameDetail;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.common.util.Logger;

import java.text.DecimalFormat;

/**
 * Starts the battle screens: solo H5 games (BattleActivity3, game type 6, or 10 for a
 * championship round), web games played in BattleActivity2 (Egret games, the mini million
 * battle of an Egret supplier, coin multi battles), matches through the match deep link, and the
 * mini million pages. The screens are named rather than imported, so the router, which opens
 * matches through this class, does not depend on every battle screen.
 */
public class BattleLauncher {
    private static final String TAG = "BattleLauncher";

    private static final String SOLO_BATTLE = "com.lanmera.ui.activity.BattleActivity3";
    private static final String WEB_BATTLE = "com.lanmera.ui.activity.BattleActivity2";
    private static final String BW_FIRST_ROUND = "com.lanmera.ui.activity.minibwbattle.MiniBWFirstRoundMatchActivity";
    private static final String BW_RULES = "com.lanmera.ui.activity.minibwbattle.MiniBWBattleRuleActivity";

    /**
     * An intent for the solo game screen; the caller puts the game extras.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent().setClassName(context, SOLO_BATTLE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startBattle(Activity activity, SoloBattleGameDetail detail, int gameType) {
        launch(activity, detail, gameType, 0);
    }

    /**
     * A solo game from its detail; roundId is the championship round (game type 10).
     */
    public static void launch(Activity activity, SoloBattleGameDetail detail, int gameType, int roundId) {
        if (activity == null || detail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("gameDetail", detail);
        bundle.putInt("game_type", gameType);
        bundle.putInt("round_id", roundId);
        Intent intent = createIntent(activity);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens a match deep link (xgame://lanmera.com/battle/match?...) as a new match.
     */
    public static void launch(Context context, String route) {
        Logger.log(TAG, "launch() : route - " + route);
        BattleManager2.getInstance().reset();
        IntentLauncher.launch(context, route, !(context instanceof Activity));
    }

    /**
     * Plays the game BattleManager2 holds (a coin multi battle) in the web game screen.
     */
    public static void launch(Activity activity) {
        BattleManager2 manager = BattleManager2.getInstance();
        startGame(activity, manager.getGameId(), manager.getGameName(), manager.getGameUrl());
    }

    /**
     * Plays a web game (Egret) in BattleActivity2.
     */
    public static void startGame(Context context, int gameId, String gameName, String gameUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, WEB_BATTLE);
        intent.putExtra("gameId", String.valueOf(gameId));
        intent.putExtra("gameName", gameName);
        intent.putExtra("gameUrl", gameUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Plays the round of the mini million battle BattleManager holds in BattleActivity2.
     */
    public static void startGame(Activity activity) {
        BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();
        if (detail == null) {
            Logger.log(TAG, "startGame() : no bw detail");
            return;
        }
        startGame(activity, (int) detail.getGameId(), detail.getTitle(), detail.getGameUrl());
    }

    /**
     * A coin match of the given battle type through the match deep link: itemId, itemTitle and the
     * coins won or paid are the rule.
     */
    public static void launchMatch(Activity activity, int gameId, String gameName, String gameUrl, int itemId,
                                   String itemTitle, int winnerGold, int ticketGold, int battleType) {
        if (activity == null) {
            return;
        }
        BattleManager2.getInstance().reset();
        Uri.Builder builder = Uri.parse("xgame://lanmera.com/battle/match").buildUpon();
        builder.appendQueryParameter("gameId", String.valueOf(gameId));
        builder.appendQueryParameter("gameUrl", gameUrl);
        builder.appendQueryParameter("gameName", gameName);
        builder.appendQueryParameter("gameType", String.valueOf(battleType));
        builder.appendQueryParameter("BATTLE_RULE_ID", String.valueOf(itemId));
        builder.appendQueryParameter("BATTLE_RULE_TITLE", itemTitle);
        builder.appendQueryParameter("BATTLE_WIN_COIN", String.valueOf(winnerGold));
        builder.appendQueryParameter("BATTLE_LOSE_COIN", String.valueOf(ticketGold));
        activity.startActivity(new Intent().setData(builder.build()));
    }

    /**
     * The first round match of the mini million battle BattleManager holds.
     */
    public static void openBWBattle(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent().setClassName(activity, BW_FIRST_ROUND));
        }
    }

    public static void openRulePage(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent().setClassName(activity, BW_RULES));
        }
    }

    /**
     * A number of yuan as shown, e.g. 12.5 as "¥12.5" and 3 as "¥3".
     */
    public static String formatBonus(double yuan) {
        return "¥" + new DecimalFormat("0.##").format(yuan);
    }

    /**
     * 0 for a missing or malformed number.
     */
    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
