package com.lanmera.battle.api;

import com.lanmera.battle.model.BWBattleBonusResult;
import com.lanmera.battle.model.BWBattleCheckShowRevive;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.battle.model.BWBattleUserInfo;
import com.lanmera.battle.model.BWBattleWallet;
import com.lanmera.battle.model.CoingameRollback;
import com.lanmera.battle.model.MatchResult;
import com.lanmera.battle.model.PKBattleDetail;
import com.lanmera.battle.model.SingleGameBattleResult;
import com.lanmera.battle.model.SoloBattleDetail;
import com.lanmera.battle.model.WatchADResult;
import com.lanmera.common.api.Call;
import com.lanmera.common.net.Result;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Battles on the app's server: solo battles, PK and coin battles, and mini million (BW) battles.
 */
public interface BattleApi {

    @GET("solobattle/detail")
    Call<SoloBattleDetail> getSoloBattleDetail();

    /**
     * Tells the server a solo game has begun.
     */
    @GET("solobattle/start")
    Call<Void> startSoloBattle();

    /**
     * Submits the score of a solo game and gets the high score and ranks back. sign covers gameId,
     * score, costTime, rankType (when given) and the app secret.
     */
    @GET("solobattle/result")
    Call<SingleGameBattleResult> getSoloBattle(@Query("gameId") int gameId, @Query("score") long score,
                                               @Query("costTime") long costTime, @Query("rankType") String rankType,
                                               @Query("sign") String sign);

    @GET("pkbattle/detail")
    Call<PKBattleDetail> getPKBattleDetail(@Query("gameId") int gameId);

    @GET("coinbattle/multi/join")
    Call<Result<MatchResult>> joinCoinMulti(@Query("gameId") int gameId);

    /**
     * Gives back the coins of a coin battle that failed to start or broke off.
     */
    @GET("coinbattle/rollback")
    Call<CoingameRollback> rollbackCoin(@Query("gameId") int gameId, @Query("ruleId") int ruleId,
                                        @Query("battleType") int battleType, @Query("loseCoin") int loseCoin,
                                        @Query("winCoin") int winCoin, @Query("roomId") String roomId);

    /**
     * The rewarded video after a coin battle was watched: the coins it gives.
     */
    @GET("coinbattle/watchAd/finish")
    Call<WatchADResult> finishWhatAD(@Query("roomId") String roomId);

    @GET("bwbattle/detail")
    Call<BWBattleDetail> getBWBattleDetail(@Query("token") String token, @Query("bwId") long bwId);

    @GET("bwbattle/wallet")
    Call<BWBattleWallet> getBWBattleWallet(@Query("token") String token, @Query("bwId") long bwId);

    @GET("bwbattle/join")
    Call<BWBattleMatchResult> joinBWBattle(@Query("token") String token, @Query("bwId") long bwId,
                                           @Query("gameId") long gameId, @Query("matchType") long matchType);

    @GET("bwbattle/matchResult")
    Call<BWBattleMatchResult> getBWBattleMatchResult(@Query("token") String token, @Query("bwId") long bwId,
                                                     @Query("gameId") long gameId, @Query("roundId") long roundId);

    @GET("bwbattle/cancel")
    Call<Void> cancelBWBattle(@Query("bwId") long bwId, @Query("gameId") long gameId, @Query("roundId") long roundId);

    @GET("bwbattle/start")
    Call<Void> startBWBattle(@Query("bwId") long bwId, @Query("gameId") long gameId, @Query("roundId") long roundId);

    /**
     * The players of a room; sign covers roomId, token and the app secret.
     */
    @GET("bwbattle/partnerInfo")
    Call<BWBattleUserInfo> getPartnerInfo(@Query("roomId") String roomId, @Query("sign") String sign,
                                          @Query("token") String token);

    @GET("bwbattle/bonus")
    Call<BWBattleBonusResult> getBWBattleBonus(@Query("bwId") long bwId, @Query("gameId") long gameId);

    /**
     * After a lost round: whether the player may revive (canRevive 1) and the offer's message.
     */
    @GET("bwbattle/checkShowRevive")
    Call<BWBattleCheckShowRevive> checkShowRevive(@Query("bwId") long bwId, @Query("gameId") long gameId,
                                                  @Query("roundId") long roundId);
}
