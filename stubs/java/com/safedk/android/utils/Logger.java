// Stand-in for the SafeDK ad-instrumentation SDK (no registry serves it): the app only logs through it.
package com.safedk.android.utils;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
    }
}
