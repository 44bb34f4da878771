/*
 * Loads a round's result from the championship API and hands it, or the error message, to the
 * bound view.
 */
package com.lanmera.championship.result;

import com.lanmera.base.ApiProvider;
import com.lanmera.base.mvp.base.BasePresenter;

public class ResultPresenter extends BasePresenter<ResultContract.View2> implements ResultContract.Presenter {

    @Override
    public void loadResult(int id) {
        showLoading();
        // The call is registered through addRequest; showData forwards the parsed result to the
        // view's reportPageStatistic.
        addRequest(ApiProvider.getChampionshipApi().getGameResult(id)
                .enqueue(new ViewCallback<ResultInfo>() {
                    @Override
                    public void showData(ResultInfo data) {
                        getView().reportPageStatistic(data);
                    }

                    @Override
                    public void showError(String errMsg) {
                        getView().showError(errMsg);
                    }
                }));
    }
}
