/*
 * Reads the three attributes once at construction and replaces the ProgressBar's indeterminate
 * drawable with a LoadingDrawable built from them; ProgressBar then starts and stops that drawable
 * as an Animatable.
 */
package com.alsalix.widget.loading

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ProgressBar
import com.alsalix.framework.R

/**
 * An indeterminate progress view that spins a [LoadingDrawable]; attributes `loadingStyle`,
 * `loadingColor` and `loadingChildNum` (the number of dots).
 */
open class LoadingProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgress, defStyleAttr, 0)
        // The attribute is used as an index into values(); the default 0 is CIRCLE.
        val style = LoadingStyle.values()[a.getInt(R.styleable.LoadingProgress_loadingStyle, 0)]
        val childNum = a.getInt(R.styleable.LoadingProgress_loadingChildNum, LoadingDrawable.DEFAULT_CHILD_NUM)
        val color = a.getColor(R.styleable.LoadingProgress_loadingColor, Color.WHITE)
        a.recycle()
        isIndeterminate = true
        indeterminateDrawable = LoadingDrawable(style, childNum).apply { setColor(color) }
    }

    /**
     * Reaches the spinner only while the indeterminate drawable is still a LoadingDrawable; once
     * it has been replaced, the call does nothing.
     */
    fun setColor(color: Int) {
        (indeterminateDrawable as? LoadingDrawable)?.setColor(color)
    }
}
