package com.alsalix.security;

public class SecurityNative {

    static {
        // Catching Throwable keeps class initialization from failing. Any later call to these
        // natives then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("joowasecurity");
        } catch (Throwable t) {
            // the native methods stay unlinked if the library cannot be loaded
        }
    }

    public static native String verityMd5();

    public static native String veritySign();

    public static native String localKey();

    public static native String commonKey();

    public static native String verityApp();

    public static native boolean checkSecurity();
}
