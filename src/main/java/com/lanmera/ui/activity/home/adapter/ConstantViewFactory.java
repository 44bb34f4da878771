package com.lanmera.ui.activity.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Carries a fixed view type, a layout id, and inflates that layout. Instances come only from
 * create(), because the constructor is private.
 */
public class ConstantViewFactory implements ItemViewFactory {

    private final int viewType;

    private ConstantViewFactory(int viewType) {
        this.viewType = viewType;
    }

    public static ItemViewFactory create(int viewType) {
        return new ConstantViewFactory(viewType);
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(viewType, parent, false);
    }
}
