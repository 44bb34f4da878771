/*
 * Re-exports one app layout id as a constant in this package.
 */
package com.lanmera.uisupport.res;

import com.baiwan.pk.R;

public final class LayoutIds {

    public static final int view_costom_date_picker = R.layout.view_costom_date_picker;

    private LayoutIds() {
    }
}
