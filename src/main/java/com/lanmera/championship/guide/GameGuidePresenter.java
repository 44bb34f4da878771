/*
 * Sends the guide, exchange and start-check requests through the championship API, registers each
 * call with addRequest, and forwards each outcome to the bound view. Only loadDefaultAds calls
 * showLoading, and only exchangeTicket calls hideLoading, in its onFinally. Request failures reach
 * the view as plain messages through onExchangeFailed and onStartGameFailed.
 */
package com.lanmera.championship.guide;

import com.lanmera.base.ApiProvider;
import com.lanmera.base.mvp.base.BasePresenter;

/**
 * 游戏引导presenter
 */
public class GameGuidePresenter extends BasePresenter<GameGuideContract.View2> implements GameGuideContract.Presenter {

    @Override
    public void loadDefaultAds() {
        showLoading();
        // Fetches the guide detail; on success the parsed info goes to the view's onGuideLoaded.
        this.addRequest(ApiProvider.getChampionshipApi().getDetailInfo()
                .enqueue(new ViewCallback<GameGuideInfo>() {
                    @Override
                    public void showData(GameGuideInfo rankMessage) {
                        onGuideLoaded(rankMessage);
                    }

                    @Override
                    public void showError(String msg) {
                        // A load error only calls initBackPressState, which the guide activity
                        // leaves empty.
                        getView().initBackPressState();
                    }

                    public void onGuideLoaded(GameGuideInfo guideInfo) {
                        getView().onGuideLoaded(guideInfo);
                    }
                }));

    }

    @Override
    public void exchangeTicket(int ringId) {
        this.addRequest(ApiProvider.getChampionshipApi().buyTicket(ringId)
                .enqueue(new ApiCallback<ExchangeResult>() {
                    @Override
                    public void onData(ExchangeResult exchangeResult) {
                        // Forwards the whole result, including a non-zero code; the view decides
                        // between success and failure.
                        reportPageStatistic(exchangeResult);
                    }

                    public void reportPageStatistic(ExchangeResult exchangeResult) {
                            getView().reportPageStatistic(exchangeResult);
                    }

                    @Override
                    public void onError(String msg) {
                            getView().onExchangeFailed(msg);
                    }

                    @Override
                    public void onFinally() {
                        hideLoading();
                    }

                }));
    }

    @Override
    public void checkStartGame(int ringId) {
        // Checks whether the round can be started; the view launches the game only when the
        // result's code is 0.
        this.addRequest(ApiProvider.getChampionshipApi().checkCanStartGame(ringId)
                .enqueue(new ApiCallback<StartGameResult>() {
                    @Override
                    public void onData(StartGameResult startGameResult) {
                        // The result is passed on as received; the view handles a null result.
                        onStartGameResult(startGameResult);
                    }

                    public void onStartGameResult(StartGameResult startGameResult) {
                        getView().onStartGameResult(startGameResult);
                    }

                    @Override
                    public void onError(String msg) {
                        getView().onStartGameFailed(msg);
                    }

                    @Override
                    public void onFinally() {

                    }
                }));
    }
}
