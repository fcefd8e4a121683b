package com.alsalix.joypainting;

/**
 * Generated Android resource IDs for animations. Each value packs package, type and entry as
 * 0xPPTTEEEE, e.g. 2130772001 is 0x7F010021: package 0x7F, type 0x01, entry 0x21.
 */
public final class R$anim {
    public static final int gift_gain_anim = 2130772001;
    public static final int paint_finished_anim_top = 2130772019;
    public static final int paint_finished_in_bottom = 2130772020;
}
