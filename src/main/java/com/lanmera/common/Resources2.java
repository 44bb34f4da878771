/*
 * Copies the generated resource ids that the common views and dialogs use into named groups of
 * constants. Code in this package then refers to Resources2 instead of the generated R class. Each
 * group is a static holder class, and the outer class cannot be instantiated.
 */
package com.lanmera.common;

import com.baiwan.pk.R;

/**
 * Resources of the common views and dialogs, taken from the generated R.
 */
public final class Resources2 {

    public static final class Styleables {
        /**
         * The attribute array to pass to obtainStyledAttributes. The four index constants below
         * point into this array and fit only a TypedArray obtained with it.
         */
        public static final int[] Performance = R.styleable.Performance;
        public static final int Performance_filter_fastclick = R.styleable.Performance_filter_fastclick;
        public static final int Performance_fastclick_duration = R.styleable.Performance_fastclick_duration;
        public static final int Performance_stat_exectime = R.styleable.Performance_stat_exectime;
        public static final int Performance_max_exectime = R.styleable.Performance_max_exectime;
    }

    public static final class Styles {
        public static final int CustomDialog = R.style.CustomDialog;
    }

    public static final class Layouts {
        public static final int base_view_custom_loading_dialog = R.layout.base_view_custom_loading_dialog;
        public static final int default_refresh_header_view = R.layout.default_refresh_header_view;
    }

    public static final class Ids {
        public static final int loading_text = R.id.loading_text;
        public static final int icon = R.id.icon;
        public static final int tip = R.id.tip;
    }

    public static final class Animations {
        public static final int rotate_anim = R.anim.rotate_anim;
    }

    public static final class Strings {
        public static final int def_pull_refresh = R.string.def_pull_refresh;
        public static final int def_relax_refresh = R.string.def_relax_refresh;
        public static final int def_refreshing = R.string.def_refreshing;
    }

    public static final class Drawables {
        public static final int icon_arrow_down = R.drawable.icon_arrow_down;
        public static final int icon_arrow_up = R.drawable.icon_arrow_up;
        public static final int icon_refreshing = R.drawable.icon_refreshing;
    }

    /**
     * Private, so the class serves only as a namespace.
     */
    private Resources2() {
    }
}
