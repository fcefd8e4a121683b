// Stand-in for the android-startup library (com.rousetime.android_startup; no registry serves it):
// a startup task, run by StartupManager on the main thread or on a background thread.
package com.rousetime.android_startup;

import android.content.Context;

public abstract class AndroidStartup<T> {

    public abstract T create(Context context);

    /** True: created on the calling (main) thread; false: on a background thread. */
    public abstract boolean callCreateOnMainThread();

    /** True: StartupManager.await() waits for this task. */
    public abstract boolean waitOnMainThread();
}
