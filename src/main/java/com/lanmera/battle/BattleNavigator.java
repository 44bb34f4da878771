package com.lanmera.battle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baiwan.pk.R;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.Player;
import com.lanmera.common.util.Logger;
import com.lanmera.ui.activity.BattleActivity4;
import com.lanmera.ui.activity.BattleResultActivity;
import com.lanmera.ui.activity.CoinBattleResultActivity;
import com.lanmera.ui.activity.minibwbattle.MiniBWBattleResultActivity;
import com.lanmera.util.StringUtil;

public class BattleNavigator {

    /**
     * Passes a null from, so the MATCH_FROM parameter is never added on this path.
     */
    public static void startMatch2(Context context, int gameId, String gameName, String gameUrl, int orientation, String gameCp, int useSdk) {
        startMatchWithFrom(context, gameId, gameName, gameUrl, orientation, null, gameCp, useSdk);
    }

    public static void startMatchWithFrom(Context context, int gameId, String gameName, String gameUrl, int orientation, String from, String gameCp, int useSdk) {
        if (context == null) {
            Logger.log("CocosBattleUtils", "startMatch() : context null, return.");
            return;
        }

        // Clears the singleton before a new match so values from a previous battle are not read by
        // the screens this match leads to.
        BattleManager2.getInstance().reset();

        Uri.Builder builder = Uri.parse("xgame://lanmera.com/battle/match").buildUpon();
        builder.appendQueryParameter("gameId", String.valueOf(gameId));
        builder.appendQueryParameter("gameUrl", gameUrl);
        builder.appendQueryParameter("gameName", gameName);
        builder.appendQueryParameter("gameType", String.valueOf(7));
        builder.appendQueryParameter("BATTLE_GAME_ORINET", String.valueOf(orientation));
        builder.appendQueryParameter("gameCp", gameCp);
        builder.appendQueryParameter("useSdk", String.valueOf(useSdk));
        // MATCH_FROM is appended only for a non-empty source, so an empty string behaves like
        // null.
        if (!StringUtil.isEmpty(from)) {
            builder.appendQueryParameter("MATCH_FROM", from);
        }
        Uri uri = builder.build();

        Intent intent = new Intent().setData(uri);
        Logger.log("CocosBattleUtils", "startMatch() : uri - " + uri);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Unlike startBattleWithPlayer this does not reset the manager; it adds token and battle id to
     * whatever an earlier match stored, including the orientation read below.
     */
    public static void startBattle(Activity activity, String matchToken, String battleId) {
        if (activity != null) {
            BattleManager2.getInstance().setMatchToken(matchToken);
            BattleManager2.getInstance().setBattleId(battleId);

            Intent intent = createBattleIntent(activity, BattleManager2.getInstance().getGameOrient());
            intent.putExtra("BATTLE_TYPE", 7);
            activity.startActivity(intent);
        }
    }

    /**
     * Same flow as startMatchWithFrom but with gameType 8 plus rule id, rule title and the two
     * gold amounts; no MATCH_FROM is sent, and no NEW_TASK flag is set because the parameter is
     * already an Activity.
     */
    public static void startCoinMatch(Activity context, int gameId, String gameName, String gameUrl, int orient, int itemId, String itemTitle, int winnerGold, int ticketGold, String gameCp, int useSdk) {
        if (context == null) {
            Logger.log("CocosBattleUtils", "startMatch() : context null, return.");
            return;
        }

        BattleManager2.getInstance().reset();

        Uri.Builder builder = Uri.parse("xgame://lanmera.com/battle/match").buildUpon();
        builder.appendQueryParameter("gameId", String.valueOf(gameId));
        builder.appendQueryParameter("gameUrl", gameUrl);
        builder.appendQueryParameter("gameName", gameName);
        builder.appendQueryParameter("gameType", String.valueOf(8));
        builder.appendQueryParameter("BATTLE_GAME_ORINET", String.valueOf(orient));
        builder.appendQueryParameter("BATTLE_RULE_ID", String.valueOf(itemId));
        builder.appendQueryParameter("BATTLE_RULE_TITLE", itemTitle);
        builder.appendQueryParameter("BATTLE_WIN_COIN", String.valueOf(winnerGold));
        builder.appendQueryParameter("BATTLE_LOSE_COIN", String.valueOf(ticketGold));
        builder.appendQueryParameter("gameCp", gameCp);
        builder.appendQueryParameter("useSdk", String.valueOf(useSdk));
        Uri uri = builder.build();

        Logger.log("CocosBattleUtils", "startMatch() : uri - " + uri);
        context.startActivity(new Intent().setData(uri));
    }

    /**
     * Leaves token and battle id as they are in the manager, so a battle started here uses
     * whatever the last match stored.
     */
    public static void startDefaultBattle(Activity activity) {
        if (activity != null) {
            Intent intent = createBattleIntent(activity, BattleManager2.getInstance().getGameOrient());
            intent.putExtra("BATTLE_TYPE", 7);
            activity.startActivity(intent);
        }
    }

    public static void startCoinBattle(Activity activity) {
        if (activity != null) {
            Intent intent = createBattleIntent(activity, BattleManager2.getInstance().getGameOrient());
            intent.putExtra("BATTLE_TYPE", 8);
            activity.startActivity(intent);
        }
    }

    public static void startMiniBattle(Activity activity) {
        if (activity != null) {
            BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();
            // Orientation comes from BattleManager rather than BattleManager2; with no battle
            // detail it falls back to 1.
            Intent intent = createBattleIntent(activity, detail != null ? detail.getGameOrient() : 1);
            intent.putExtra("BATTLE_TYPE", 9);
            activity.startActivity(intent);
        }
    }
    /**
     * Every battle starter goes through here, so BattleActivity4 always receives
     * BATTLE_GAME_ORINET, the same key the match URI uses.
     */
    private static Intent createBattleIntent(Activity activity, int orientation) {
        Intent intent = new Intent().setClass(activity.getApplicationContext(), BattleActivity4.class);
        intent.putExtra("BATTLE_GAME_ORINET", orientation);
        return intent;
    }

    public static void showResult2(Activity context, int type) {
        if (context == null) {
            Logger.log("CocosBattleUtils", "showResult() : context null, return.");
            return;
        }

        Logger.log("CocosBattleUtils", "showResult() : type - " + type);
        // Any type other than 7, 8 or 9 is only logged and opens nothing.
        if (type == 7) {
            Intent intent = new Intent().setClass(context.getApplicationContext(), BattleResultActivity.class);
            context.startActivity(intent);
        } else if (type == 8) {
            Intent intent = new Intent().setClass(context.getApplicationContext(), CoinBattleResultActivity.class);
            context.startActivity(intent);
        } else if (type == 9) {
            Intent intent = new Intent().setClass(context.getApplicationContext(), MiniBWBattleResultActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * A null or unknown id, for example "1003", falls through to the default message, since the
     * equals calls are made on the literals.
     */
    public static int getErrorStringRes(String errorId) {
        if ("1002".equals(errorId)) {
            return R.string.cocos_game_error_get_server_fail;
        } else if ("3002".equals(errorId)) {
            return R.string.cocos_game_error_room_invalid;
        } else {
            return R.string.cocos_game_error_default;
        }
    }

    /**
     * Fills every field the battle needs right after reset, so unlike startBattle it does not
     * depend on an earlier match; type 7 is stored in the manager and also sent as the extra.
     */
    public static void startBattleWithPlayer(Activity context, int gameId, String gameTitle, int gameOrientation,
                                             String gameUrl, String battleId, String matchToken, boolean updateCoin, Player player) {

        if(context != null){
            BattleManager2 mgr = BattleManager2.getInstance();
            mgr.reset();
            mgr.setGameId(gameId);
            mgr.setBattleType(7);
            mgr.setGameName(gameTitle);
            mgr.setGameOrient(gameOrientation);
            mgr.setPlayer(player);

            mgr.setUpdateCoin(updateCoin);
            mgr.setGameUrl(gameUrl);
            mgr.setMatchToken(matchToken);
            mgr.setBattleId(battleId);

            Intent intent = createBattleIntent(context, gameOrientation);
            intent.putExtra("BATTLE_TYPE", 7);
            context.startActivity(intent);
        }
    }
}
