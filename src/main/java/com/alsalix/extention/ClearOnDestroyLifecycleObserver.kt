/*
 * Clears a view-binding property when its lifecycle is destroyed, posting the clear to the main
 * thread through one shared Handler instead of doing it inside onDestroy.
 */
package com.alsalix.extention

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.ViewBindingProperty

internal class ClearOnDestroyLifecycleObserver(
    private val property: ViewBindingProperty<*, *>
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        mainHandler.post { property.clearBinding() }
    }

    private companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
