/*
 * Starts the press-scale animation only when the pressed flag actually flips, then lets
 * ConstraintLayout record the new state.
 */
package com.alsalix.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout card that shrinks a little while pressed.
 */
open class ScaleConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        // Compared before super, while isPressed still holds the old value.
        if (pressed != isPressed) animatePressScale(pressed)
        super.setPressed(pressed)
    }
}
