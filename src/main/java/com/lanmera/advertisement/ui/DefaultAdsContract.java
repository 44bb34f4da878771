/*
 * Pairs the default-ad presenter, which takes an orientation type and loads the ad, with the view
 * that displays an image URL.
 */
package com.lanmera.advertisement.ui;

import com.lanmera.base.mvp.base.MvpView;
import com.lanmera.base.mvp.base.Presenter;

public class DefaultAdsContract {

    public interface DefaultAdsPresenterApi extends Presenter<DefaultAdsView> {
        void setAdsType(int adsType);

        void loadDefaultAds();
    }


    public interface DefaultAdsView extends MvpView {
        void showImage(String imageUrl);
    }

}
