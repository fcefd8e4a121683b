/*
 * Paints an optional rounded-rectangle GradientDrawable behind the text, made in init from styled
 * attributes or later by setRoundColor. onSizeChanged fits it to the view's size, and onDraw
 * paints it before super, so the text is drawn over it.
 */
package com.alsalix.joypainting.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alsalix.joypainting.R.styleable

open class RoundTextView @JvmOverloads constructor(
    context: Context, attrSet : AttributeSet? = null, defType : Int = 0
): AppCompatTextView(context, attrSet, defType) {
    private var roundBackground : GradientDrawable? = null
    init {
        // Values are taken by index, and index 3 is the default radius each corner falls back to
        // when its own attribute is absent.
        context.obtainStyledAttributes(attrSet, styleable.RoundTextView).let {
            val radius = it.getDimension(3, 0f)
            val radiusTopLeft = it.getDimension(2,radius)
            val radiusBottomLeft = it.getDimension(1, radius)
            val radiusTopRight = it.getDimension(5, radius)
            val radiusBottomRight = it.getDimension(4, radius)
            val color = it.getColor(0, Color.TRANSPARENT)
            it.recycle()
            // The background is created only when the color is not transparent and some corner is
            // above zero; otherwise no background is drawn.
            if (color != Color.TRANSPARENT && (radiusTopLeft > 0 || radiusBottomLeft > 0 || radiusTopRight > 0 || radiusBottomRight > 0))
            {
                roundBackground = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(color)
                    // The corners go clockwise from top-left as x,y pairs, so radius 4 with
                    // bottom-left 10 yields 4,4,4,4,4,4,10,10.
                    cornerRadii = floatArrayOf(radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        roundBackground?.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundBackground?.setBounds(0, 0, w, h)
    }

    /**
     * A new drawable from here has no corner radii and no bounds until onSizeChanged runs again.
     */
    fun setRoundColor(color : Int) {
        if (roundBackground == null) {
            roundBackground = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
            }
        }
        roundBackground?.setColor(color)
    }
}
