/*
 * Paints an optional rounded-rectangle GradientDrawable behind the image, created in init from
 * styled attributes or later by setRoundColor. onSizeChanged stretches it to the view's size, and
 * onDraw paints it before super, so the image lies on top of it.
 */
package com.alsalix.joypainting.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.alsalix.joypainting.R.styleable

open class RoundImageView @JvmOverloads constructor(
    context: Context, attrSet : AttributeSet? = null, defType : Int = 0
): AppCompatImageView(context, attrSet, defType) {
    private var roundBackground : GradientDrawable? = null
    init {
        // Attributes are read by index, and index 3 is the fallback for every corner, so setting
        // only it rounds all four alike.
        context.obtainStyledAttributes(attrSet, styleable.RoundImageView).let {
            val radius = it.getDimension(3, 0f)
            val radiusTopLeft = it.getDimension(2,radius)
            val radiusBottomLeft = it.getDimension(1, radius)
            val radiusTopRight = it.getDimension(5, radius)
            val radiusBottomRight = it.getDimension(4, radius)
            val color = it.getColor(0, Color.TRANSPARENT)
            it.recycle()
            // The background is built only for a non-transparent color with at least one positive
            // corner; otherwise the field stays null and nothing extra is drawn.
            if (color != Color.TRANSPARENT && (radiusTopLeft > 0 || radiusBottomLeft > 0 || radiusTopRight > 0 || radiusBottomRight > 0))
            {
                roundBackground = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(color)
                    // Radii go in x,y pairs clockwise from top-left, so radius 8 with top-left 12
                    // gives 12,12,8,8,8,8,8,8.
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
     * A drawable created here has square corners and gets bounds only at the next onSizeChanged.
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
