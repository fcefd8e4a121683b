/*
 * Ties the view's alpha to its drawable state: each press, release or enable change recomputes it
 * from the current flags.
 */
package com.alsalix.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image button that fades while pressed or disabled.
 */
open class AlphaImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Overwrites any alpha set from outside on the next state change.
        alpha = if (isPressed || !isEnabled) PRESSED_ALPHA else 1f
    }

    private companion object {
        const val PRESSED_ALPHA = 0.6f
    }
}
