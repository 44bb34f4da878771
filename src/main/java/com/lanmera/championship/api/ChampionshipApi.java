package com.lanmera.championship.api;

import a.b.f;
import a.b.t;

import com.lanmera.base.api.Pack;
import com.lanmera.championship.guide.ExchangeResult;
import com.lanmera.championship.guide.GameGuideInfo;
import com.lanmera.championship.guide.StartGameResult;
import com.lanmera.championship.rank.RankResponse;
import com.lanmera.championship.rank.RoundsInfo;
import com.lanmera.championship.result.ResultInfo;
import com.lanmera.common.api.Call;

/**
 * Every call returns its payload wrapped in Pack. Round-scoped calls send the Java parameter
 * roundsId under the name roundId.
 */
public interface ChampionshipApi {


    @f(a = "championships/detail")
    Call<Pack<GameGuideInfo>> getDetailInfo();

    /**
     * 获取本次比赛排行榜数据
     * @param page 页码
     * @param roundsId 轮次id
     * @param size 每页大小
     */
    @f(a = "championships/rankList")
    Call<Pack<RankResponse>> getRanks(@t(a = "page") int page,
                                      @t(a = "roundId") int roundsId, @t(a = "size") int size);

    /**
     * 获取比赛轮次信息
     */
    @f(a = "championships/roundsInfo")
    Call<Pack<RoundsInfo>> getRoundsInfo(@t(a = "time") long time);

    /**
     * 购买门票
     */
    @f(a = "championships/buyTicket")
    Call<Pack<ExchangeResult>> buyTicket(@t(a = "roundId") int roundsId);

    /**
     * 判断是否可以进入比赛
     */
    @f(a = "championships/battle")
    Call<Pack<StartGameResult>> checkCanStartGame(@t(a = "roundId") int roundsId);

    /**
     * 获取用户某场排名信息
     */
    @f(a = "championships/myRank")
    Call<Pack<ResultInfo>>getGameResult(@t(a = "roundId") int roundsId);
}
