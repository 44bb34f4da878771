/*
 * Requests the rounds for the day given in milliseconds, showing the loading state first.
 * RoundsCallback hands the result to the activity.
 */
package com.lanmera.championship.rank;

import com.lanmera.base.ApiProvider;
import com.lanmera.base.mvp.base.BasePresenter;

public class RoundsPresenter extends BasePresenter<RankContract.RoundsViewContract> implements RankContract.RoundsPresenterContract {
    @Override
    public void loadRounds(long time) {
        showLoading();
        addRequest(ApiProvider.getChampionshipApi().getRoundsInfo(time).enqueue(new RoundsCallback(this)));
    }
}
