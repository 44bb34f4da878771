/*
 * Runs one rewarded-ad request from a caller to a provider: get a placement id, fetch the ad list,
 * fetch a track id, initialize the provider for the first ad item, then show it. The steps chain
 * through three loader callbacks (placementListener, adInfoListener, trackIdListener). Each
 * callback picks its next step from two things: whether the current provider is initialized, and
 * whether a caller's AdCallback is still held in callbackRef. Once a show or a failure reaches the
 * caller, callbackRef is set to null, so later steps do not call that callback again. The shared
 * extras map collects reporting fields and is reset at each new request.
 */
package com.lanmera.advertisement.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lanmera.account.ui.DialogHelper;
import com.lanmera.advertisement.data.AdsInfo;
import com.lanmera.advertisement.data.AdsUtils;
import com.lanmera.advertisement.provider.AdCallback;
import com.lanmera.advertisement.provider.AdProvider;
import com.lanmera.advertisement.provider.ProviderFactory;
import com.lanmera.advertisement.ui.AdsCallbacks;
import com.lanmera.advertisement.ui.AdsInitPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsManager {
    private static AdsManager instance;
    private static String tag = "AdsManager";
    /**
     * Static, so a placement id fetched once is reused by every later showAds call instead of
     * being requested again.
     */
    private static String currentPlacementId;
    private WeakReference<Activity> activityRef;
    private DialogHelper loadingDialog;
    /**
     * Static list in the order returned by AdsUtils.sortByPriority. Index 0 is the provider
     * currently tried, and getReadyProvider removes entries whose provider is not ready.
     */
    private static ArrayList<AdsInfo.AdsItem> adInfos = new ArrayList<>();
    private String placementId;
    private String trackId;
    private AdsInitPresenter adsLoader = new AdsInitPresenter();
    /**
     * Holds the waiting caller. A null field and an empty reference both mean no one is waiting,
     * but some steps test only for null and others test get().
     */
    private WeakReference<AdCallback> callbackRef;
    private Map<String, String> extras = new HashMap<>();
    private Map<ProviderFactory.ShowType, AdProvider> providers = new HashMap<>();

    private AdsManager() {}

    /**
     * Created lazily on first use; the second null check inside the lock stops two threads that
     * both saw null from each building a manager.
     */
    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Fetches the ad list. When it arrives, adInfoListener moves on to the track id if a caller
     * waits, and otherwise only preloads the first provider. A null callbackRef becomes an empty
     * reference, so the get() checks see no caller.
     */
    public void attach(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        this.requestAdInfos();
        if (callbackRef == null) {
            callbackRef = new WeakReference<AdCallback>(null);
        }
    }

    /**
     * The callback is stored before attach so that adInfoListener sees a waiting caller and goes
     * on to requestTrackId instead of only preloading.
     */
    public void showWithCallback(Activity activity, AdCallback callback) {
        callbackRef = new WeakReference<AdCallback>(callback);
        showLoadingDialog(activity);
        attach(activity);
    }

    public void showAds(final Activity activity, final AdCallback callback, Map<String, String> ext) {
        extras.clear();
        if (ext != null) {
            extras.putAll(ext);
        }
        AdsUtils.reportAdsRequest(extras);

        // With no cached placement id, the callback and activity are kept for placementListener,
        // which continues the flow once the id arrives.
        if (TextUtils.isEmpty(currentPlacementId)) {
            callbackRef = new WeakReference<AdCallback>(callback);
            activityRef = new WeakReference<Activity>(activity);
            requestPlacementId();
        } else {
            // showPlacement clears extras before copying ext into it, so passing extras itself
            // would empty it first; this copy keeps the entries.
            Map<String, String> map = new HashMap<>();
            map.putAll(extras);
            this.showPlacement(activity, currentPlacementId, callback, map);
        }
    }

    /**
     * An initialized provider goes straight to the track id. Otherwise the ad list is fetched
     * first through showWithCallback, which also shows the loading dialog.
     */
    public void showPlacement(final Activity activity, final String placementId, final AdCallback callback, Map<String, String > ext) {
        extras.clear();
        if (ext != null) {
            extras.putAll(ext);
        }
        extras.put("placement_id", placementId);
        AdsUtils.reportAdsRequest(extras);

        callbackRef = new WeakReference<AdCallback>(callback);
        activityRef = new WeakReference<Activity>(activity);

        this.placementId = placementId;

        AdProvider adProvider = getProvider();
        if (adProvider.isInitialized()) {
            Log.d(tag, "ready to show");
            requestTrackId(placementId);
        } else {
            Log.d(tag, "not ready and init");
            showWithCallback(activity, callback);
        }
    }

    private void requestPlacementId() {
        if (adsLoader != null) {
            adsLoader.loadPlacementId(placementListener);
        }
    }

    private void requestAdInfos() {
        if (adsLoader != null) {
            adsLoader.loadAdsInfo(adInfoListener);
        }
    }

    /**
     * An empty id fails the caller at once, passing that same id. Otherwise the track id is
     * requested for the advertiser of the first ad item.
     */
    private void requestTrackId(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            Log.d(tag, "placementId error == null");
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onAdFailed(placementId);
                callbackRef = null;
            }
        } else {
            String advertiser = getFirstAdInfo().getAdvertiser();
            if (adsLoader != null) {
                adsLoader.loadTrackId(placementId, advertiser, trackIdListener);
            }
        }
    }

    /**
     * Caches the id for later showAds calls. With no waiting caller it stops there. With one, an
     * initialized provider moves on to the track id, and an uninitialized one fetches the ad list
     * first.
     */
    AdsCallbacks.PlacementIdCallback placementListener = new AdsCallbacks.PlacementIdCallback() {
        @Override
        public void onPlacementIdReceived(String placementId) {
            Log.d(tag, "placementId = " + placementId);

            currentPlacementId = placementId;
            AdsManager.this.placementId = placementId;
            if (callbackRef != null && callbackRef.get() != null) {
                AdProvider adProvider = getProvider();
                if (adProvider.isInitialized()) {
                    Log.d(tag, "ready to show");
                    requestTrackId(placementId);
                } else {
                    Log.d(tag, "not ready and init");
                    requestAdInfos();
                }
            }

        }

        // Every failure path in these listeners does the same three things: hide the dialog, fail
        // the caller once with "-1", and report an error code through extras.
        @Override
        public void onPlacementIdFailed(String cause) {
            Log.d(tag, "get track id error");
            dismissLoadingDialog();
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onAdFailed("-1");
                callbackRef = null;
            }
            extras.put("error", "self:GetPlacementIdIdError");
            AdsUtils.reportAdsPlay("失败", extras);
        }
    };

    private AdsCallbacks.AdsInfoCallback adInfoListener = new AdsCallbacks.AdsInfoCallback() {
        @Override
        public void onAdsInfoReceived(List<AdsInfo.AdsItem> adsInfos) {
            adInfos.clear();
            adInfos = (ArrayList<AdsInfo.AdsItem>) AdsUtils.sortByPriority(adsInfos);
            // With no waiting caller the first provider is only preloaded; with one, the flow goes
            // on to the track id for the stored placementId.
            if (callbackRef == null || callbackRef.get() == null) {
                initializeAdsSdk();
            } else {
                requestTrackId(placementId);
            }
        }

        @Override
        public void onAdsInfoFailed(String errorMsg) {
            Log.d(tag, "ads fetch all infos error:" + errorMsg);
            dismissLoadingDialog();
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onAdFailed("-1");
                callbackRef = null;
            }
            extras.put("error", "self:GetAllAdsInfoError");
            AdsUtils.reportAdsPlay("失败", extras);
        }
    };

    AdsCallbacks.TrackIdCallback trackIdListener = new AdsCallbacks.TrackIdCallback() {
        @Override
        public void onTrackIdReceived(String trackId) {
            Log.d(tag, "mTrackId = " + trackId);
            dismissLoadingDialog();
            AdsManager.this.trackId = trackId;
            AdProvider adProvider = getProvider();
            // Shows at once only if the first provider is already initialized. Otherwise it
            // initializes that provider, and showing then needs a later onTrackIdReady call with
            // this track id or DEFAULT_AD.
            if (adProvider.isInitialized() && callbackRef != null) {
                Log.d(tag, "mTrackId is OK and go to show Ads");
                onTrackIdReady(trackId);
            } else {
                Log.d(tag, "mTrackId is OK and go to　initialAdsSdk");
                initializeAdsSdk();
            }
        }

        @Override
        public void onTrackIdFailed(String cause) {
            Log.d(tag, "get track id error");
            dismissLoadingDialog();
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onAdFailed("-1");
                callbackRef = null;
            }
            extras.put("error", "self:GetTrackIdError");
            AdsUtils.reportAdsPlay("失败", extras);
        }
    };

    /**
     * Initializes the provider for the first ad item, passing that item's request id as the id
     * argument along with the waiting callback, if any. With an empty ad list nothing is
     * initialized, and the dialog appears only when a caller waits.
     */
    private void initializeAdsSdk() {
        if (callbackRef != null && callbackRef.get() != null) {
            showLoadingDialog(activityRef.get());
        }

        AdProvider adProvider = getProvider();
        if (adProvider != null && getFirstAdInfo() != null) {
            extras.put("placement_id", placementId);
            extras.put("show_type", getFirstAdInfo().getAdvertiser());
            Log.d(tag, "initializeAdsSdk: " + getFirstAdInfo().getAdvertiser());

            String gameId = getFirstAdInfo().getReqId();
            adProvider.init(activityRef.get(), gameId, callbackRef == null ? null : callbackRef.get(), extras);
        }
    }

    public void onTrackIdReady(String trackID) {
        // Acts only on the last fetched track id or DEFAULT_AD, while a caller still waits. Any
        // other id is ignored.
        if (callbackRef != null
                && (TextUtils.equals(trackID, trackId) || TextUtils.equals(trackID, AdProvider.DEFAULT_AD))) {
            // Example: if the list's first item is UNITY and its second is DEFAULT, and Unity is
            // not ready, the list shrinks to [DEFAULT]. Its DefaultProvider.init then reports
            // onAdReady(DEFAULT_AD) to the caller's callback at once.
            AdProvider adProvider = getReadyProvider(trackID);
            if (adProvider != null) {
                extras.put("placement_id", placementId);
                extras.put("show_type", getFirstAdInfo().getAdvertiser());
                Log.d(tag, "first ads is showReady and showNow ");
                adProvider.show(activityRef.get(), trackID, callbackRef.get(), extras);
                // Clearing the reference after the show stops a later onTrackIdReady from showing
                // a second ad to the same caller.
                callbackRef = null;
                dismissLoadingDialog();
            } else {
                // The unready provider was dropped; initialize the next one in the list
                Log.d(tag, "first ads is not ready so initialize the next");
                initializeAdsSdk();
            }
        }
    }

    private AdProvider getProvider() {
        return providerFor(getFirstAdInfo());
    }

    /**
     * One provider per show type, kept so that a provider's initialized state lasts between calls.
     */
    private AdProvider providerFor(AdsInfo.AdsItem adInfo) {
        // A null item or an unknown advertiser maps to DEFAULT, so with an empty ad list a
        // DefaultProvider is created and cached under DEFAULT.
        ProviderFactory.ShowType type = ProviderFactory.ShowType.fromLabel(adInfo == null ? null : adInfo.getAdvertiser());
        AdProvider adProvider = providers.get(type);
        if (adProvider == null) {
            adProvider = ProviderFactory.create(adInfo);
            providers.put(type, adProvider);
        }
        return adProvider;
    }

    /**
     * Removing the item makes the next one first, so getProvider and getFirstAdInfo move on to it;
     * the dropped provider stays cached in providers.
     */
    private AdProvider getReadyProvider(String trackId) {
        AdsInfo.AdsItem adInfo = getFirstAdInfo();
        AdProvider adProvider = providerFor(adInfo);
        if (!adProvider.isReady(trackId)) {
            Log.d(tag, "first ads is not ready so remove it");
            adProvider = null;
            adInfos.remove(adInfo);
        } else {
            Log.d(tag, "Ads : " + adInfo.getAdvertiser() + "is ShowReadyAds");
        }

        return adProvider;
    }

    private AdsInfo.AdsItem getFirstAdInfo() {
        return adInfos != null && !adInfos.isEmpty() ? adInfos.get(0) : null;
    }

    private void showLoadingDialog(Activity activity) {
        if (activity == null) {
            return;
        }

        // A new dialog is built only when none exists or the current one belongs to another
        // activity; otherwise the old one is reused.
        if (loadingDialog == null || loadingDialog.getActivity() == null || loadingDialog.getActivity() != activity) {
            loadingDialog = new DialogHelper(activity);
        }

        loadingDialog.showDialog();
        // Cancelling the dialog counts as a failure: the caller gets onAdFailed("-1") once and a
        // user-cancel error is reported.
        loadingDialog.setCancelable(true, dialog -> {
            dismissLoadingDialog();
            if(callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onAdFailed("-1");
                callbackRef = null;
            }
            extras.put("error", "self:UserCancel");
            AdsUtils.reportAdsPlay("失败",extras);
        });
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }
}
