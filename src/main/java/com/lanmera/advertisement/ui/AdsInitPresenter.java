/*
 * Fetches ad setup data through the advertisement API and hands the results to callbacks supplied
 * by the caller. Each load method builds a Call, enqueues it with an ApiCallback and registers the
 * returned request through addRequest. onData routes the parsed body to a local handler, while
 * onError reports failure. The three loads are independent of each other.
 */
package com.lanmera.advertisement.ui;

import android.util.Log;

import com.lanmera.advertisement.data.AdsInfo;
import com.lanmera.advertisement.data.PlacementIdData;
import com.lanmera.advertisement.data.TrackIdData;
import com.lanmera.advertisement.provider.ProviderFactory;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.api.Pack;
import com.lanmera.base.mvp.base.BasePresenter;
import com.lanmera.base.mvp.base.MvpView;
import com.lanmera.common.api.Call;

import java.util.ArrayList;
import java.util.List;

public class AdsInitPresenter extends BasePresenter<MvpView> implements AdsCallbacks.AdsView {

    public void loadAdsInfo(AdsCallbacks.AdsInfoCallback callback) {
        String labels = ProviderFactory.ShowType.joinLabels();
        Call<Pack<AdsInfo>> call = ApiProvider.getAdvertisementApi().getAdsInfo(labels);
        addRequest(call.enqueue(new ApiCallback<AdsInfo>() {
            public void handleAdsInfo(AdsInfo data) {
                Log.i("AdsInitPresenter", "get all Ads info success");
                // A null body and a body without the IMPEL list both become an empty list, so the
                // callback still receives at least the default entry.
                List<AdsInfo.AdsItem> adsInfo = data != null ? data.getItems() : null;
                if (adsInfo == null) {
                    adsInfo = new ArrayList<AdsInfo.AdsItem>();
                }
                // Appends to the list held by the response object itself. The list is not sorted
                // here, so the default entry is simply last in arrival order.
                adsInfo.add(loadDefaultAds());
                callback.onAdsInfoReceived(adsInfo);
            }

            @Override
            protected boolean isActive() {
                return true;
            }

            @Override
            public void onError(String error) {
                Log.d("AdsInitPresenter", "get all Ads info fail");
                // Unlike the other loads, this one passes the raw error text on to the caller.
                callback.onAdsInfoFailed(error);
            }

            @Override
            public void onFinally() {

            }

            @Override
            public void onData(final AdsInfo data) {
                handleAdsInfo((AdsInfo) data);
            }
        }));
    }

    // Fallback entry with the lowest priority, always appended to the received list
    final AdsInfo.AdsItem loadDefaultAds() {
        AdsInfo.AdsItem item = new AdsInfo.AdsItem();
        // Under AdsUtils.sortByPriority this entry sorts after every item with a higher priority.
        // Because it is appended last, it also sorts after any server item that has -100; a server
        // item below -100 would come after it.
        item.setPriority(-100);
        item.setReqId("defaultGameId");
        item.setAdvertiser("DEFAULT");
        return item;
    }

    public void loadTrackId(String gameId, String type, AdsCallbacks.TrackIdCallback callback) {
        // gameId is sent as the placementId query value and type as the advertiser.
        Call<Pack<TrackIdData>> call = ApiProvider.getAdvertisementApi().getTrackId(gameId, type);
        addRequest(call.enqueue(new ApiCallback<TrackIdData>() {
            public void handleTrackId(TrackIdData data) {
                Log.d("AdsInitPresenter", "get track id success");
                if (data != null) {
                    // A non-null body with a missing trackId still counts as success and passes
                    // null on.
                    callback.onTrackIdReceived(data.getTrackId());
                } else {
                    callback.onTrackIdFailed("sucess but get placementId data fail");
                }
            }

            @Override
            protected boolean isActive() {
                return true;
            }

            @Override
            public void onError(String error) {
                Log.d("AdsInitPresenter", "get track id fail");
                // The server's error text is dropped in favour of a fixed message.
                callback.onTrackIdFailed("get track id fail");
            }

            @Override
            public void onFinally() {

            }

            @Override
            public void onData(final TrackIdData data) {
                handleTrackId((TrackIdData) data);
            }
        }));
    }

    public void loadPlacementId(AdsCallbacks.PlacementIdCallback callback) {
        Call<Pack<PlacementIdData>> call = ApiProvider.getAdvertisementApi().getPlacementId();
        addRequest(call.enqueue(new ApiCallback<PlacementIdData>() {
            public void handlePlacementId(PlacementIdData data) {
                Log.d("AdsInitPresenter", "get placementId success");
                if (data != null) {
                    // A null placementId inside a non-null body is delivered as success.
                    callback.onPlacementIdReceived(data.getPlacementId());
                } else {
                    callback.onPlacementIdFailed("sucess but get Placement data fail");
                }
            }

            @Override
            protected boolean isActive() {
                return true;
            }

            @Override
            public void onError(String error) {
                Log.d("AdsInitPresenter", "get placementId fail");
                // The server's error text is replaced with a fixed message.
                callback.onPlacementIdFailed("get placement id fail");
            }

            @Override
            public void onFinally() {

            }

            @Override
            public void onData(final PlacementIdData data) {
                handlePlacementId((PlacementIdData) data);
            }
        }));
    }

}
