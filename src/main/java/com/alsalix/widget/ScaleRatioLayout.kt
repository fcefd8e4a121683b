package com.alsalix.widget

import android.content.Context
import android.util.AttributeSet

/**
 * A [RatioLayout] card that shrinks a little while pressed.
 */
open class ScaleRatioLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RatioLayout(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        if (pressed != isPressed) animatePressScale(pressed)
        super.setPressed(pressed)
    }
}
