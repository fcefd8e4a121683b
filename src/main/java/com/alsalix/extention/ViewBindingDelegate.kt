/*
 * Property delegate that creates a fragment's view binding through viewBinder on first read and
 * caches it. In eager mode it also hooks the fragment's view lifecycle so the cache is nulled
 * after each view is destroyed. getValue fills the cache, setLifecycleObserver finds or waits for
 * a view lifecycle owner, and every owner gets the one observer kept by getLifecycleObserver.
 */
package com.alsalix.extention

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.ui.FunctionObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewBindingDelegate<T : ViewBinding>(
    private val eager: Boolean,
    private val viewBinder: (Fragment) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null
    private var observerAdded = false
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A cached binding returns at once, so observer setup happens only on reads that create a
        // binding.
        binding?.let { return it }

        if (eager) {
            setLifecycleObserver(thisRef)
        }

        return viewBinder.invoke(thisRef).also { binding = it }
    }

    private fun getLifecycleObserver(): DefaultLifecycleObserver {
        if (lifecycleObserver != null) {
            return lifecycleObserver!!
        }
        return object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Posting defers the reset until the current destroy dispatch returns, so other
                // onDestroy callbacks on the same view can still read the binding.
                Handler(Looper.getMainLooper()).post {
                    this@ViewBindingDelegate.binding = null
                }
            }
        }.also { lifecycleObserver = it }
    }

    private fun setLifecycleObserver(fragment: Fragment) {
        // viewLifecycleOwner throws while the fragment has no view, so the failure falls back to
        // the owner LiveData's current value.
        val viewLifecycleOwner = runCatching { fragment.viewLifecycleOwner }.getOrNull()
            ?: fragment.viewLifecycleOwnerLiveData.value

        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.lifecycle.addObserver(getLifecycleObserver())
            return
        }

        // Stops repeated reads before a view exists from stacking fragment-lifecycle observers.
        if (observerAdded) return
        observerAdded = true

        // No view yet: attach once the view lifecycle owner is published
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.observe(owner, FunctionObserver { nextLifecycleOwner ->
                    nextLifecycleOwner?.lifecycle?.addObserver(this@ViewBindingDelegate.getLifecycleObserver())
                })
            }
        })
    }
}
