/*
 * Starts AdsManager's ad display from onCreate, with a listener tied to this activity. When an ad
 * is ready, the placement ID goes back to AdsManager.onTrackIdReady. A reward finishes the
 * activity, while start and failure only log, so after a failure the activity stays open.
 */
package com.lanmera.advertisement.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanmera.advertisement.manager.AdsManager;
import com.lanmera.advertisement.provider.AdCallback;

public class UnityAdsActivity extends Activity {
    private AdCallback adsListener = new AdCallback() {
        @Override
        public void onAdReady(String placementId) {
            Log.i("UnityAdsActivity", "onAdsReady + placementId" + placementId);
            AdsManager.getInstance().onTrackIdReady(placementId);
        }

        @Override
        public void onAdStart(String placementId) {
            Log.i("UnityAdsActivity", "onAdsStart");
        }

        @Override
        public void onAdRewarded(String placementId) {
            Log.i("UnityAdsActivity", "onAdsCompleted");
            // This is the only place where the activity finishes itself.
            finish();
        }

        @Override
        public void onAdFailed(String placementId) {
            Log.i("UnityAdsActivity", "onAdsError");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsManager.getInstance().showAds(this, adsListener, null);
        Log.i("UnityAdsActivity", "prepareAndShowAds------------");
    }

}
