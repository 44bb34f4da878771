package com.lanmera.statistic.api;

import a.b.f;
import a.b.t;
import com.lanmera.common.api.Call;

public interface StatisticApi {

    /**
     * The channel argument is tagged with the name sharechannel, not channel.
     */
    @f(a = "task/share")
    Call<StatisticResult> taskShareStat(@t(a = "gameId") int gameId, @t(a = "sharechannel") String channel);
}
