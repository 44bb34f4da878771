/*
 * Stands in for UnityAds of the Unity Ads SDK, an ad service that is not served here. A plain
 * stand-in: a game id that is initialized has one placement, "rewardedVideo" (the track id the
 * app's server gives for the UNITY advertiser), which is reported ready at once; showing it ends
 * at once as COMPLETED. Any other placement is not available, and showing it reports SHOW_ERROR.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.text.TextUtils;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    private static final String PLACEMENT = "rewardedVideo";

    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void setListener(IUnityAdsListener l) {
        listener = l;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener l, boolean testMode) {
        listener = l;
        if (TextUtils.isEmpty(gameId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no game id");
            }
            return;
        }
        initialized = true;
        if (listener != null) {
            listener.onUnityAdsReady(PLACEMENT);
        }
    }

    public static boolean isReady(String placementId) {
        return initialized && PLACEMENT.equals(placementId);
    }

    public static PlacementState getPlacementState(String placementId) {
        return isReady(placementId) ? PlacementState.READY : PlacementState.NOT_AVAILABLE;
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (!isReady(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
