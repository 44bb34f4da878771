package com.lanmera.battle.record.api;

import a.b.f;
import a.b.t;

import com.lanmera.base.api.Pack;
import com.lanmera.battle.record.model.BattleRecordData;
import com.lanmera.common.api.Call;

public interface BattleRecordApi {

    /**
     * The record activity calls this with pageSize 10 and an empty loadMoreRecordId.
     */
    @f(a = "rankReward/grandPrix")
    Call<Pack<BattleRecordData>> getRecordData(@t(a = "pageSize") int pageSize,
                                               @t(a = "loadMoreRecordId") String loadMoreRecordId);
}
