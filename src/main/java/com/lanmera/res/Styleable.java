package com.lanmera.res;

import com.baiwan.pk.R;

/**
 * Styleables of the custom views, taken from the generated R. Attributes are read by index.
 */
public final class Styleable {

    public static final int[] battle_progress_bar_style = R.styleable.battle_progress_bar_style;

    public static final int[] DotAnimationView = R.styleable.DotAnimationView;

    public static final int[] DownloadingProgress = R.styleable.DownloadingProgress;

    public static final int[] RoundConstraintLayout = R.styleable.RoundConstraintLayout;

    public static final int[] RoundImageView = R.styleable.RoundImageView;

    public static final int[] Stat = R.styleable.Stat;

    private Styleable() {
    }
}
