package com.alsalix.joypainting;

/**
 * Attribute index tables for obtainStyledAttributes. Each int[] lists attribute IDs in ascending
 * order. Each _x constant is that attribute's position in the array, and so its index in the
 * returned TypedArray.
 */
public final class R$styleable {
    public static final int[] IconTextView = {R$attr.icon, R$attr.iconSize};
    public static final int IconTextView_icon = 0;
    public static final int IconTextView_iconSize = 1;
    public static final int[] MiddleLineTextView = {R$attr.middle_line_color, R$attr.middle_line_stroke_width, R$attr.underlineText};
    public static final int MiddleLineTextView_middle_line_color = 0;
    public static final int MiddleLineTextView_middle_line_stroke_width = 1;
    public static final int MiddleLineTextView_underlineText = 2;
    public static final int[] NavItemLayout = {R$attr.navIconColorNormal, R$attr.navIconColorSelected, R$attr.navIconNormal, R$attr.navIconSelected, R$attr.navText, R$attr.navTextColorNormal, R$attr.navTextColorSelected, R$attr.navTextSize};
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
    public static final int[] ProgressTextView = {16842901, 16842904, R$attr.progress};
    public static final int ProgressTextView_android_textColor = 1;
    public static final int ProgressTextView_android_textSize = 0;
    public static final int ProgressTextView_progress = 2;
    public static final int[] RoundImageView = {R$attr.roundColor, R$attr.roundLeftBottom, R$attr.roundLeftTop, R$attr.roundRadius, R$attr.roundRightBottom, R$attr.roundRightTop};
    public static final int RoundImageView_roundColor = 0;
    public static final int RoundImageView_roundLeftBottom = 1;
    public static final int RoundImageView_roundLeftTop = 2;
    public static final int RoundImageView_roundRadius = 3;
    public static final int RoundImageView_roundRightBottom = 4;
    public static final int RoundImageView_roundRightTop = 5;
    /**
     * This array is identical to RoundImageView's, so the same indices work for both views.
     */
    public static final int[] RoundTextView = {R$attr.roundColor, R$attr.roundLeftBottom, R$attr.roundLeftTop, R$attr.roundRadius, R$attr.roundRightBottom, R$attr.roundRightTop};
    public static final int RoundTextView_roundColor = 0;
    public static final int RoundTextView_roundLeftBottom = 1;
    public static final int RoundTextView_roundLeftTop = 2;
    public static final int RoundTextView_roundRadius = 3;
    public static final int RoundTextView_roundRightBottom = 4;
    public static final int RoundTextView_roundRightTop = 5;
    public static final int[] RubikTextView = {R$attr.rubikTypeface};
    public static final int RubikTextView_rubikTypeface = 0;
    public static final int[] SettingItemLayout = {R$attr.settingIcon, R$attr.settingStyle, R$attr.settingTitle};
    public static final int SettingItemLayout_settingIcon = 0;
    public static final int SettingItemLayout_settingStyle = 1;
    public static final int SettingItemLayout_settingTitle = 2;
    public static final int[] StoreTopPanelItemViewStyle = {R$attr.first_title, R$attr.panel, R$attr.second_title};
    public static final int StoreTopPanelItemViewStyle_first_title = 0;
    public static final int StoreTopPanelItemViewStyle_panel = 1;
    public static final int StoreTopPanelItemViewStyle_second_title = 2;
    public static final int[] SubscriptionTopPanelItemViewStyle = {R$attr.label_image, R$attr.title};
    public static final int SubscriptionTopPanelItemViewStyle_label_image = 0;
    public static final int SubscriptionTopPanelItemViewStyle_title = 1;
    public static final int[] TipsView = {R$attr.isPaint};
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
    public static final int[] TwinkleScanLayout = {R$attr.layoutLightImage, R$attr.layoutRadius};
    public static final int TwinkleScanLayout_layoutLightImage = 0;
    public static final int TwinkleScanLayout_layoutRadius = 1;
}
