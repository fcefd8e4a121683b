/*
 * Creates the binding on first read and keeps it with no lifecycle clearing, so the first thisRef
 * fixes the binding for every later read.
 */
package app.ui

import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

internal class LazyViewBindingProperty<in T : Any, out V : ViewBinding>(
    private val viewBinder: (T) -> V,
) : BindingLazy<T, V> {
    private var binding: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        binding?.let { return it }

        return viewBinder(thisRef).also { binding = it }
    }
}
