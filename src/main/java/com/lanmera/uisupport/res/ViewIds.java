/*
 * Re-exports the three wl_ view ids from the app's R class as constants here.
 */
package com.lanmera.uisupport.res;

import com.baiwan.pk.R;

public final class ViewIds {

    public static final int wl_year = R.id.wl_year;
    public static final int wl_month = R.id.wl_month;
    public static final int wl_day = R.id.wl_day;

    private ViewIds() {
    }
}
