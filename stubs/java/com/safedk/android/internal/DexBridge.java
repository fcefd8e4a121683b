// Stand-in for the SafeDK ad-instrumentation SDK (no registry serves it): the hook does nothing here.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
