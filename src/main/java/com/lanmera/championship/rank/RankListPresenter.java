/*
 * Requests one page of 20 ranking entries for a round. It shows the loading state first and
 * registers the call with the base presenter, and RankListCallback delivers the result.
 */
package com.lanmera.championship.rank;

import com.lanmera.base.ApiProvider;
import com.lanmera.base.mvp.base.BasePresenter;

public class RankListPresenter extends BasePresenter<RankContract.RankListViewContract> implements RankContract.RankListPresenterContract {
    @Override
    public void loadRanks(int page, int round) {
        showLoading();
        addRequest(ApiProvider.getChampionshipApi().getRanks(page, round, 20).enqueue(new RankListCallback(this)));
    }
}
