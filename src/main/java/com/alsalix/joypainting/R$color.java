package com.alsalix.joypainting;

/**
 * Color resource IDs. The value is an ID, not an ARGB color, so it must be resolved with
 * ContextCompat.getColor or Resources.getColor before drawing.
 */
public final class R$color {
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
