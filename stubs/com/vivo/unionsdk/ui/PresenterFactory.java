/*
 * Stands in for the vivo union SDK's row presenter factory.
 */
package com.vivo.unionsdk.ui;

import android.view.ViewGroup;
import com.f.presenter.ViewPresenter;

public abstract class PresenterFactory {
    public abstract ViewPresenter createPresenter(ViewGroup parent);
}
