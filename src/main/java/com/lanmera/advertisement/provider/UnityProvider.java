/*
 * Adapts the Unity Ads SDK to AdProvider. init registers a UnityListener and starts the SDK with
 * the given game id, and show plays a placement once the SDK reports it ready. The listener turns
 * SDK events into AdCallback calls and play reports. The callback is static: all instances share
 * it, each init or show replaces it, and a finish or a reported error clears it, so later events
 * do not reach that caller. Initialized state lives in SharedPreferences, so it carries over
 * across app launches.
 */
package com.lanmera.advertisement.provider;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.lanmera.app.XgameApplication;
import com.lanmera.advertisement.data.AdsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UnityProvider implements AdProvider {
    private WeakReference<Activity> activityRef;
    private UnityListener listener;
    private String gameId;
    private static AdCallback callback;
    private Map<String, String> extras = new HashMap<>();

    @Override
    public void init(Activity activity, String gameId, AdCallback callback, Map<String, String> ext) {
        // AdsManager passes the first ad item's request id as gameId; ext must be non-null for
        // putAll.
        extras.putAll(ext);
        UnityProvider.callback = callback;
        // The callback is stored before this check, so an empty game id or a null activity still
        // leaves it set for later listener events.
        if (TextUtils.isEmpty(gameId) || activity == null) {
            Log.e("Unity3DAds", "Missing game id");
            return;
        }

        activityRef = new WeakReference<Activity>(activity);
        this.gameId = gameId;

        // Created once per instance and reused, so repeated init calls register the same listener
        // object.
        if (listener == null) {
            listener = new UnityListener();
        }

        UnityAds.setListener(listener);
        UnityAds.initialize(activityRef.get(), gameId, listener, false);
        Log.e("Unity3DAds", "Unity3DAds initialize");
    }

    @Override
    public void show(Activity activity, String placementOrTrackId, AdCallback callback, Map<String, String> ext) {
        extras.putAll(ext);
        // An unusable activity or a null id fails the passed callback at once, before the static
        // callback is replaced.
        if (activity == null || activity.isDestroyed() || activity.isFinishing() || placementOrTrackId == null) {
            if (callback != null) {
                callback.onAdFailed(placementOrTrackId);
            }
            return;
        }

        activityRef = new WeakReference<Activity>(activity);

        UnityProvider.callback = callback;
        // When the placement is not ready, its state string becomes the error text, and the
        // callback just stored is failed through reportError.
        if (!isReady(placementOrTrackId)) {
            String errorInfo = UnityAds.getPlacementState(placementOrTrackId).toString();
            Log.d("Unity3DAds", "Unity3DAds ad is not ready. and placement state is " + errorInfo);
            reportError(placementOrTrackId, errorInfo);
            return;
        }

        Log.d("Unity3DAds", "Unity3DAds begin to show video ad.");
        UnityAds.show(activityRef.get(), placementOrTrackId);
    }

    @Override
    public boolean isReady(String placementOrTrackId) {
        Log.d("Unity3DAds", "Unity3DAds placement state is " + UnityAds.getPlacementState(placementOrTrackId));
        return UnityAds.isReady(placementOrTrackId);
    }

    @Override
    public boolean isInitialized() {
        // Reads the game id saved by onUnityAdsReady. A non-empty value from any earlier launch
        // counts as initialized, even before init runs in this one.
        Context context = XgameApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences("AdsSettings", Context.MODE_PRIVATE);
        String id =  preferences.getString("gameId", "");
        return !TextUtils.isEmpty(id);
    }

    private void saveGameId() {
        //记录已经初始化完成的 gameId
        Context context = XgameApplication.getInstance().getApplicationContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsSettings", Context.MODE_PRIVATE).edit();
        editor.putString("gameId", gameId);
        // commit writes synchronously, so isInitialized sees the id as soon as this returns.
        editor.commit();
    }

    private class UnityListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
            Log.d("Unity3DAds", String.format("onUnityAdsReady.  : %s", s));
            // Each ready event saves the game id, which is the value isInitialized checks.
            saveGameId();
            if (callback != null) {
                callback.onAdReady(s);
            }
        }

        @Override
        public void onUnityAdsStart(String s) {
            if (callback != null) {
                callback.onAdStart(s);
                Log.d("Unity3DAds", String.format("onUnityAdsStart. placementId: %s", s));
            }
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            Log.d("Unity3DAds", String.format("onUnityAdsFinish. placementId: %s, finishState: %s", s, finishState));
            if (callback != null) {
                // COMPLETED and SKIPPED both grant the reward and report success; any other finish
                // state fails through reportError.
                switch (finishState) {
                    case COMPLETED:
                        callback.onAdRewarded(s);
                        AdsUtils.reportAdsPlay("成功", extras);
                        Log.d("Unity3DAds", "reward >>>>>You get 100 coins!<<<<<");
                        break;
                    case SKIPPED:
                        callback.onAdRewarded(s);
                        AdsUtils.reportAdsPlay("成功", extras);
                        Log.d("Unity3DAds", "skip ads success");
                        break;
                    default:
                        reportError(s,"ShowFailed");
                        Log.d("Unity3DAds", "ads onUnityAdsFinish error");
                        break;
                }
                // Cleared after every finish so later events reach no caller; in the failure
                // branch reportError has already cleared it.
                callback = null;
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // Fails the caller and reports the SDK error name joined with the message as the error
            // text.
            reportError(s, unityAdsError.toString() + ":" + s);
            Log.d("Unity3DAds", String.format("onUnityAdsError. unityAdsError: %s, placementId: %s", unityAdsError, s));
        }
    }

    /**
     * The error text goes into extras for the failure report, then the callback is failed once and
     * dropped.
     */
    private void reportError(String placementId, String errorInfo) {
        extras.put("error", errorInfo);
        AdsUtils.reportAdsPlay("失败", extras);

        if (callback != null) {
            callback.onAdFailed(placementId);
            callback = null;
        }
    }
}
