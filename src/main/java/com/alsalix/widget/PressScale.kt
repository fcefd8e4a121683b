package com.alsalix.widget

import android.view.View

/** Scale of a view while it is pressed. */
internal const val PRESSED_SCALE = 0.95f

/**
 * Shrinks the view a little while it is pressed and springs it back on release, so tappable
 * images and cards answer the finger.
 */
internal fun View.animatePressScale(pressed: Boolean) {
    if (!isClickable) return
    val target = if (pressed) PRESSED_SCALE else 1f
    animate().scaleX(target).scaleY(target).setDuration(100).start()
}
