/*
 * Contract each ad network adapter meets: init prepares the network, isInitialized and isReady
 * decide whether it can show, and show plays the ad, reporting through an AdCallback.
 */
package com.lanmera.advertisement.provider;

import android.app.Activity;

import java.util.Map;

public interface AdProvider {

    String DEFAULT_AD = "default";

    void init(Activity activity
            , String placementOrTrackId
            , AdCallback callback
            , Map<String, String> ext);

    boolean isInitialized();

    void show(Activity activity
            , String trackId
            , AdCallback callback
            , Map<String, String> ext);

    boolean isReady(String placementOrTrackId);
}
