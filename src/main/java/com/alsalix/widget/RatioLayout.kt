/*
 * When a ratio is set, the width alone decides the size: both dimensions are passed to FrameLayout
 * as exact specs; otherwise it measures like a plain FrameLayout.
 */
package com.alsalix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.alsalix.framework.R

/**
 * A frame whose height follows its width: height = width * radio (attribute `radio`; 0 keeps the
 * measured height).
 */
open class RatioLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var radio: Float = 0f
        set(value) {
            field = value
            // Re-measures so a ratio changed at runtime takes effect.
            requestLayout()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RatioLayout).let {
            radio = it.getFloat(R.styleable.RatioLayout_radio, 0f)
            it.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An UNSPECIFIED width has no size to scale from, so the ratio is skipped there.
        if (radio > 0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Rounds to nearest: width 301 with radio 0.5 gives 150.5 + 0.5, so 151.
            val height = (width * radio + 0.5f).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
