/*
 * Loads the default ad for DefaultAdsActivity. loadDefaultAds shows loading, requests ad content
 * filtered by DefaultProvider.getMediaType(), and routes the body through handleData. A null body
 * or a request error calls the view's showFailed, while a usable body goes to showDefaultAd, which
 * picks the URL by the ads type set beforehand.
 */
package com.lanmera.advertisement.ui;

import android.text.TextUtils;
import android.util.Log;

import com.lanmera.advertisement.data.DefaultAdsData;
import com.lanmera.advertisement.provider.DefaultProvider;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.api.Pack;
import com.lanmera.base.mvp.base.BasePresenter;
import com.lanmera.common.api.Call;

public class DefaultAdsPresenter extends BasePresenter<DefaultAdsContract.DefaultAdsView> implements DefaultAdsContract.DefaultAdsPresenterApi {
    // 1 = vertical, 2 = horizontal
    private int adsType = 1;

    @Override
    public void setAdsType(int type) {
        // Read only when the response arrives, so it must be set before then; any value other than
        // 2 selects the vertical URL.
        adsType = type;
    }

    @Override
    public void loadDefaultAds() {
        showLoading();
        String type = DefaultProvider.getMediaType();
        Call<Pack<DefaultAdsData>> call = ApiProvider.getAdvertisementApi().getDefaultAds(type);
        addRequest(call.enqueue(new ViewCallback<DefaultAdsData>() {
            public void handleData(DefaultAdsData adsData) {
                Log.d("DefaultAdsPresenter", "Get default ads data success");
                if (adsData != null) {
                    showDefaultAd(adsData);
                } else {
                    showError("Default Ads Data can not get");
                }
            }

            @Override
            public void showError(String errorMessage) {
                Log.d("DefaultAdsPresenter", "Get default ads data error: " + errorMessage);
                // Network errors and null bodies both end here, so the view handles every failure
                // the same way.
                getView().showFailed();
            }

            @Override
            public void showData(DefaultAdsData data) {
                handleData((DefaultAdsData) data);
            }
        }));
    }

    private void showDefaultAd(DefaultAdsData data) {
        // The ad shows only with a config block, an ad block and type "image". Otherwise nothing is
        // shown and no failure is reported.
        if (data.getDefaultConf() != null && data.getDefaultData() != null) {
            DefaultAdsData.DefaultData defaultAdsData = data.getDefaultData();
            if (TextUtils.equals("image", defaultAdsData.getType())) {
                // For example, type 2 shows urlHorizontal, while 1 or 0 shows urlVertical; a null
                // URL is passed to showImage unchanged.
                if (adsType == 2) {
                    String adsUrl = defaultAdsData.getUrlHorizontal();
                    getView().showImage(adsUrl);
                } else {
                    String adsUrl = defaultAdsData.getUrlVertical();
                    getView().showImage(adsUrl);
                }
            }
        }
    }
}
