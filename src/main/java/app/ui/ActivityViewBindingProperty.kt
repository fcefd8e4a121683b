/*
 * Binding delegate for activities: the activity itself is the lifecycle owner, so the base class
 * attaches its destroy observer to the activity's lifecycle.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

internal class ActivityViewBindingProperty<in T : ComponentActivity, out V : ViewBinding>(
    viewBinder: (T) -> V,
) : ViewBindingProperty<T, V>(viewBinder) {
    override fun getLifecycleOwner(thisRef: T): LifecycleOwner = thisRef
}
