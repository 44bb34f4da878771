/*
 * Pairs a view type with the way its item view is inflated.
 */
package com.lanmera.ui.activity.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ItemViewFactory {

    int getViewType();

    View createView(LayoutInflater inflater, ViewGroup parent);

}
