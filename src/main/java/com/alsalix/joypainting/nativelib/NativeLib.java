/*
 * Loads the joypainting native library when the class initialises and swallows any failure, so a
 * missing library surfaces only when one of the native methods is called.
 */
package com.alsalix.joypainting.nativelib;

import android.graphics.Bitmap;

public class NativeLib {
    static  {
        try {
            System.loadLibrary("joypainting");
        } catch (Throwable ignored) {
        }
    }
    public static native void glReadPixels(int x, int y, int width, int height, int format, int type);
    public static native boolean getRegions(Bitmap bitmap, int[] output, int fillColor);
}
