/*
 * Ties the guide screen to its presenter: the Presenter interface takes the requests, each keyed
 * by the round id where a round applies, and View2 receives each request's outcome. EmptyView
 * implements every View2 callback as a no-op, on top of BasePresenter2 built from an activity.
 */
package com.lanmera.championship.guide;

import android.app.Activity;

import com.lanmera.base.mvp.base.BasePresenter2;
import com.lanmera.base.mvp.base.MvpView;

/**
 * 游戏引导协议， 隶属于锦标赛模块
 */
public interface GameGuideContract {

    interface View2 extends MvpView {
        void onGuideLoaded(GameGuideInfo guideInfo);
        void initBackPressState();
        /**
         * Receives every exchange response, success or not; the outcome is read from its code.
         */
        void reportPageStatistic(ExchangeResult exchangeResult);
        void onExchangeFailed(String errorMsg);
        void onStartGameResult(StartGameResult result);
        void onStartGameFailed(String errorMsg);
    }

    interface Presenter extends com.lanmera.base.mvp.base.Presenter<View2> {
        void loadDefaultAds();
        /**
         * The activity passes the guide's current round id.
         */
        void exchangeTicket(int ringId);
        void checkStartGame(int ringId);
    }

    class EmptyView extends BasePresenter2 implements View2 {

        public EmptyView(Activity activity) {
            super(activity);
        }

        @Override
        public void onGuideLoaded(GameGuideInfo guideInfo) {

        }

        @Override
        public void initBackPressState() {

        }

        @Override
        public void reportPageStatistic(ExchangeResult exchangeResult) {

        }

        @Override
        public void onExchangeFailed(String errorMsg) {

        }

        @Override
        public void onStartGameResult(StartGameResult result) {

        }

        @Override
        public void onStartGameFailed(String errorMsg) {

        }
    }
}
