/*
 * Exposes the platform's black colour id as a constant in this package.
 */
package com.lanmera.uisupport.res;

public final class ColorIds {

    public static final int black = android.R.color.black;

    private ColorIds() {
    }
}
