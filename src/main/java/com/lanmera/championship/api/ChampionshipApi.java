/*
 * Retrofit GET endpoints for championship data: details, a paged rank list for a round, round info
 * at a given time, ticket purchase, an entry check and the user's rank in a round. Each returns a
 * Pack wrapped in the project's Call type.
 */
package com.lanmera.championship.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.lanmera.base.api.Pack;
import com.lanmera.championship.guide.ExchangeResult;
import com.lanmera.championship.guide.GameGuideInfo;
import com.lanmera.championship.guide.StartGameResult;
import com.lanmera.championship.rank.RankResponse;
import com.lanmera.championship.rank.RoundsInfo;
import com.lanmera.championship.result.ResultInfo;
import com.lanmera.common.api.Call;

/**
 * Java parameters named roundsId are sent under the query key roundId, so the server sees the
 * annotation's name, not the parameter's.
 */
public interface ChampionshipApi {


    @GET("championships/detail")
    Call<Pack<GameGuideInfo>> getDetailInfo();

    /**
     * 获取本次比赛排行榜数据
     * @param page 页码
     * @param roundsId 轮次id
     * @param size 每页大小
     */
    @GET("championships/rankList")
    Call<Pack<RankResponse>> getRanks(@Query("page") int page,
                                      @Query("roundId") int roundsId, @Query("size") int size);

    /**
     * 获取比赛轮次信息
     */
    @GET("championships/roundsInfo")
    Call<Pack<RoundsInfo>> getRoundsInfo(@Query("time") long time);

    /**
     * 购买门票
     */
    @GET("championships/buyTicket")
    Call<Pack<ExchangeResult>> buyTicket(@Query("roundId") int roundsId);

    /**
     * 判断是否可以进入比赛
     */
    @GET("championships/battle")
    Call<Pack<StartGameResult>> checkCanStartGame(@Query("roundId") int roundsId);

    /**
     * 获取用户某场排名信息
     */
    @GET("championships/myRank")
    Call<Pack<ResultInfo>>getGameResult(@Query("roundId") int roundsId);
}
