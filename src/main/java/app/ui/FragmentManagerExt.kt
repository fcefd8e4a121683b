/*
 * Pops only while state is not saved and the manager is not destroyed, since popping after the
 * state is saved throws; otherwise the call is dropped.
 */
package app.ui

import androidx.fragment.app.FragmentManager

fun FragmentManager.popBackStackIfSafe() {
    if (!isStateSaved && !isDestroyed) {
        popBackStack()
    }
}

fun FragmentManager.popBackStackIfSafe(name: String, flags: Int) {
    if (!isStateSaved && !isDestroyed) {
        popBackStack(name, flags)
    }
}
