package com.alsalix.joypainting;

/**
 * The launcher icon lives under mipmap so that launchers can pick a higher density than the
 * device's own.
 */
public final class R$mipmap {
    public static final int ic_launcher = 2131755008;
}
