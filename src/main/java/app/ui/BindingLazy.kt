package app.ui

import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * A view binding read through a property delegate; the binding is made on first access.
 */
interface BindingLazy<in T : Any, out V : ViewBinding> : ReadOnlyProperty<T, V>

/**
 * A binding made once from its owner (a view holder, a view) and kept for the owner's life.
 */
fun <T : Any, V : ViewBinding> BindingLazy(viewBinder: (T) -> V): BindingLazy<T, V> =
    LazyViewBindingProperty(viewBinder)
