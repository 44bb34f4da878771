/*
 * Declares the Retrofit endpoints for ad priority lists, track IDs, placement IDs and default ad
 * content. Each method returns a Call wrapping its payload in a Pack, and each argument is sent as
 * a URL query parameter.
 */
package com.lanmera.advertisement.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.lanmera.advertisement.data.AdsInfo;
import com.lanmera.advertisement.data.DefaultAdsData;
import com.lanmera.advertisement.data.PlacementIdData;
import com.lanmera.advertisement.data.TrackIdData;
import com.lanmera.base.api.Pack;
import com.lanmera.common.api.Call;

public interface AdsService {
    @GET("/v1/advertise/priority")
    Call<Pack<AdsInfo>> getAdsInfo(@Query("filter") String filter);

    @GET("/v1/advertise/trackId")
    Call<Pack<TrackIdData>> getTrackId(@Query("placementId") String gameId, @Query("advertiser") String advertiser);

    @GET("/v1/advertise/placementId")
    Call<Pack<PlacementIdData>> getPlacementId();

    @GET("/v1/advertise/default/fetch")
    Call<Pack<DefaultAdsData>> getDefaultAds(@Query("filter") String filter);
}
