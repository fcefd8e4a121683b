package com.alsalix.joypainting;

/**
 * Custom attribute IDs. The styleable arrays reference these, so renaming one here must match its
 * declare-styleable entry.
 */
public final class R$attr {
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
