package com.alsalix.joypainting;

/**
 * A raw resource, opened by ID, for example with MediaPlayer.create or SoundPool.load.
 */
public final class R$raw {
    public static final int region_finished = 2131886087;
}
