/*
 * Provider for the EMI show type: it collects extras, never reports itself initialized or ready,
 * and its show only reports a successful play.
 */
package com.lanmera.advertisement.provider;

import android.app.Activity;

import com.lanmera.advertisement.data.AdsUtils;

import java.util.HashMap;
import java.util.Map;

public class EmiProvider implements AdProvider {
    private Map<String, String> extras = new HashMap<>();

    @Override
    public void init(Activity activity, String placementOrTrackId, AdCallback callback, Map<String, String> ext) {
        extras.putAll(ext);
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void show(Activity activity, String trackId, AdCallback callback, Map<String, String> ext) {
        extras.putAll(ext);
        AdsUtils.reportAdsPlay("成功", extras);
    }

    @Override
    public boolean isReady(String placementOrTrackId) {
        // Always false, so AdsManager's getReadyProvider drops an EMI item and moves on to the
        // next ad item.
        return false;
    }
}
