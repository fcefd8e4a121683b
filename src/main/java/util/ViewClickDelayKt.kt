/*
 * Wraps click listeners so a repeat click on the same view runs only after ClickGuard.clickDelay
 * ms, while another view's click runs at once; ClickGuard holds the state shared by all views.
 */
package util

import android.view.View

/**
 *View 防重复点击
 */

private fun handleClick(
    view: View, clickAction: () -> Unit, it: View,
) {
    // Views are told apart by hashCode only.
    if (view.hashCode() != ClickGuard.lastViewHash) {
        ClickGuard.lastViewHash = view.hashCode()
        ClickGuard.lastClickTime = System.currentTimeMillis()
        clickAction.invoke()
    } else if (System.currentTimeMillis() - ClickGuard.lastClickTime > ClickGuard.clickDelay) {
        ClickGuard.lastClickTime = System.currentTimeMillis()
        clickAction.invoke()
    }
}

fun View.setClickDelay(clickAction: () -> Unit) {
    setOnClickListener {
        handleClick(this, clickAction, it)
    }
}
