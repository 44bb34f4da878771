/*
 * Forwards a parsed ranking response, or an error message, from a network call to the view bound
 * to RankListPresenter. ViewCallback is an inner class of BasePresenter, so the constructor must
 * first tie this callback to its owning presenter with presenter.super().
 */
package com.lanmera.championship.rank;

import com.lanmera.base.mvp.base.BasePresenter;

class RankListCallback extends BasePresenter<RankContract.RankListViewContract>.ViewCallback<RankResponse> {
    final RankListPresenter presenter;

    RankListCallback(RankListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    public void showRanks(RankResponse rankResponse) {
        ((RankContract.RankListViewContract) this.presenter.getView()).showRanks(rankResponse);
    }

    @Override
    public void showError(String error) {
        ((RankContract.RankListViewContract) this.presenter.getView()).showError(error);
    }

    @Override
    public void showData(RankResponse object) {
        showRanks((RankResponse) object);
    }
}
