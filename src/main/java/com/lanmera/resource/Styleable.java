package com.lanmera.resource;

import com.baiwan.pk.R;

/**
 * Styleable of LoadDataView, taken from the generated R.
 */
public final class Styleable {

    public static final int[] LoadDataView = R.styleable.LoadDataView;

    private Styleable() {
    }
}
