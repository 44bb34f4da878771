package com.lanmera.advertisement.api;

import a.b.f;
import a.b.t;

import com.lanmera.advertisement.data.AdsInfo;
import com.lanmera.advertisement.data.DefaultAdsData;
import com.lanmera.advertisement.data.PlacementIdData;
import com.lanmera.advertisement.data.TrackIdData;
import com.lanmera.base.api.Pack;
import com.lanmera.common.api.Call;

/**
 * Endpoints of the advertisement API; each returns a Call wrapping a Pack of the data class named
 * in its result type.
 */
public interface AdsService {
    @f(a = "/v1/advertise/priority")
    Call<Pack<AdsInfo>> getAdsInfo(@t(a = "filter") String filter);

    /**
     * The placementId query value is filled from the gameId argument, and advertiser from the
     * second argument.
     */
    @f(a = "/v1/advertise/trackId")
    Call<Pack<TrackIdData>> getTrackId(@t(a = "placementId") String gameId, @t(a = "advertiser") String advertiser);

    @f(a = "/v1/advertise/placementId")
    Call<Pack<PlacementIdData>> getPlacementId();

    @f(a = "/v1/advertise/default/fetch")
    Call<Pack<DefaultAdsData>> getDefaultAds(@t(a = "filter") String filter);
}
