package com.alsalix.joypainting;

/**
 * Style and theme resource IDs, used with setTheme, dialog constructors and window animations.
 */
public final class R$style {
    public static final int AnimBottomInOut = 2132017154;
    public static final int AnimScaleInOut = 2132017155;
    public static final int CommonDialogTheme = 2132017472;
    public static final int Theme_JoyPainting = 2132017807;
    public static final int tabLayoutTextStyle = 2132018411;
}
