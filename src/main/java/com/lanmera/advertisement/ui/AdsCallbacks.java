/*
 * Groups the result contracts that AdsInitPresenter calls back into. Each of the three callback
 * interfaces has a method for a received value and one for failure with a reason string, and
 * exactly one of the two runs per request.
 */
package com.lanmera.advertisement.ui;

import com.lanmera.advertisement.data.AdsInfo;
import com.lanmera.base.mvp.base.MvpView;
import com.lanmera.base.mvp.base.Presenter;

import java.util.List;

public class AdsCallbacks {
    interface AdsView extends Presenter<MvpView>{}

    public interface AdsInfoCallback {
        void onAdsInfoReceived(List<AdsInfo.AdsItem> adsInfo);
        void onAdsInfoFailed(String reason);
    }

    public interface TrackIdCallback {
        void onTrackIdReceived(String trackId);
        void onTrackIdFailed(String reason);
    }

    public interface PlacementIdCallback {
        void onPlacementIdReceived(String placementId);
        void onPlacementIdFailed(String reason);
    }
}
