/*
 * Declares one Retrofit GET endpoint that returns a Pack of BattleRecordData, taking a page size
 * and a loadMoreRecordId query value.
 */
package com.lanmera.battle.record.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.lanmera.base.api.Pack;
import com.lanmera.battle.record.model.BattleRecordData;
import com.lanmera.common.api.Call;

public interface BattleRecordApi {

    @GET("rankReward/grandPrix")
    Call<Pack<BattleRecordData>> getRecordData(@Query("pageSize") int pageSize,
                                               @Query("loadMoreRecordId") String loadMoreRecordId);
}
