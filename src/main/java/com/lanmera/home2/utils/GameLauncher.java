/*
 * Starts a game from its GamesBean, choosing how by the bean's gameCp and gameType. A launch by a
 * logged-in user first records the bean in GameCache and pre-caches its preCacheUrl, then routes
 * to BattleLauncher.startGame, BattleNavigator.startMatch2, the battle activity or a deep link for
 * bet battles. Combinations not listed, such as "bailu" with type 1, start nothing even though the
 * cache and pre-cache steps have already run.
 */
package com.lanmera.home2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanmera.account.AccountManager2;
import com.lanmera.base.GameCache;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.util.StringUtil;

public class GameLauncher {

    public static void launchGame(Context context, GamesBean bean) {
        // The battle activity launched this way gets a null rank_type extra.
        launchGame(context, bean, null);
    }

    public static void launchGame(Context context, GamesBean bean, String rankType) {
        // A null bean does nothing at all.
        if (bean != null) {
            // Without a login only the account dialog is dismissed; no game is cached or started.
            if (!AccountManager2.getInstance().isLoggedIn()) {
                //判断是否登录
                AccountManager2.getInstance().dismissDialog();
            } else {
                // This step and the pre-cache call run for every logged-in launch, before and
                // regardless of the branch that starts the game.
                GameCache.getInstance().addGame(bean);
                //预下载
                BattleManager2.getInstance().preCache(bean.getPreCacheUrl());
                int gameType = bean.getGameType();

                String gameCp = bean.getGameCp();
                if (TextUtils.equals(gameCp, "bailu")) {
                    //直运
                    if (gameType == 2) {
                        BattleLauncher.startGame(context,
                                bean.getGameId(), bean.getGameTitle(), bean.getGameUrl());
                    }
                } else if (TextUtils.equals(gameCp, "suotuo")) {
                    if (gameType == 1) {
                        startBattleActivity(context, bean, rankType);
                    }
                } else if(TextUtils.equals(gameCp, "cocos")){
                    if (gameType == 2) {
                        BattleNavigator.startMatch2(context, bean.getGameId(), bean.getGameTitle(),
                                bean.getGameUrl(), bean.getGameOrient(), bean.getGameCp(), bean.getJsSdk());
                    } else if (gameType == 1) {
                        startBattleActivity(context, bean, rankType);
                    }
                } else if(TextUtils.equals(gameCp, "douyou")){
                    startBetActivity(context, bean);
                }else { //默认
                    if (gameType == 2) {
                        BattleNavigator.startMatch2(context, bean.getGameId(), bean.getGameTitle(),
                                bean.getGameUrl(), bean.getGameOrient(), bean.getGameCp(), bean.getJsSdk());
                    } else if (gameType == 1) {
                        startBattleActivity(context, bean, rankType);
                    }
                }
            }
        }
    }


    /**
     * Packs the bean's id, URL, sdk value, provider, rank type, ranking list and orientation as
     * extras on the intent from BattleLauncher; a null context starts nothing.
     */
    public static void startBattleActivity(Context context, GamesBean gamesBean, String rankType) {
        if(context != null) {
            Intent intent = BattleLauncher.createIntent(context);
            intent.putExtra("gameId", gamesBean.getGameId());
            intent.putExtra("gameUrl", gamesBean.getGameUrl());
            intent.putExtra("useSdk", gamesBean.getJsSdk());
            intent.putExtra("gameCp", gamesBean.getGameCp());
            intent.putExtra("rank_type", rankType);
            intent.putExtra("rank_list", gamesBean.getRankingList());
            intent.putExtra("BATTLE_GAME_ORINET", gamesBean.getGameOrient());
            context.startActivity(intent);
        }

    }

    public static void startBetActivity(Context context, GamesBean gamesBean){
        if(context != null){
            Intent intent = new Intent();
            // Opens the bet battle screen through a URI carrying gameUrl and gameId as query
            // parameters rather than through an explicit class.
            Uri.Builder builder = Uri.parse("xgame://lanmera.com/betbattle").buildUpon();
            builder.appendQueryParameter("gameUrl", gamesBean.getGameUrl());
            builder.appendQueryParameter("gameId", StringUtil.intToString(gamesBean.getGameId()));
            intent.setData(builder.build());
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
