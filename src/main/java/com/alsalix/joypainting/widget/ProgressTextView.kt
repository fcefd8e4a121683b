/*
 * A progress bar that draws its current value as percentage text centred over the bar. setProgress
 * builds the text and measures it, and onDraw uses the measured height to place the baseline. The
 * ProgressTextView styleable supplies the text colour at index 1, the text size at index 0 and the
 * starting progress at index 2. Their fallbacks are white, a dimension resource and 0.
 */
package com.alsalix.joypainting.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ProgressBar
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.R.styleable
import app.ui.ViewUtils

class ProgressTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defType: Int = 0,
) :
    ProgressBar(context, attributeSet, defType) {
    private val textPaint: Paint = Paint()
    private var text: String = ""
    private val textBounds = Rect()

    init {
        val arr = context.obtainStyledAttributes(attributeSet, styleable.ProgressTextView)
        textPaint.color = arr.getColor(1, Color.WHITE)
        textPaint.textSize = arr.getDimension(
            0,
            ViewUtils.getDimensionPixelSize2(this, R.dimen.paint_item_progress_text_size).toFloat()
        )
        textPaint.textAlign = Paint.Align.CENTER
        // This goes through the overridden setProgress, so the text and its bounds match the
        // starting value.
        progress = arr.getInt(2, 0)
        arr.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // On a canvas 40 px tall with text bounds 12 px high, the baseline lands at (40 + 12) / 2
        // = 26. Text with no descent then spans 14 to 26, centred on 20.
        canvas.drawText(
            text,
            canvas.width / 2f,
            (canvas.height + textBounds.height()) / 2f,
            textPaint
        )
    }

    override fun setProgress(progress: Int) {
        text = "$progress%"

        // Measured once per progress change, so onDraw does not re-measure the text on every
        // frame.
        // The base constructor calls this before the fields of this class are initialised.
        @Suppress("SENSELESS_COMPARISON")
        if (textPaint != null) textPaint.getTextBounds(text, 0, text.length, textBounds)
        super.setProgress(progress)
    }
}
