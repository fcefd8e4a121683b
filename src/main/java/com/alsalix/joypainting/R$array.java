package com.alsalix.joypainting;

/**
 * String-array resource IDs, read with Resources.getStringArray. All share the 0x7F package and
 * array type byte.
 */
public final class R$array {
    public static final int months = 2130903042;
    public static final int months_short = 2130903043;
    public static final int superscript = 2130903044;
}
