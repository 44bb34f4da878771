package com.lanmera.ui.activity.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Carries a fixed view type. Instances come only from of(), because the constructor is private.
 */
public class ConstantViewFactory implements ItemViewFactory {

    private final int viewType;

    private ConstantViewFactory(int viewType) {
        this.viewType = viewType;
    }

    public static ItemViewFactory of(int viewType) {
        return new ConstantViewFactory(viewType);
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }
}
