/*
 * Hands a screen's LoadDataView to initLoadView in MvpActivity and MvpFragment.
 */
package com.lanmera.base.mvp.base;

public interface HasLoadView {

    LoadDataView getLoadView();
}
