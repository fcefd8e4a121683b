package com.alsalix.joypainting;

/** Resource ids of the app, one nested class for each resource type. */
public final class R {

    /**
     * Generated Android resource IDs for animations. Each value packs package, type and entry as
     * 0xPPTTEEEE, e.g. 2130772001 is 0x7F010021: package 0x7F, type 0x01, entry 0x21.
     */
    public static final class anim {
        public static final int gift_gain_anim = 2130772001;
        public static final int paint_finished_anim_top = 2130772019;
        public static final int paint_finished_in_bottom = 2130772020;
    }

    /**
     * String-array resource IDs, read with Resources.getStringArray. All share the 0x7F package and
     * array type byte.
     */
    public static final class array {
        public static final int months = 2130903042;
        public static final int months_short = 2130903043;
        public static final int superscript = 2130903044;
    }

    /**
     * Custom attribute IDs. The styleable arrays reference these, so renaming one here must match its
     * declare-styleable entry.
     */
    public static final class attr {
        public static final int first_title = 2130969123;
        public static final int icon = 2130969200;
        public static final int iconSize = 2130969204;
        /**
         * A boolean-style attribute read only through the TipsView styleable at index 0.
         */
        public static final int isPaint = 2130969231;
        public static final int label_image = 2130969268;
        public static final int layoutLightImage = 2130969274;
        public static final int layoutRadius = 2130969276;
        public static final int middle_line_color = 2130969466;
        public static final int middle_line_stroke_width = 2130969467;
        public static final int navIconColorNormal = 2130969526;
        public static final int navIconColorSelected = 2130969527;
        public static final int navIconNormal = 2130969528;
        public static final int navIconSelected = 2130969529;
        public static final int navText = 2130969530;
        public static final int navTextColorNormal = 2130969531;
        public static final int navTextColorSelected = 2130969532;
        public static final int navTextSize = 2130969533;
        /**
         * Shared by StoreTopPanelItemViewStyle; its index there is 1, between first_title and
         * second_title.
         */
        public static final int panel = 2130969564;
        public static final int progress = 2130969595;
        /**
         * These round* attributes are shared by RoundImageView and RoundTextView with the same index
         * layout.
         */
        public static final int roundColor = 2130969624;
        public static final int roundLeftBottom = 2130969625;
        public static final int roundLeftTop = 2130969626;
        public static final int roundRadius = 2130969628;
        public static final int roundRightBottom = 2130969629;
        public static final int roundRightTop = 2130969630;
        public static final int rubikTypeface = 2130969631;
        public static final int second_title = 2130969643;
        public static final int settingIcon = 2130969651;
        public static final int settingStyle = 2130969652;
        public static final int settingTitle = 2130969653;
        public static final int title = 2130969867;
        public static final int underlineText = 2130969917;
    }

    /**
     * Color resource IDs. The value is an ID, not an ARGB color, so it must be resolved with
     * ContextCompat.getColor or Resources.getColor before drawing.
     */
    public static final class color {
        public static final int button_gradient_normal_end_color = 2131099726;
        public static final int button_gradient_normal_start_color = 2131099727;
        public static final int button_gradient_press_end_color = 2131099728;
        public static final int button_gradient_press_start_color = 2131099729;
        public static final int daily_gift_mask_color = 2131099773;
        public static final int default_window_color = 2131099775;
        public static final int dialog_ad_rewards_tips_text_color = 2131099814;
        public static final int dialog_ad_rewards_title_text_color = 2131099815;
        public static final int dialog_bottom_tips_text_color = 2131099816;
        public static final int dialog_bottom_title_text_color = 2131099817;
        public static final int dialog_remove_watermark_go_premium_press_bg_color = 2131099818;
        public static final int dialog_remove_watermark_tips_text_color = 2131099819;
        public static final int explore_collection_set_item_title_text_color = 2131099827;
        public static final int explore_see_all_grey_text_color = 2131099828;
        /**
         * This name suggests a ColorStateList, so it would be read with getColorStateList rather than
         * getColor.
         */
        public static final int explore_see_all_selector_grey = 2131099829;
        public static final int explore_see_all_selector_white = 2131099830;
        public static final int feedback_cant_submit_color = 2131099831;
        public static final int feedback_main_color = 2131099832;
        public static final int feedback_second_title_color = 2131099833;
        public static final int feedback_submit_color = 2131099834;
        public static final int feedback_userFeedback_color = 2131099835;
        public static final int flag_ads = 2131099836;
        public static final int flag_date = 2131099837;
        public static final int flag_hot = 2131099838;
        public static final int flag_new = 2131099839;
        public static final int flag_progress = 2131099840;
        public static final int flag_special = 2131099841;
        public static final int flag_wallpaper = 2131099842;
        public static final int guide_later_color = 2131099845;
        public static final int highlight_pure_color = 2131099846;
        public static final int myworks_empty_text_color = 2131100532;
        public static final int nav_background_color = 2131100533;
        public static final int nav_item_bg_selected_color = 2131100534;
        public static final int nav_item_text_normal_color = 2131100535;
        public static final int nav_item_text_selected_color = 2131100536;
        public static final int normal_btn_press_bg = 2131100537;
        public static final int page_error_text_color = 2131100541;
        public static final int paint_bottom_background_color = 2131100542;
        public static final int paint_finished_first_tips_color = 2131100543;
        public static final int paint_finished_first_tips_num_color = 2131100544;
        public static final int paint_finished_second_tips_color = 2131100545;
        public static final int paint_indices_progress_color = 2131100546;
        public static final int paint_item_mask_pressed_color = 2131100547;
        public static final int paint_loading_bar_progress_bg_color = 2131100548;
        public static final int paint_loading_bar_progress_color = 2131100549;
        public static final int paint_loading_text_color = 2131100550;
        public static final int paint_tips_plus_stroke_color = 2131100551;
        public static final int paint_window_bg_color = 2131100552;
        public static final int setting_item_bg_color_normal = 2131100567;
        public static final int setting_item_bg_color_pressed = 2131100568;
        public static final int setting_item_title_text_color = 2131100569;
        public static final int setting_switch_thumb_off_color = 2131100570;
        public static final int setting_switch_thumb_on_color = 2131100571;
        public static final int store_header_second_title_text_color = 2131100573;
        public static final int store_highlight_title_text_color = 2131100574;
        public static final int store_main_color = 2131100575;
        public static final int store_panel_card_title_text_color = 2131100576;
        public static final int subscription_bottom_text_color = 2131100577;
        public static final int subscription_item_checkbox_label_selected_color = 2131100578;
        public static final int subscription_item_checkbox_label_unselected_color = 2131100579;
        public static final int subscription_item_checkbox_now_price_selected_color = 2131100580;
        public static final int subscription_item_checkbox_now_price_unselected_color = 2131100581;
        public static final int subscription_item_checkbox_old_price_line_color = 2131100582;
        public static final int subscription_item_checkbox_old_price_text_color = 2131100583;
        public static final int subscription_item_checkbox_title_text_color = 2131100584;
        public static final int subscription_main_color = 2131100585;
        public static final int tab_color_selected = 2131100592;
        public static final int tab_text_color_normal = 2131100593;
        public static final int tab_text_color_pressed = 2131100594;
        public static final int tab_text_color_selected = 2131100595;
        /**
         * Likewise a selector name, so a ColorStateList resolve is expected here.
         */
        public static final int tab_text_color_selector = 2131100596;
        public static final int tips_view_process_color = 2131100598;
        public static final int tool_back_button_tint_color = 2131100601;
        public static final int webview_title_text_color = 2131100660;
    }

    /**
     * Dimension resource IDs. They resolve to pixels through getDimension, which returns a float, or
     * getDimensionPixelSize, which rounds to an int of at least 1 for a nonzero value.
     */
    public static final class dimen {
        public static final int back_btn_size = 2131165314;
        public static final int daily_date_calendar_height = 2131165345;
        public static final int daily_date_calendar_margin_top = 2131165346;
        public static final int daily_date_calendar_text_size = 2131165347;
        public static final int daily_date_calendar_width = 2131165348;
        /**
         * A percent-named dimen. getDimension on it yields a raw value, not pixels, so callers must
         * read it in whatever form it was defined.
         */
        public static final int daily_date_layout_container_width_percent = 2131165349;
        public static final int daily_date_margin_horizontal = 2131165350;
        public static final int daily_date_month_text_size = 2131165351;
        public static final int daily_date_open_margin_top = 2131165352;
        public static final int daily_date_open_text_padding_vertical = 2131165353;
        public static final int daily_date_open_text_size = 2131165354;
        public static final int daily_flag_date_size = 2131165355;
        public static final int daily_gift_countdown_text_margin_top = 2131165356;
        public static final int daily_gift_countdown_text_size = 2131165357;
        public static final int daily_gift_icon_height = 2131165358;
        public static final int daily_gift_icon_width = 2131165359;
        public static final int daily_gift_info_text_margin_horizontal = 2131165360;
        public static final int daily_gift_info_text_margin_top = 2131165361;
        public static final int daily_gift_info_text_size = 2131165362;
        public static final int daily_gift_layout_container_margin_right = 2131165363;
        /**
         * Also percent-named; the same caution applies as for the daily date container width.
         */
        public static final int daily_gift_layout_container_width_percent = 2131165364;
        public static final int daily_gift_layout_margin = 2131165365;
        public static final int daily_gift_layout_width = 2131165366;
        public static final int daily_gift_margin = 2131165367;
        public static final int daily_gift_round_radius = 2131165368;
        public static final int daily_gift_size = 2131165369;
        public static final int daily_margin_horizontal = 2131165370;
        public static final int daily_month_text_size = 2131165371;
        public static final int daily_month_year_text_margin = 2131165372;
        public static final int daily_month_year_text_size = 2131165373;
        public static final int daily_top_layout_height = 2131165374;
        public static final int dialog_ad_rewards_tips_text_size = 2131165427;
        public static final int dialog_ad_rewards_title_text_size = 2131165428;
        public static final int dialog_ad_rewards_top_bg_height = 2131165429;
        public static final int dialog_ad_rewards_top_bg_margin_top = 2131165430;
        public static final int dialog_ad_rewards_top_icon_height = 2131165431;
        public static final int dialog_ad_rewards_top_icon_width = 2131165432;
        public static final int dialog_ad_rewards_watch_text_size = 2131165433;
        public static final int dialog_bottom_btn_text_size = 2131165434;
        public static final int dialog_bottom_tips_text_size = 2131165435;
        public static final int dialog_bottom_title_text_size = 2131165436;
        public static final int dialog_remove_watermark_btn_text_size = 2131165437;
        public static final int dialog_remove_watermark_image_size = 2131165438;
        public static final int dialog_remove_watermark_tips_text_size = 2131165439;
        public static final int dialog_remove_watermark_title_text_size = 2131165440;
        public static final int elevation_value = 2131165764;
        public static final int explore_collection_item_decoration = 2131165765;
        public static final int explore_collection_recyclerview_gap_size = 2131165766;
        public static final int explore_collection_recyclerview_padding_horizontal = 2131165767;
        public static final int explore_collection_set_height = 2131165768;
        public static final int explore_collection_set_item_bg_radius = 2131165769;
        public static final int explore_collection_set_item_height = 2131165770;
        public static final int explore_collection_set_item_image_radius = 2131165771;
        public static final int explore_collection_set_item_padding_bottom = 2131165772;
        public static final int explore_collection_set_item_radioLayout_margin = 2131165773;
        public static final int explore_collection_set_item_title_margin = 2131165774;
        public static final int explore_collection_set_item_title_text_size = 2131165775;
        public static final int explore_item_gap = 2131165776;
        public static final int flag_ads_padding = 2131165780;
        public static final int flag_ads_size = 2131165781;
        public static final int flag_corner_radius = 2131165782;
        public static final int flag_height = 2131165783;
        public static final int flag_padding_horizontal = 2131165784;
        public static final int flag_progress_text_size = 2131165785;
        public static final int flag_special_text_size = 2131165786;
        public static final int flag_text_size = 2131165787;
        public static final int highlight_color_select_panel_height = 2131165791;
        public static final int highlight_color_select_panel_margin_top = 2131165792;
        public static final int highlight_color_select_panel_padding_horizontal = 2131165793;
        public static final int highlight_second_title_margin_top = 2131165794;
        public static final int highlight_second_title_size = 2131165795;
        public static final int highlight_title_margin_top = 2131165796;
        public static final int highlight_title_size = 2131165797;
        public static final int highlight_vShadowDemo_height = 2131165798;
        public static final int highlight_vShadowDemo_margin_top = 2131165799;
        public static final int highlight_vShadowDemo_width = 2131165800;
        public static final int library_banner_height = 2131165808;
        public static final int library_banner_page_item_width = 2131165809;
        public static final int library_banner_page_margin = 2131165810;
        public static final int library_banner_round_radius = 2131165811;
        public static final int library_margin_horizontal = 2131165812;
        public static final int library_tab_content_start = 2131165813;
        public static final int library_tab_height = 2131165814;
        public static final int library_tab_margin_vertical = 2131165815;
        public static final int library_tab_text_size = 2131165816;
        public static final int load_more_height = 2131165817;
        public static final int load_more_text_size = 2131165818;
        /**
         * This is the fallback width when MiddleLineTextView has no middle_line_stroke_width attribute
         * set.
         */
        public static final int middle_line_default_stroke_width = 2131166229;
        public static final int myworks_continue_button_text_size = 2131166426;
        public static final int myworks_continue_image_size = 2131166427;
        public static final int myworks_continue_text_size = 2131166428;
        public static final int myworks_empty_button_height = 2131166429;
        public static final int myworks_empty_button_margin_top = 2131166430;
        public static final int myworks_empty_button_min_width = 2131166431;
        public static final int myworks_empty_button_text_size = 2131166432;
        public static final int myworks_empty_image_height = 2131166433;
        public static final int myworks_empty_text_margin_horizontal = 2131166434;
        public static final int myworks_empty_text_margin_top = 2131166435;
        public static final int myworks_empty_text_size = 2131166436;
        public static final int myworks_empty_width = 2131166437;
        public static final int myworks_margin_horizontal = 2131166438;
        public static final int myworks_recyclerview_division = 2131166439;
        public static final int myworks_setting_button_margin = 2131166440;
        public static final int myworks_setting_button_size = 2131166441;
        public static final int myworks_tab_content_height = 2131166442;
        public static final int myworks_tab_content_padding = 2131166443;
        public static final int myworks_tab_height = 2131166444;
        public static final int myworks_tab_margin_bottom = 2131166445;
        public static final int myworks_tab_text_size = 2131166446;
        public static final int myworks_title_margin_Top = 2131166447;
        public static final int myworks_title_text_size = 2131166448;
        public static final int myworks_tool_close_size = 2131166449;
        public static final int myworks_tool_delete_size = 2131166450;
        public static final int myworks_top_background_height = 2131166451;
        public static final int nav_background_container_height = 2131166452;
        public static final int nav_background_height = 2131166453;
        public static final int nav_background_radius = 2131166454;
        public static final int nav_item_icon_size = 2131166455;
        public static final int nav_item_icon_small_size = 2131166456;
        public static final int nav_item_text_margin_bottom = 2131166457;
        public static final int nav_item_text_margin_top = 2131166458;
        public static final int nav_item_text_padding_horizontal = 2131166459;
        public static final int nav_item_text_size = 2131166460;
        public static final int paint_bottom_background_height = 2131166476;
        public static final int paint_bottom_background_radius = 2131166477;
        public static final int paint_bottom_gift_dot_size = 2131166478;
        public static final int paint_bottom_gift_height = 2131166479;
        public static final int paint_bottom_gift_image_size = 2131166480;
        public static final int paint_bottom_gift_width = 2131166481;
        public static final int paint_bottom_indices_item_gap = 2131166482;
        public static final int paint_bottom_indices_item_size = 2131166483;
        public static final int paint_bottom_indices_margin_bottom = 2131166484;
        public static final int paint_bottom_indices_particle_inset_x = 2131166485;
        /**
         * Min and max insets pair up, and callers expect min to be no greater than max when picking a
         * value between them.
         */
        public static final int paint_bottom_indices_particle_inset_y_max = 2131166486;
        public static final int paint_bottom_indices_particle_inset_y_min = 2131166487;
        public static final int paint_bottom_indices_progress_width = 2131166488;
        public static final int paint_bottom_indices_text_size = 2131166489;
        public static final int paint_bottom_progress_bar_height = 2131166490;
        public static final int paint_bottom_progress_bar_margin_bottom = 2131166491;
        public static final int paint_bottom_progress_bar_margin_left = 2131166492;
        public static final int paint_bottom_progress_bar_margin_right = 2131166493;
        public static final int paint_bottom_progress_text_margin_bottom = 2131166494;
        public static final int paint_bottom_progress_text_margin_right = 2131166495;
        public static final int paint_bottom_progress_text_size = 2131166496;
        public static final int paint_bottom_zoom_back_margin_bottom = 2131166497;
        public static final int paint_bottom_zoom_back_margin_right = 2131166498;
        public static final int paint_bottom_zoom_back_padding = 2131166499;
        public static final int paint_finished_first_tips_width = 2131166500;
        public static final int paint_finished_holder_round_radius = 2131166501;
        public static final int paint_finished_holder_size = 2131166502;
        public static final int paint_finished_img_container_size = 2131166503;
        public static final int paint_finished_img_round_radius = 2131166504;
        public static final int paint_finished_img_size = 2131166505;
        public static final int paint_finished_tips_text_color = 2131166506;
        public static final int paint_item_lock_view_size = 2131166507;
        public static final int paint_item_progress_height = 2131166508;
        public static final int paint_item_progress_text_size = 2131166509;
        public static final int paint_item_progress_width = 2131166510;
        public static final int paint_item_round_radius = 2131166511;
        public static final int paint_item_thumb_margin = 2131166512;
        public static final int paint_item_thumb_round_radius = 2131166513;
        public static final int paint_loading_progress_height = 2131166514;
        public static final int paint_loading_progress_margin_bottom = 2131166515;
        public static final int paint_loading_progress_margin_horizontal = 2131166516;
        public static final int paint_loading_progress_margin_vertical = 2131166517;
        public static final int paint_loading_progress_text_size = 2131166518;
        public static final int paint_render_view_margin_bottom = 2131166519;
        public static final int paint_top_back_button_size = 2131166520;
        public static final int paint_top_height = 2131166521;
        public static final int paint_top_item_size = 2131166522;
        public static final int paint_top_margin_horizontal = 2131166523;
        public static final int paint_top_margin_top = 2131166524;
        public static final int paint_top_store_button_margin_right = 2131166525;
        public static final int progress_text_progress_radius = 2131166526;
        public static final int server_error_retry_margin_top = 2131166527;
        public static final int server_error_retry_padding_horizontal = 2131166528;
        public static final int server_error_retry_padding_vertical = 2131166529;
        public static final int server_error_retry_text_size = 2131166530;
        public static final int server_error_text_size = 2131166531;
        public static final int setting_divider_height = 2131166532;
        public static final int setting_item_arrow_size = 2131166533;
        public static final int setting_item_height = 2131166534;
        public static final int setting_item_icon_size = 2131166535;
        public static final int setting_item_image_size = 2131166536;
        public static final int setting_item_switch_height = 2131166537;
        public static final int setting_item_switch_thumb_size = 2131166538;
        public static final int setting_item_switch_width = 2131166539;
        public static final int setting_item_text_size = 2131166540;
        public static final int setting_item_version_margin_vertical = 2131166541;
        public static final int setting_item_version_text_size = 2131166542;
        public static final int setting_margin_horizontal = 2131166543;
        public static final int splash_icon_height = 2131166544;
        public static final int splash_icon_width = 2131166545;
        public static final int splash_loading_margin = 2131166546;
        public static final int store_bottom_btn_horizontal_distance = 2131166547;
        public static final int store_bottom_btn_margin_top = 2131166548;
        public static final int store_bottom_btn_size = 2131166549;
        public static final int store_bottom_header_first_title_text_size = 2131166550;
        public static final int store_bottom_header_margin_top = 2131166551;
        public static final int store_bottom_header_second_title_text_size = 2131166552;
        public static final int store_bottom_panel_height = 2131166553;
        public static final int store_bottom_panel_item_btn_height = 2131166554;
        public static final int store_bottom_panel_item_btn_margin_top = 2131166555;
        public static final int store_bottom_panel_item_btn_width = 2131166556;
        public static final int store_bottom_panel_item_card_height = 2131166557;
        public static final int store_bottom_panel_item_card_lamp_bulb_height = 2131166558;
        public static final int store_bottom_panel_item_card_lamp_bulb_margin_top = 2131166559;
        public static final int store_bottom_panel_item_card_lamp_bulb_width = 2131166560;
        public static final int store_bottom_panel_item_card_text_margin_left = 2131166561;
        public static final int store_bottom_panel_item_card_width = 2131166562;
        public static final int store_bottom_panel_item_margin_left = 2131166563;
        public static final int store_bottom_panel_item_margin_right = 2131166564;
        public static final int store_bottom_panel_margin_horizontal = 2131166565;
        public static final int store_bottom_panel_margin_top = 2131166566;
        public static final int store_bottom_panel_padding_top = 2131166567;
        public static final int store_btn_back_margin_left = 2131166568;
        public static final int store_btn_back_margin_top = 2131166569;
        public static final int store_content_padding_bottom = 2131166570;
        public static final int store_go_premium_layout_header_height = 2131166571;
        public static final int store_go_premium_layout_header_width = 2131166572;
        public static final int store_label_height = 2131166573;
        public static final int store_label_width = 2131166574;
        public static final int store_layout_width = 2131166575;
        public static final int store_panel_btn_subscribe_height = 2131166576;
        public static final int store_panel_btn_subscribe_width = 2131166577;
        public static final int store_panel_card_title_text_size = 2131166578;
        public static final int store_panel_card_view_height = 2131166579;
        public static final int store_panel_card_view_img_size = 2131166580;
        public static final int store_panel_card_view_width = 2131166581;
        public static final int store_tips_view_margin_right = 2131166582;
        public static final int store_tips_view_margin_top = 2131166583;
        public static final int store_tips_view_size = 2131166584;
        public static final int store_top_header_margin_top = 2131166585;
        public static final int store_top_header_text_size = 2131166586;
        public static final int store_top_panel_height = 2131166587;
        public static final int store_top_panel_item_panel_margin_top = 2131166588;
        public static final int store_top_panel_item_title_text_size = 2131166589;
        public static final int store_top_panel_left_img_height = 2131166590;
        public static final int store_top_panel_left_img_width = 2131166591;
        public static final int store_top_panel_margin_horizontal = 2131166592;
        public static final int store_top_panel_margin_top = 2131166593;
        public static final int store_top_panel_right_img_height = 2131166594;
        public static final int store_top_panel_right_img_width = 2131166595;
        public static final int subscription_VipLayout_width = 2131166596;
        public static final int subscription_bottom_tips_margin_bottom = 2131166597;
        public static final int subscription_bottom_tips_margin_horizontal = 2131166598;
        public static final int subscription_bottom_tips_text_size = 2131166599;
        /**
         * This granularity and the min and max sizes below feed TextView auto-size. The step must
         * divide the range, or auto-size configuration throws.
         */
        public static final int subscription_btn_go_store_first_line_step_granularity = 2131166600;
        public static final int subscription_btn_go_store_first_line_text_max_size = 2131166601;
        public static final int subscription_btn_go_store_first_line_text_min_size = 2131166602;
        public static final int subscription_btn_go_store_first_line_text_size = 2131166603;
        public static final int subscription_btn_go_store_margin_bottom = 2131166604;
        public static final int subscription_btn_go_store_margin_top = 2131166605;
        public static final int subscription_btn_go_store_radius = 2131166606;
        /**
         * The same auto-size rule holds for the second-line min, max and step.
         */
        public static final int subscription_btn_go_store_second_line_step_granularity = 2131166607;
        public static final int subscription_btn_go_store_second_line_text_max_size = 2131166608;
        public static final int subscription_btn_go_store_second_line_text_min_size = 2131166609;
        public static final int subscription_btn_go_store_second_line_text_size = 2131166610;
        public static final int subscription_btn_go_store_text_size = 2131166611;
        public static final int subscription_content_padding_top = 2131166612;
        public static final int subscription_header_margin_top = 2131166613;
        public static final int subscription_header_text_size = 2131166614;
        public static final int subscription_icon_iv_mTop = 2131166615;
        public static final int subscription_item_checkbox_bottom_text_selected_size = 2131166616;
        public static final int subscription_item_checkbox_bottom_text_unselected_size = 2131166617;
        /**
         * Min and max pairs for auto-sized price text; min must not exceed max.
         */
        public static final int subscription_item_checkbox_new_price_text_max_size = 2131166618;
        public static final int subscription_item_checkbox_new_price_text_min_size = 2131166619;
        public static final int subscription_item_checkbox_old_price_text_max_size = 2131166620;
        public static final int subscription_item_checkbox_old_price_text_min_size = 2131166621;
        public static final int subscription_item_label_selected_margin_bottom = 2131166622;
        public static final int subscription_item_label_unselected_margin_bottom = 2131166623;
        public static final int subscription_left_bottom_vip_margin_left = 2131166624;
        public static final int subscription_ll_subscription_content_recyclerview_margin_horizontal = 2131166625;
        public static final int subscription_panel_card_small_view_height = 2131166626;
        public static final int subscription_panel_card_view_height = 2131166627;
        public static final int subscription_panel_item_label_margin_bottom = 2131166628;
        public static final int subscription_panel_item_title_margin_top = 2131166629;
        public static final int subscription_recyclerview_division = 2131166630;
        public static final int subscription_right_bottom_vip_margin_right = 2131166631;
        public static final int subscription_top_panel_item_first_title_margin_top = 2131166632;
        public static final int subscription_top_panel_item_img_margin_top = 2131166633;
        public static final int subscription_top_panel_item_margin_left = 2131166634;
        public static final int subscription_top_panel_item_margin_top = 2131166635;
        public static final int subscription_top_panel_item_title_margin_top = 2131166636;
        public static final int subscription_top_sub_icon_size = 2131166637;
        public static final int subscription_top_sub_icon_tv_mLeft = 2131166638;
        public static final int subscription_top_sub_icon_tv_size = 2131166639;
        public static final int subscription_vipLayout_margin_bottom = 2131166640;
        public static final int subscription_vipLayout_margin_horizontal = 2131166641;
        public static final int tips_view_num_bg_radius = 2131166647;
        public static final int tips_view_num_size = 2131166648;
        public static final int tips_view_process_width = 2131166649;
        public static final int tool_bar_back_size = 2131166651;
        public static final int tool_bar_height = 2131166652;
        public static final int tool_bar_margin_horizontal = 2131166653;
        public static final int tool_bar_refresh_size = 2131166654;
        public static final int tool_bar_text_margin_left = 2131166655;
        public static final int tool_bar_text_size = 2131166656;
        public static final int webview_progress_height = 2131166669;
        public static final int webview_refresh_margin_right = 2131166670;
        public static final int webview_rl_top_height = 2131166671;
        public static final int webview_title_text_size = 2131166672;
    }

    /**
     * Drawable resource IDs, resolved with ContextCompat.getDrawable. An ID of 0 is never valid for
     * these.
     */
    public static final class drawable {
        public static final int button_gradient_bg = 2131230992;
        public static final int daily_calendar_icon = 2131231036;
        public static final int daily_gift_icon = 2131231037;
        public static final int daily_gift_layout_bg = 2131231038;
        public static final int daily_top_layout_bg = 2131231039;
        public static final int dialog_ad_rewards_bg = 2131231045;
        public static final int dialog_ad_rewards_tips_bulb_icon = 2131231046;
        public static final int dialog_ad_rewards_top_bg = 2131231047;
        public static final int dialog_bottom_close = 2131231048;
        public static final int dialog_delete = 2131231049;
        public static final int dialog_download = 2131231050;
        public static final int dialog_remove_watermark_icon = 2131231051;
        public static final int dialog_remove_watermark_premium_btn_bg = 2131231052;
        public static final int dialog_restart = 2131231053;
        public static final int dialog_share = 2131231054;
        public static final int explore_collection_bottom_num_icon = 2131231055;
        public static final int explore_collection_num_bg = 2131231056;
        public static final int feedback_checked = 2131231057;
        public static final int feedback_close = 2131231058;
        public static final int feedback_submit_ready_bg = 2131231059;
        public static final int feedback_unchecked = 2131231060;
        public static final int feedback_view_bg = 2131231061;
        public static final int flag_ads = 2131231062;
        public static final int guide_bg = 2131231065;
        public static final int guide_star = 2131231066;
        public static final int guide_unstar = 2131231067;
        public static final int highlight_blue_normal = 2131231068;
        public static final int highlight_blue_normal_small = 2131231069;
        public static final int highlight_blue_selected = 2131231070;
        public static final int highlight_blue_selected_small = 2131231071;
        public static final int highlight_grey_normal = 2131231072;
        public static final int highlight_grey_normal_small = 2131231073;
        public static final int highlight_grey_selected = 2131231074;
        public static final int highlight_grey_selected_small = 2131231075;
        public static final int highlight_origin_bg = 2131231076;
        public static final int highlight_pure_normal = 2131231077;
        public static final int highlight_pure_normal_small = 2131231078;
        public static final int highlight_pure_selected = 2131231079;
        public static final int highlight_pure_selected_small = 2131231080;
        public static final int highlight_tile_blue = 2131231081;
        public static final int highlight_tile_blue_repeat = 2131231082;
        public static final int highlight_tile_grey = 2131231083;
        public static final int highlight_tile_grey_repeat = 2131231084;
        public static final int icon_exit = 2131231106;
        public static final int icon_more = 2131231107;
        public static final int icon_more_grey = 2131231108;
        public static final int icon_more_white = 2131231109;
        public static final int icon_reset_black = 2131231110;
        public static final int icon_setting = 2131231111;
        public static final int icon_tips = 2131231112;
        public static final int image_load_fail = 2131231113;
        public static final int image_loading = 2131231114;
        public static final int left_bottom_vip = 2131231115;
        public static final int library_banner_bg = 2131231116;
        public static final int library_banner_error = 2131231117;
        /**
         * Selector drawables such as this one hold state lists, so the state the view is in picks the
         * shown image.
         */
        public static final int library_tab_indicator_selector = 2131231118;
        public static final int monthly_money_layout_bg = 2131231284;
        public static final int myworks_empty_button_bg = 2131231323;
        public static final int myworks_empty_image = 2131231324;
        public static final int myworks_tab_bg = 2131231325;
        public static final int myworks_tab_indicator_selector = 2131231326;
        public static final int myworks_top_background = 2131231327;
        public static final int nav_icon_daily_normal = 2131231328;
        public static final int nav_icon_daily_selected = 2131231329;
        public static final int nav_icon_explore_normal = 2131231330;
        public static final int nav_icon_explore_selected = 2131231331;
        public static final int nav_icon_library_normal = 2131231332;
        public static final int nav_icon_library_selected = 2131231333;
        public static final int nav_icon_myworks_normal = 2131231334;
        public static final int nav_icon_myworks_selected = 2131231335;
        public static final int nav_layout_bg = 2131231336;
        public static final int paint_bottom_gift = 2131231351;
        public static final int paint_bottom_layout_bg = 2131231352;
        public static final int paint_fill_progress = 2131231353;
        public static final int paint_finish_close = 2131231354;
        public static final int paint_finish_download = 2131231355;
        public static final int paint_finish_pause = 2131231356;
        public static final int paint_finish_play = 2131231357;
        public static final int paint_finish_restart = 2131231358;
        public static final int paint_finish_share = 2131231359;
        public static final int paint_gift_dot = 2131231360;
        public static final int paint_item_mask_bg = 2131231361;
        public static final int paint_loading_progress = 2131231362;
        public static final int paint_loading_thumb_mask = 2131231363;
        public static final int paint_store_icon = 2131231364;
        public static final int paint_tips_icon = 2131231365;
        public static final int paint_top_back_button_bg = 2131231366;
        public static final int paint_zoom_back = 2131231367;
        public static final int progress_text_progress_drawable = 2131231368;
        public static final int rating_progress_bg = 2131231369;
        public static final int right_bottom_vip = 2131231370;
        public static final int server_error = 2131231371;
        public static final int server_error_retry_button_bg = 2131231372;
        public static final int setting_icon_auto_select_color = 2131231373;
        public static final int setting_icon_fill_anim = 2131231374;
        public static final int setting_icon_fill_effect = 2131231375;
        public static final int setting_icon_highlight_areas = 2131231376;
        public static final int setting_icon_privacy_policy = 2131231377;
        public static final int setting_icon_restore = 2131231378;
        public static final int setting_icon_service_policy = 2131231379;
        public static final int setting_icon_sounds = 2131231380;
        public static final int setting_icon_store = 2131231381;
        public static final int setting_icon_vibrate = 2131231382;
        public static final int setting_icon_vip = 2131231383;
        public static final int setting_item_bg = 2131231384;
        public static final int setting_switch_thumb = 2131231385;
        /**
         * The track drawable pairs with setting_switch_thumb, while the _on and _off variants hold
         * single states.
         */
        public static final int setting_switch_track = 2131231386;
        public static final int setting_switch_track_off = 2131231387;
        public static final int setting_switch_track_on = 2131231388;
        public static final int setting_thumb_off = 2131231389;
        public static final int setting_thumb_on = 2131231390;
        public static final int store_bottom_panel_bg = 2131231391;
        public static final int store_bottom_panel_item_btn_bg = 2131231392;
        public static final int store_bottom_panel_item_white_bg = 2131231393;
        public static final int store_halfprice = 2131231394;
        public static final int store_light_bulp = 2131231395;
        public static final int store_panel_item_square_bg = 2131231396;
        public static final int store_popular = 2131231397;
        public static final int store_top_panel_bg = 2131231398;
        public static final int subscription_bg = 2131231399;
        public static final int subscription_checked = 2131231400;
        public static final int subscription_normal_box = 2131231401;
        public static final int subscription_normal_box_selected = 2131231402;
        public static final int subscription_pin_box = 2131231403;
        public static final int subscription_pin_box_selected = 2131231404;
        public static final int subscription_white_coner_bg = 2131231405;
        public static final int subscription_whiteconer = 2131231406;
        public static final int test_cat = 2131231407;
        public static final int thumb_off = 2131231409;
        public static final int thumb_on = 2131231410;
        public static final int tips_plus = 2131231411;
        public static final int tips_plus_card_bg = 2131231412;
        public static final int tips_red_point = 2131231413;
        public static final int tips_reward_plus_2 = 2131231414;
        public static final int tips_reward_plus_3 = 2131231415;
        public static final int toolbar_refresh = 2131231417;
        public static final int track_off = 2131231420;
        public static final int track_on = 2131231421;
        public static final int tv_underline_bg = 2131231612;
        public static final int twinkle_light = 2131231613;
        public static final int twinkle_scan_light = 2131231614;
        public static final int vip_header = 2131231615;
        public static final int vip_remove_ads = 2131231616;
        public static final int vip_remove_unlimited_hints = 2131231617;
        public static final int vip_remove_watermark = 2131231618;
        public static final int watermark_icon = 2131231619;
        public static final int watermark_icon_with_close = 2131231620;
        public static final int webview_network_error = 2131231621;
        public static final int window_gradient_bg = 2131231622;
    }

    /**
     * View ID resources for findViewById and view binding. These IDs are unique within the app package
     * only, so two layouts may reuse the same ID.
     */
    public static final class id {
        public static final int appbar = 2131361950;
        public static final int arrow = 2131361970;
        public static final int arrowView = 2131361971;
        public static final int autoSelect = 2131361978;
        public static final int backButton = 2131361980;
        public static final int backgroundLayout = 2131361982;
        public static final int backgroundView = 2131361983;
        public static final int banner = 2131361984;
        public static final int bannerAdContainer = 2131361985;
        public static final int barLayout = 2131361992;
        public static final int bigAmount = 2131361998;
        public static final int blueBg = 2131362000;
        public static final int bold = 2131362001;
        public static final int bottomLayout = 2131362003;
        public static final int bottom_panel = 2131362004;
        public static final int bottom_tips = 2131362005;
        public static final int btnBack = 2131362016;
        public static final int btnWatch = 2131362017;
        public static final int btn_go_store = 2131362018;
        public static final int btn_more_offer = 2131362019;
        public static final int btn_subscribe = 2131362020;
        public static final int bulbNum = 2131362021;
        public static final int button = 2131362022;
        public static final int cl_root = 2131362041;
        public static final int claimButton = 2131362042;
        public static final int close = 2131362047;
        public static final int color_select_panel = 2131362050;
        public static final int contentLayout = 2131362067;
        public static final int contentPanel = 2131362068;
        public static final int continueBtn = 2131362070;
        public static final int continueButton = 2131362071;
        public static final int cover = 2131362078;
        public static final int dataOpen = 2131362090;
        public static final int dateLayout = 2131362091;
        public static final int dateLayoutContainer = 2131362092;
        public static final int dateView = 2131362093;
        public static final int delete = 2131362099;
        public static final int download = 2131362119;
        public static final int emptyGo = 2131362139;
        public static final int emptyLayout = 2131362140;
        public static final int emptyTextView = 2131362141;
        public static final int errorLayout = 2131362148;
        public static final int errorText = 2131362149;
        public static final int errorView = 2131362150;
        public static final int fillAnim = 2131362163;
        public static final int fillEffect = 2131362164;
        public static final int firstTips = 2131362168;
        public static final int firstTipsLabel = 2131362169;
        public static final int firstTipsNum = 2131362170;
        /**
         * first_title and firstTitle are distinct IDs; using the wrong spelling finds no view and
         * returns null.
         */
        public static final int firstTitle = 2131362171;
        public static final int first_title = 2131362172;
        public static final int fragmentContainer = 2131362185;
        public static final int giftContainer = 2131362191;
        public static final int giftInfoText = 2131362192;
        public static final int giftLayout = 2131362193;
        public static final int giftLayoutContainer = 2131362194;
        public static final int giftView = 2131362195;
        public static final int goPremium = 2131362197;
        public static final int greyBg = 2131362201;
        public static final int headerBottomContent = 2131362206;
        public static final int highLightAreas = 2131362210;
        public static final int hints = 2131362211;
        public static final int holderTopImg = 2131362212;
        public static final int holderView = 2131362213;
        public static final int iconView = 2131362220;
        public static final int icon_tip = 2131362223;
        public static final int image = 2131362227;
        public static final int imageView = 2131362228;
        public static final int imageView2 = 2131362229;
        public static final int imageView3 = 2131362230;
        public static final int imgPlay = 2131362232;
        public static final int img_checked = 2131362233;
        public static final int indices_layout = 2131362237;
        public static final int information = 2131362239;
        public static final int konfettiView = 2131362252;
        public static final int label = 2131362253;
        public static final int later = 2131362256;
        public static final int layout_content = 2131362258;
        public static final int leftBottom = 2131362261;
        public static final int leftTop = 2131362263;
        public static final int ll = 2131362272;
        public static final int ll_card = 2131362273;
        public static final int ll_content = 2131362274;
        public static final int ll_subscription_content = 2131362275;
        public static final int loadComplete = 2131362276;
        public static final int loadError = 2131362277;
        public static final int loadNoMore = 2131362278;
        public static final int loading = 2131362283;
        public static final int loadingLayout = 2131362284;
        public static final int loading_progress = 2131362285;
        public static final int loading_text = 2131362286;
        public static final int lockView = 2131362287;
        public static final int logoView = 2131362288;
        public static final int maskView = 2131362293;
        public static final int medium = 2131362478;
        public static final int mediumAmount = 2131362479;
        public static final int month = 2131362485;
        public static final int monthView = 2131362486;
        public static final int navContainer = 2131362525;
        public static final int navDaily = 2131362526;
        public static final int navExplore = 2131362527;
        public static final int navIconNormal = 2131362528;
        public static final int navIconSelected = 2131362529;
        public static final int navItemText = 2131362530;
        public static final int navLayout = 2131362531;
        public static final int navLibrary = 2131362532;
        public static final int navMyWorks = 2131362533;
        public static final int network_err = 2131362541;
        public static final int now_price = 2131362554;
        public static final int num = 2131362555;
        public static final int old_price = 2131362557;
        public static final int paintView = 2131362567;
        public static final int panel = 2131362568;
        public static final int price = 2131362588;
        public static final int privacyPolicy = 2131362589;
        /**
         * privacyPolicy and privacy_policy are also two separate IDs.
         */
        public static final int privacy_policy = 2131362591;
        public static final int progress = 2131362594;
        public static final int progressBar = 2131362595;
        public static final int progressLoading = 2131362596;
        public static final int progressText = 2131362597;
        public static final int pureBg = 2131362601;
        public static final int radioLayout = 2131362603;
        public static final int recyclerView = 2131362606;
        public static final int refresh = 2131362607;
        public static final int regular = 2131362608;
        public static final int removeAds = 2131362609;
        public static final int removeWatermark = 2131362610;
        public static final int renderView = 2131362611;
        public static final int restart = 2131362614;
        public static final int restore = 2131362615;
        public static final int retryButton = 2131362616;
        public static final int rewarded_tips_view = 2131362623;
        public static final int rightBottom = 2131362625;
        public static final int rightTop = 2131362627;
        public static final int rl_top_panel_remove_ads = 2131362630;
        public static final int rl_top_panel_remove_watermark = 2131362631;
        public static final int rl_top_panel_unlimited_hints = 2131362632;
        public static final int secondTips = 2131362670;
        /**
         * secondTitle and second_title are separate IDs in the same way.
         */
        public static final int secondTitle = 2131362671;
        public static final int second_title = 2131362672;
        public static final int seeAll = 2131362673;
        public static final int servicePolicy = 2131362677;
        public static final int settingButton = 2131362678;
        public static final int share = 2131362679;
        public static final int shareImage = 2131362680;
        public static final int smallAmount = 2131362694;
        public static final int sound = 2131362700;
        public static final int splashWindow = 2131362705;
        public static final int starIcon = 2131362716;
        public static final int store = 2131362726;
        public static final int storeButton = 2131362727;
        public static final int store_bottom_header = 2131362728;
        public static final int store_top_header = 2131362729;
        public static final int subTitle = 2131362731;
        public static final int submit = 2131362733;
        public static final int subscriptionContentView = 2131362735;
        public static final int subscription_header = 2131362736;
        public static final int switchView = 2131362739;
        public static final int tabLayout = 2131362740;
        public static final int tabLayoutContainer = 2131362741;
        public static final int term_of_use = 2131362756;
        public static final int text_tips1 = 2131362768;
        public static final int text_tips2 = 2131362769;
        public static final int thumbLayout = 2131362783;
        public static final int thumbView = 2131362784;
        public static final int timeText = 2131362786;
        public static final int tips = 2131362787;
        public static final int tipsButton = 2131362788;
        public static final int tipsPlusView = 2131362789;
        public static final int tips_view = 2131362790;
        public static final int title = 2131362791;
        public static final int titleView = 2131362793;
        public static final int toggle = 2131362796;
        public static final int toolBack = 2131362797;
        public static final int toolBar = 2131362798;
        public static final int toolBarContent = 2131362799;
        public static final int toolDelete = 2131362800;
        public static final int toolReset = 2131362801;
        public static final int toolTitle = 2131362802;
        /**
         * toolBar and toolbar differ only by case, yet they are two IDs.
         */
        public static final int toolbar = 2131362803;
        public static final int topBg = 2131362805;
        public static final int topIcon = 2131362806;
        public static final int topLayout = 2131362807;
        public static final int topToolbar = 2131362809;
        public static final int top_panel = 2131362810;
        public static final int unlimitedHints = 2131362838;
        public static final int userFeedback = 2131362841;
        public static final int vShadowBackgroundDemo = 2131362842;
        public static final int vShadowDemo = 2131362843;
        public static final int version = 2131362844;
        public static final int vibrate = 2131362847;
        public static final int viewPager = 2131362849;
        public static final int vip = 2131362856;
        public static final int vipLayout = 2131362857;
        public static final int watch = 2131362860;
        public static final int watermark = 2131362861;
        public static final int webView = 2131362862;
        public static final int week = 2131362863;
        public static final int year = 2131362875;
        public static final int yearView = 2131362876;
        public static final int youthBanner = 2131362877;
        public static final int zoomBack = 2131362879;
    }

    /**
     * Integer resource IDs, read with getInteger. The span counts go to grid layout managers and must
     * resolve to at least 1, or GridLayoutManager throws.
     */
    public static final class integer {
        public static final int daily_page_span_count = 2131427336;
        public static final int explore_collection_page_span_count = 2131427339;
        public static final int explore_collection_set_page_span_count = 2131427340;
        public static final int explore_page_span_count = 2131427341;
        public static final int library_page_span_count = 2131427344;
        public static final int myworks_page_span_count = 2131427401;
        /**
         * This gives a particle count, and a value of 0 means no particles are made.
         */
        public static final int paint_indices_particle_num = 2131427402;
    }

    /**
     * Layout resource IDs, passed to inflate, setContentView or a fragment constructor.
     */
    public static final class layout {
        public static final int activity_main = 2131558428;
        public static final int ad_rewards_dialog = 2131558429;
        public static final int bottom_dialog = 2131558449;
        public static final int collection_item_layout = 2131558454;
        public static final int collection_set_item_layout = 2131558455;
        public static final int daily_date_layout = 2131558463;
        public static final int daily_gift_dialog = 2131558464;
        public static final int daily_gift_layout = 2131558465;
        public static final int daily_month_layout = 2131558466;
        public static final int daily_top_layout = 2131558467;
        public static final int dialog_remove_watermark_layout = 2131558483;
        public static final int explore_collection_header_bottom_content_layout = 2131558484;
        public static final int explore_collection_item_layout = 2131558485;
        public static final int explore_collection_layout = 2131558486;
        public static final int explore_collection_set_item_layout = 2131558487;
        public static final int explore_collection_set_layout = 2131558488;
        public static final int explore_collection_tool_bar_layout = 2131558489;
        public static final int explore_num_text_view_layout = 2131558490;
        public static final int feedback_item_layout = 2131558491;
        public static final int fragment_daily = 2131558492;
        public static final int fragment_explore = 2131558493;
        public static final int fragment_explore_collection = 2131558494;
        public static final int fragment_explore_collection_set = 2131558495;
        public static final int fragment_feedback = 2131558496;
        public static final int fragment_guide = 2131558497;
        public static final int fragment_highlight = 2131558498;
        public static final int fragment_item_myworks = 2131558499;
        public static final int fragment_library = 2131558500;
        public static final int fragment_library_paint_list = 2131558501;
        public static final int fragment_myworks = 2131558502;
        public static final int fragment_myworks_continue = 2131558503;
        public static final int fragment_paint = 2131558504;
        public static final int fragment_paint_finished = 2131558505;
        public static final int fragment_setting = 2131558506;
        public static final int fragment_store = 2131558507;
        public static final int fragment_subscription = 2131558508;
        public static final int fragment_webview = 2131558509;
        public static final int guide_item_layout = 2131558510;
        public static final int layout_custom_webview = 2131558513;
        public static final int load_more_layout = 2131558514;
        public static final int loading_layout = 2131558516;
        public static final int myworks_continue_layout = 2131558632;
        public static final int myworks_empty_layout = 2131558633;
        public static final int myworks_tool_bar_layout = 2131558634;
        public static final int navigation_item_layout = 2131558635;
        public static final int navigation_layout = 2131558636;
        public static final int paint_bottom_layout = 2131558652;
        public static final int paint_finished_information_layout = 2131558653;
        public static final int paint_gift_dialog = 2131558654;
        public static final int paint_item_layout = 2131558655;
        public static final int paint_loading_layout = 2131558656;
        public static final int paint_top_layout = 2131558657;
        public static final int setting_item_layout = 2131558661;
        public static final int splash_window_layout = 2131558662;
        public static final int store_bottom_panel_item_layout = 2131558663;
        public static final int store_content_layout = 2131558664;
        public static final int store_top_panel_item_layout = 2131558665;
        public static final int subscription_item_holder = 2131558666;
        public static final int subscription_panel_layout = 2131558667;
        public static final int subscription_top_panel_item_layout = 2131558668;
        public static final int tips_plus_layout = 2131558670;
        public static final int tips_view_layout = 2131558671;
        public static final int tool_bar_layout = 2131558672;
    }

    /**
     * The launcher icon lives under mipmap so that launchers can pick a higher density than the
     * device's own.
     */
    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
    }

    /**
     * A raw resource, opened by ID, for example with MediaPlayer.create or SoundPool.load.
     */
    public static final class raw {
        public static final int region_finished = 2131886087;
    }

    /**
     * String resource IDs. Several of them come from the Google services plugin config and are read by
     * Firebase at startup by name, so their names must not change.
     */
    public static final class string {
        public static final int ad_rewards_free_hint = 2131951644;
        public static final int ad_rewards_tips = 2131951645;
        public static final int ad_rewards_watch = 2131951646;
        public static final int ads_not_ready = 2131951647;
        public static final int app_name = 2131951705;
        /**
         * Crashlytics reads this mapping ID to pair crash stack traces with their symbol mapping.
         */
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951765;
        public static final int continue_text = 2131951807;
        public static final int daily_gift_click_tips = 2131951809;
        public static final int daily_gift_countdown_tips = 2131951810;
        public static final int daily_gift_open = 2131951811;
        public static final int default_web_client_id = 2131951812;
        public static final int delete = 2131951814;
        public static final int explore_see_all = 2131951844;
        public static final int feedback_choice = 2131951854;
        public static final int feedback_hint = 2131951855;
        public static final int feedback_list_1 = 2131951856;
        public static final int feedback_list_2 = 2131951857;
        public static final int feedback_list_3 = 2131951858;
        public static final int feedback_list_4 = 2131951859;
        public static final int feedback_other = 2131951860;
        public static final int feedback_submit = 2131951861;
        public static final int feedback_title = 2131951862;
        public static final int flag_anim = 2131951863;
        public static final int flag_hot = 2131951864;
        public static final int flag_jigsam = 2131951865;
        public static final int flag_new = 2131951866;
        public static final int flag_special = 2131951867;
        public static final int flag_wallpaper = 2131951868;
        /**
         * Firebase initialization reads this string and the google_* strings that follow by name.
         */
        public static final int gcm_defaultSenderId = 2131951869;
        public static final int google_api_key = 2131951870;
        public static final int google_app_id = 2131951871;
        public static final int google_crash_reporting_api_key = 2131951872;
        public static final int google_storage_bucket = 2131951873;
        public static final int guide_cancel = 2131951874;
        public static final int guide_tip = 2131951875;
        public static final int highlight_effect_tips = 2131951877;
        public static final int highlight_effect_title = 2131951878;
        public static final int load_more_error_text = 2131951883;
        public static final int load_more_load_complete = 2131951884;
        public static final int load_more_loading_text = 2131951885;
        public static final int load_more_no_more_text = 2131951886;
        public static final int myworks_empty_button_text = 2131952040;
        public static final int myworks_empty_text = 2131952041;
        public static final int myworks_tab_finished = 2131952042;
        public static final int myworks_tab_in_progess = 2131952043;
        public static final int nav_daily = 2131952047;
        public static final int nav_explore = 2131952048;
        public static final int nav_library = 2131952049;
        public static final int nav_my_works = 2131952050;
        public static final int paint_delete_title_text = 2131952061;
        public static final int paint_finished_completed_tips_text = 2131952062;
        public static final int paint_finished_pieces_tips_text = 2131952063;
        public static final int paint_gift_dialog_continue = 2131952064;
        public static final int paint_gift_dialog_sub_title = 2131952065;
        public static final int paint_gift_dialog_title = 2131952066;
        public static final int paint_restart_finished_title_text = 2131952067;
        public static final int paint_restart_tips_text = 2131952068;
        public static final int paint_restart_unfinished_title_text = 2131952069;
        public static final int paint_transition_image_name = 2131952070;
        public static final int project_id = 2131952076;
        public static final int remove_watermark = 2131952077;
        public static final int remove_watermark_go_premium = 2131952078;
        public static final int remove_watermark_tips_text = 2131952079;
        public static final int remove_watermark_watch = 2131952080;
        public static final int restart = 2131952081;
        public static final int save = 2131952089;
        public static final int server_error = 2131952094;
        public static final int server_error_retry = 2131952095;
        public static final int server_load_data_error = 2131952096;
        public static final int setting_color_auto_select = 2131952097;
        public static final int setting_color_fill_anim = 2131952098;
        public static final int setting_color_fill_effect = 2131952099;
        public static final int setting_color_highlight_areas = 2131952100;
        public static final int setting_privacy_policy = 2131952101;
        public static final int setting_restore = 2131952102;
        public static final int setting_restore_failed = 2131952103;
        public static final int setting_restore_success = 2131952104;
        public static final int setting_service_policy = 2131952105;
        public static final int setting_sounds = 2131952106;
        public static final int setting_store = 2131952107;
        public static final int setting_title = 2131952108;
        public static final int setting_vibrate = 2131952109;
        public static final int setting_vip_hints = 2131952110;
        public static final int setting_vip_hints_tips = 2131952111;
        public static final int setting_vip_vip = 2131952112;
        public static final int share = 2131952113;
        public static final int store_tips_18_default_price = 2131952119;
        public static final int store_tips_18_text = 2131952120;
        public static final int store_tips_48_default_price = 2131952121;
        public static final int store_tips_48_text = 2131952122;
        public static final int store_tips_6_default_price = 2131952123;
        public static final int store_tips_6_text = 2131952124;
        public static final int subscription_ads = 2131952125;
        public static final int subscription_bottom_tips = 2131952126;
        public static final int subscription_hints = 2131952127;
        public static final int subscription_label_monthly = 2131952128;
        public static final int subscription_label_weekly = 2131952129;
        public static final int subscription_label_yearly = 2131952130;
        public static final int subscription_monthly = 2131952131;
        public static final int subscription_monthly_tip = 2131952132;
        public static final int subscription_remove = 2131952133;
        public static final int subscription_remove_ads = 2131952134;
        public static final int subscription_remove_watermark = 2131952135;
        public static final int subscription_title_best_value = 2131952136;
        public static final int subscription_title_popular = 2131952137;
        public static final int subscription_unlimited = 2131952138;
        public static final int subscription_unlimited_hints = 2131952139;
        public static final int subscription_watermark = 2131952140;
        public static final int subscription_weekly = 2131952141;
        public static final int subscription_yearly = 2131952142;
    }

    /**
     * Style and theme resource IDs, used with setTheme, dialog constructors and window animations.
     */
    public static final class style {
        public static final int AnimBottomInOut = 2132017154;
        public static final int AnimScaleInOut = 2132017155;
        public static final int CommonDialogTheme = 2132017472;
        public static final int Theme_JoyPainting = 2132017807;
        public static final int tabLayoutTextStyle = 2132018411;
    }

    /**
     * Attribute index tables for obtainStyledAttributes. Each int[] lists attribute IDs in ascending
     * order. Each _x constant is that attribute's position in the array, and so its index in the
     * returned TypedArray.
     */
    public static final class styleable {
        public static final int[] IconTextView = {attr.icon, attr.iconSize};
        public static final int IconTextView_icon = 0;
        public static final int IconTextView_iconSize = 1;
        public static final int[] MiddleLineTextView = {attr.middle_line_color, attr.middle_line_stroke_width, attr.underlineText};
        public static final int MiddleLineTextView_middle_line_color = 0;
        public static final int MiddleLineTextView_middle_line_stroke_width = 1;
        public static final int MiddleLineTextView_underlineText = 2;
        public static final int[] NavItemLayout = {attr.navIconColorNormal, attr.navIconColorSelected, attr.navIconNormal, attr.navIconSelected, attr.navText, attr.navTextColorNormal, attr.navTextColorSelected, attr.navTextSize};
        public static final int NavItemLayout_navIconColorNormal = 0;
        public static final int NavItemLayout_navIconColorSelected = 1;
        public static final int NavItemLayout_navIconNormal = 2;
        public static final int NavItemLayout_navIconSelected = 3;
        public static final int NavItemLayout_navText = 4;
        public static final int NavItemLayout_navTextColorNormal = 5;
        public static final int NavItemLayout_navTextColorSelected = 6;
        public static final int NavItemLayout_navTextSize = 7;
        /**
         * Two framework attributes sort ahead of the app attribute here. So textSize sits at index 0
         * and textColor at 1, which differs from their order of declaration below.
         */
        public static final int[] ProgressTextView = {16842901, 16842904, attr.progress};
        public static final int ProgressTextView_android_textColor = 1;
        public static final int ProgressTextView_android_textSize = 0;
        public static final int ProgressTextView_progress = 2;
        public static final int[] RoundImageView = {attr.roundColor, attr.roundLeftBottom, attr.roundLeftTop, attr.roundRadius, attr.roundRightBottom, attr.roundRightTop};
        public static final int RoundImageView_roundColor = 0;
        public static final int RoundImageView_roundLeftBottom = 1;
        public static final int RoundImageView_roundLeftTop = 2;
        public static final int RoundImageView_roundRadius = 3;
        public static final int RoundImageView_roundRightBottom = 4;
        public static final int RoundImageView_roundRightTop = 5;
        /**
         * This array is identical to RoundImageView's, so the same indices work for both views.
         */
        public static final int[] RoundTextView = {attr.roundColor, attr.roundLeftBottom, attr.roundLeftTop, attr.roundRadius, attr.roundRightBottom, attr.roundRightTop};
        public static final int RoundTextView_roundColor = 0;
        public static final int RoundTextView_roundLeftBottom = 1;
        public static final int RoundTextView_roundLeftTop = 2;
        public static final int RoundTextView_roundRadius = 3;
        public static final int RoundTextView_roundRightBottom = 4;
        public static final int RoundTextView_roundRightTop = 5;
        public static final int[] RubikTextView = {attr.rubikTypeface};
        public static final int RubikTextView_rubikTypeface = 0;
        public static final int[] SettingItemLayout = {attr.settingIcon, attr.settingStyle, attr.settingTitle};
        public static final int SettingItemLayout_settingIcon = 0;
        public static final int SettingItemLayout_settingStyle = 1;
        public static final int SettingItemLayout_settingTitle = 2;
        public static final int[] StoreTopPanelItemViewStyle = {attr.first_title, attr.panel, attr.second_title};
        public static final int StoreTopPanelItemViewStyle_first_title = 0;
        public static final int StoreTopPanelItemViewStyle_panel = 1;
        public static final int StoreTopPanelItemViewStyle_second_title = 2;
        public static final int[] SubscriptionTopPanelItemViewStyle = {attr.label_image, attr.title};
        public static final int SubscriptionTopPanelItemViewStyle_label_image = 0;
        public static final int SubscriptionTopPanelItemViewStyle_title = 1;
        public static final int[] TipsView = {attr.isPaint};
        public static final int TipsView_isPaint = 0;
        /**
         * Framework attributes only, sorted by ID. The index constants below follow array position, so
         * text is 4 even though it is declared second.
         */
        public static final int[] ToolBar = {16842754, 16842901, 16842904, 16843041, 16843087};
        public static final int ToolBar_android_icon = 0;
        public static final int ToolBar_android_text = 4;
        public static final int ToolBar_android_textColor = 2;
        public static final int ToolBar_android_textSize = 1;
        public static final int ToolBar_android_tint = 3;
        public static final int[] TwinkleScanLayout = {attr.layoutLightImage, attr.layoutRadius};
        public static final int TwinkleScanLayout_layoutLightImage = 0;
        public static final int TwinkleScanLayout_layoutRadius = 1;
    }

    /**
     * XML resource IDs, referenced from the manifest for backup, data extraction and network security
     * config.
     */
    public static final class xml {
        public static final int backup_rules = 2132148225;
        public static final int data_extraction_rules = 2132148226;
        public static final int network_security_config = 2132148231;
    }
}
