/*
 * Base delegate that builds a binding on first read and caches it until clearBinding. Subclasses
 * name the lifecycle owner, and each caching read adds an observer built from this to that owner's
 * lifecycle.
 */
package app.ui

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.alsalix.extention.ClearOnDestroyLifecycleObserver
import kotlin.reflect.KProperty

internal sealed class ViewBindingProperty<in T : Any, out V : ViewBinding>(
    private val viewBinder: (T) -> V,
) : BindingLazy<T, V> {

    private var binding: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        binding?.let { return it }

        val lifecycle = getLifecycleOwner(thisRef).lifecycle
        val viewBinding = viewBinder(thisRef)

        // A destroyed lifecycle sends a new observer no events, so the fresh binding is returned
        // without being cached.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return viewBinding
        }

        lifecycle.addObserver(ClearOnDestroyLifecycleObserver(this))

        return viewBinding.also { this.binding = it }
    }

    /**
     * After clearing, the next getValue builds a new binding and adds another observer.
     */
    @MainThread
    open fun clearBinding() {
        binding = null
    }

    /**
     * Return [LifecycleOwner] for class [T] which will be used for clear binding instance [V]
     * at the proper moment on its destroy.
     */
    protected abstract fun getLifecycleOwner(thisRef: T): LifecycleOwner
}
