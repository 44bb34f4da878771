/*
 * Defines the pair of interfaces by which a presenter loads a round's result by id and a view
 * receives that result or an error.
 */
package com.lanmera.championship.result;

import com.lanmera.base.mvp.base.MvpView;

public interface ResultContract {
    interface Presenter extends com.lanmera.base.mvp.base.Presenter<View2>{
        void loadResult(int id);
    }
    interface View2 extends MvpView {
        void reportPageStatistic(ResultInfo info);

        void showError(String message);
    }
}
