package app.ui

import kotlin.properties.ReadOnlyProperty

/**
 * A property delegate that hands out a view binding.
 */
interface BindingLazy<in T : Any, out V> : ReadOnlyProperty<T, V>
