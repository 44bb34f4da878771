/*
 * Fixed integer ids for string resources, each named after its resource and declared as a literal
 * constant in the nested StringIds class. The compiler does not link them to any generated R
 * class: each value is just the number written here, and no code checks it against the packaged
 * resources.
 */
package com.lanmera.social;

/**
 * Holds no instance state, so callers read the constants through ResourceIds.StringIds.
 */
public final class ResourceIds {
    /**
     * Every field is a static final int set from a literal, so javac copies each value into each
     * class that reads it. Changing a number here reaches a caller only after that caller is
     * recompiled too.
     */
    public static final class StringIds {
        /**
         * The 29 abc_ ids run one apart, from 2131558400 to 2131558428, in name order.
         */
        public static final int abc_action_bar_home_description = 2131558400;
        public static final int abc_action_bar_up_description = 2131558401;
        public static final int abc_action_menu_overflow_description = 2131558402;
        public static final int abc_action_mode_done = 2131558403;
        public static final int abc_activity_chooser_view_see_all = 2131558404;
        public static final int abc_activitychooserview_choose_application = 2131558405;
        public static final int abc_capital_off = 2131558406;
        public static final int abc_capital_on = 2131558407;
        public static final int abc_font_family_body_1_material = 2131558408;
        public static final int abc_font_family_body_2_material = 2131558409;
        public static final int abc_font_family_button_material = 2131558410;
        public static final int abc_font_family_caption_material = 2131558411;
        public static final int abc_font_family_display_1_material = 2131558412;
        public static final int abc_font_family_display_2_material = 2131558413;
        public static final int abc_font_family_display_3_material = 2131558414;
        public static final int abc_font_family_display_4_material = 2131558415;
        public static final int abc_font_family_headline_material = 2131558416;
        public static final int abc_font_family_menu_material = 2131558417;
        public static final int abc_font_family_subhead_material = 2131558418;
        public static final int abc_font_family_title_material = 2131558419;
        public static final int abc_search_hint = 2131558420;
        public static final int abc_searchview_description_clear = 2131558421;
        public static final int abc_searchview_description_query = 2131558422;
        public static final int abc_searchview_description_search = 2131558423;
        public static final int abc_searchview_description_submit = 2131558424;
        public static final int abc_searchview_description_voice = 2131558425;
        public static final int abc_shareactionprovider_share_with = 2131558426;
        public static final int abc_shareactionprovider_share_with_application = 2131558427;
        public static final int abc_toolbar_collapse_description = 2131558428;
        /**
         * Entries are sorted both by name and by value, which makes the gaps visible: ids from
         * 2131558429 to 2131558450, for example, have no constant here.
         */
        public static final int app_name = 2131558451;
        public static final int appbar_scrolling_view_behavior = 2131558453;
        public static final int bottom_sheet_behavior = 2131558481;
        public static final int cancel = 2131558545;
        public static final int character_counter_pattern = 2131558553;
        public static final int color_actionbar_back_title_default_text = 2131558607;
        public static final int color_no_network_btn_text = 2131558608;
        public static final int color_no_network_textview = 2131558609;
        /**
         * The eight crop_image_ ids are consecutive, 2131558619 to 2131558626.
         */
        public static final int crop_image_activity_no_permissions = 2131558619;
        public static final int crop_image_activity_title = 2131558620;
        public static final int crop_image_menu_crop = 2131558621;
        public static final int crop_image_menu_flip = 2131558622;
        public static final int crop_image_menu_flip_horizontally = 2131558623;
        public static final int crop_image_menu_flip_vertically = 2131558624;
        public static final int crop_image_menu_rotate_left = 2131558625;
        public static final int crop_image_menu_rotate_right = 2131558626;
        /**
         * Three consecutive ids, 2131558630 to 2131558632.
         */
        public static final int def_pull_refresh = 2131558630;
        public static final int def_refreshing = 2131558631;
        public static final int def_relax_refresh = 2131558632;
        public static final int error_view_none_net = 2131558649;
        public static final int error_view_server_error = 2131558650;
        /**
         * The 11 exo_controls_ ids run from 2131558656 to 2131558666 without gaps.
         */
        public static final int exo_controls_fastforward_description = 2131558656;
        public static final int exo_controls_next_description = 2131558657;
        public static final int exo_controls_pause_description = 2131558658;
        public static final int exo_controls_play_description = 2131558659;
        public static final int exo_controls_previous_description = 2131558660;
        public static final int exo_controls_repeat_all_description = 2131558661;
        public static final int exo_controls_repeat_off_description = 2131558662;
        public static final int exo_controls_repeat_one_description = 2131558663;
        public static final int exo_controls_rewind_description = 2131558664;
        public static final int exo_controls_shuffle_description = 2131558665;
        public static final int exo_controls_stop_description = 2131558666;

        /**
         * The 21 hms_ ids run from 2131558721 to 2131558741 without gaps; the blank lines around
         * the group only separate it visually.
         */
        public static final int hms_abort = 2131558721;
        public static final int hms_abort_message = 2131558722;
        public static final int hms_bindfaildlg_message = 2131558723;
        public static final int hms_bindfaildlg_title = 2131558724;
        public static final int hms_cancel = 2131558725;
        public static final int hms_check_failure = 2131558726;
        public static final int hms_check_no_update = 2131558727;
        public static final int hms_checking = 2131558728;
        public static final int hms_confirm = 2131558729;
        public static final int hms_download_failure = 2131558730;
        public static final int hms_download_no_space = 2131558731;
        public static final int hms_download_retry = 2131558732;
        public static final int hms_downloading = 2131558733;
        public static final int hms_downloading_new = 2131558734;
        public static final int hms_install = 2131558735;
        public static final int hms_install_message = 2131558736;
        public static final int hms_retry = 2131558737;
        public static final int hms_update = 2131558738;
        public static final int hms_update_message = 2131558739;
        public static final int hms_update_message_new = 2131558740;
        public static final int hms_update_title = 2131558741;

        /**
         * The name lauch_fail is used as spelled, and callers must match it exactly.
         */
        public static final int lauch_fail=2131558760;

        /**
         * From here to path_password_strike_through, the six ids are consecutive, 2131558838 to
         * 2131558843.
         */
        public static final int oppo_loading_dialog_text_view = 2131558838;
        public static final int password_toggle_content_description = 2131558839;
        public static final int path_password_eye = 2131558840;
        public static final int path_password_eye_mask_strike_through = 2131558841;
        public static final int path_password_eye_mask_visible = 2131558842;
        public static final int path_password_strike_through = 2131558843;
        public static final int pick_image_intent_chooser_title = 2131558885;

        public static final int search_menu_title = 2131558944;

        public static final int status_bar_notification_info_overflow = 2131558977;
        /**
         * The largest value listed, 54 above status_bar_notification_info_overflow.
         */
        public static final int vista_share_title = 2131559031;
    }

}
