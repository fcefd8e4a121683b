/*
 * A text view that draws a straight horizontal line across its vertical middle after the text. The
 * line's color and width, plus a strike flag, are read from layout attributes in init.
 */
package com.alsalix.joypainting.setting.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.getColor2
import app.ui.getDimensionPixelSize2
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.R.styleable

class MiddleLineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :AppCompatTextView(context, attrs, defStyle) {
    private val defaultStrokeWidth = getDimensionPixelSize2(R.dimen.middle_line_default_stroke_width)
    private val defaultColor = getColor2(R.color.subscription_item_checkbox_old_price_line_color)
    private val lineColor: Int
    private val strokeWidth: Float
    private val strikeThrough: Boolean

    private val linePaint: Paint

    init {
        // Attributes are read by position in the MiddleLineTextView styleable array. Missing ones
        // fall back to the dimen and color defaults above, and the strike flag falls back to
        // false.
        val typed = context.obtainStyledAttributes(attrs, styleable.MiddleLineTextView)
        lineColor = typed.getColor(0, defaultColor)
        strokeWidth = typed.getDimension(1,defaultStrokeWidth.toFloat())
        strikeThrough = typed.getBoolean(2, false)
        typed.recycle()
        linePaint = Paint().apply {
            color = lineColor
            strokeWidth = this@MiddleLineTextView.strokeWidth
            isUnderlineText = strikeThrough
            isStrikeThruText = strikeThrough
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The line is drawn after super, so it sits over the text. For a view 40 px tall it runs
        // at y = 20 from x = 0 to the full width.
        canvas.drawLine(0F, height.toFloat()/2, width.toFloat(), height.toFloat()/2, linePaint)
    }
}
