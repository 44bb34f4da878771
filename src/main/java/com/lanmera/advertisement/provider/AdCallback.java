/*
 * Outcomes a provider reports to the caller for one ad: ready, started, rewarded or failed.
 */
package com.lanmera.advertisement.provider;

public interface AdCallback {
    void onAdReady(String placementId);
    void onAdRewarded(String placementId);
    void onAdStart(String placementId);
    void onAdFailed(String placementId);
}
