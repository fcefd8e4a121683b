/*
 * Same press handling as the other scale views: it animates only on a real pressed change, and
 * animatePressScale skips views that aren't clickable.
 */
package com.alsalix.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image button that shrinks a little while pressed.
 */
open class ScaleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        if (pressed != isPressed) animatePressScale(pressed)
        super.setPressed(pressed)
    }
}
