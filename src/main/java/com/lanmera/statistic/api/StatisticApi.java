/*
 * Retrofit endpoint reporting a share: GET task/share with gameId and sharechannel query
 * parameters.
 */
package com.lanmera.statistic.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import com.lanmera.common.api.Call;

public interface StatisticApi {

    @GET("task/share")
    Call<StatisticResult> taskShareStat(@Query("gameId") int gameId, @Query("sharechannel") String channel);
}
