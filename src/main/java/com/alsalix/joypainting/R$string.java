package com.alsalix.joypainting;

/**
 * String resource IDs. Several of them come from the Google services plugin config and are read by
 * Firebase at startup by name, so their names must not change.
 */
public final class R$string {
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
