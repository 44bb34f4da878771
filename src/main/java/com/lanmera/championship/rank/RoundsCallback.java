/*
 * Forwards parsed rounds, or an error message, to the view bound to RoundsPresenter. ViewCallback
 * is an inner class of BasePresenter, so the constructor must tie this callback to its presenter
 * with presenter.super().
 */
package com.lanmera.championship.rank;

import com.lanmera.base.mvp.base.BasePresenter;

class RoundsCallback extends BasePresenter<RankContract.RoundsViewContract>.ViewCallback<RoundsInfo> {
    final RoundsPresenter presenter;

    RoundsCallback(RoundsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    public void showRounds(RoundsInfo rounds) {
        ((RankContract.RoundsViewContract) this.presenter.getView()).showRounds(rounds);
    }

    @Override
    public void showError(String error) {
        ((RankContract.RoundsViewContract) this.presenter.getView()).showError(error);
    }

    @Override
    public void showData(RoundsInfo object) {
        showRounds((RoundsInfo) object);
    }
}
