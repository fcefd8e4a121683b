/*
 * Rounded text view that applies a Rubik typeface weight, taken from a styled attribute at
 * construction or passed to setTypeface later.
 */
package com.alsalix.joypainting.widget

import android.content.Context
import android.util.AttributeSet
import app.util.RubikFontHelper
import app.util.RubikFontHelper.RubikWeight
import com.alsalix.joypainting.R.styleable

open class RubikTextView @JvmOverloads constructor(
    context: Context, attrSet : AttributeSet? = null, defType : Int = 0
): RoundTextView(context, attrSet, defType) {
    init {
        context.obtainStyledAttributes(attrSet, styleable.RubikTextView).let {
            // Without the attribute, the Regular weight's value is used.
            val rubikWeight = it.getInt(0, RubikWeight.Regular.value())
            it.recycle()
            // A null result from loadTypeface leaves the current typeface in place.
            RubikFontHelper.loadTypeface(rubikWeight)?.let {typeface->
                setTypeface(typeface)
            }
        }
    }

    fun setTypeface(rubik: RubikWeight) {
        RubikFontHelper.loadTypeface(rubik)?.let {typeface->
            setTypeface(typeface)
        }
    }
}
