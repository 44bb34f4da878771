/*
 * Built-in fallback provider. init marks it initialized and at once reports onAdReady with
 * DEFAULT_AD, isReady is always true, and show opens DefaultAdsActivity and reports a successful
 * play.
 */
package com.lanmera.advertisement.provider;

import android.app.Activity;

import com.lanmera.advertisement.data.AdsUtils;
import com.lanmera.advertisement.ui.DefaultAdsActivity;

import java.util.HashMap;
import java.util.Map;

public class DefaultProvider implements AdProvider {

    /**
     * Set only by init and never reset, so once initialized it stays so for the life of the
     * instance.
     */
    private boolean initialized = false;
    private Map<String, String> extras = new HashMap<>();

    public static String getMediaType() {
        return "image";
    }

    @Override
    public void init(Activity activity, String placementOrTrackId, AdCallback callback, Map<String, String> ext) {
        initialized = true;
        if (callback != null) {
            callback.onAdReady(AdProvider.DEFAULT_AD);
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void show(Activity activity, String trackId, AdCallback callback, Map<String, String> ext) {
        // ext must be non-null for putAll; entries from earlier shows stay in extras unless
        // overwritten by the same key.
        extras.putAll(ext);
        if (activity != null) {
            DefaultAdsActivity.start(activity, trackId, callback);
            AdsUtils.reportAdsPlay("成功", extras);
        }
    }

    @Override
    public boolean isReady(String placementOrTrackId) {
        //Always ready for default ad.
        return true;
    }
}
