package com.miui.zeus.mario.sdk;

public final class R {
    public static final class attr {
        public static final int fastScrollEnabled = 2130903283;
        public static final int fastScrollHorizontalThumbDrawable = 2130903284;
        public static final int fastScrollHorizontalTrackDrawable = 2130903285;
        public static final int fastScrollVerticalThumbDrawable = 2130903286;
        public static final int fastScrollVerticalTrackDrawable = 2130903287;
        public static final int layoutManager = 2130903337;
        public static final int reverseLayout = 2130903476;
        public static final int spanCount = 2130903509;
        public static final int stackFromEnd = 2130903515;
    }

    public static final class color {
        public static final int invitationCode_color = 2131034317;
        public static final int nickName_color = 2131034338;
        public static final int status_bar_background = 2131034368;
        public static final int xk_status_bar_background = 2131034396;
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131100802;
        public static final int fastscroll_margin = 2131100803;
        public static final int fastscroll_minimum_range = 2131100804;
        public static final int header_margin_top = 2131100814;
        public static final int header_size = 2131100815;
        public static final int invitationCode_margin_top = 2131100827;
        public static final int invitationCode_size = 2131100828;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131100833;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131100834;
        public static final int item_touch_helper_swipe_escape_velocity = 2131100835;
        public static final int nickName_margin_left = 2131100862;
        public static final int nickName_margin_top = 2131100863;
        public static final int nickName_size = 2131100864;
        public static final int nickName_width = 2131100865;
        public static final int qrCode_margin_top = 2131100901;
        public static final int qrCode_size = 2131100902;
        public static final int share_view_height = 2131100918;
        public static final int share_view_width = 2131100919;
    }

    public static final class drawable {
        public static final int bg_circle = 2131165317;
        public static final int header = 2131165467;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131231153;
        public static final int mario_webview = 2131231233;
    }

    public static final class layout {
        public static final int activity_webview = 2131361866;
    }

    public static final class string {
        public static final int app_name = 2131558451;
        public static final int invitationCode_color = 2131558750;
        public static final int nickName_color = 2131558821;
    }

    public static final class styleable {
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] RecyclerView = {16842948, 16842993, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903337, 2130903476, 2130903509, 2130903515};
    }
}
