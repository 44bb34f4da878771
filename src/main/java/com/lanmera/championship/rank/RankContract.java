/*
 * Pairs each rank view with its presenter. One pair loads a day's rounds by a time in
 * milliseconds, and the other loads one page of a round's ranking by page number and round id.
 * Each view receives either the parsed data or an error message.
 */
package com.lanmera.championship.rank;

import com.lanmera.base.mvp.base.MvpView;
import com.lanmera.base.mvp.base.Presenter;

public interface RankContract {
    interface RoundsViewContract extends MvpView {
        void showRounds(RoundsInfo roundsInfo);

        void showError(String error);
    }

    interface RoundsPresenterContract extends Presenter<RoundsViewContract> {
        void loadRounds(long time);
    }

    interface RankListViewContract extends MvpView {
        void showRanks(RankResponse rankResponse);

        void showError(String error);
    }

    interface RankListPresenterContract extends Presenter<RankListViewContract> {
        void loadRanks(int pageNum, int roundId);
    }
}
