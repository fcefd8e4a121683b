/*
 * An image view that overlays a progress ring. Callers set progress as a percentage along with
 * active and clockwise, and onDraw turns them into an arc that starts at the top.
 */
package com.alsalix.joypainting.setting.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bribevel.joypaintingcolorbynumbers.R

class ProcessTipsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    var progress = 0.0f
    var active = false
    var clockwise = false
    var sweepAngle = 0.0f
    var color = Color.WHITE
    var arcBounds = RectF()

    var arcPaint: Paint

    init {
        color = context.getColor(R.color.tips_view_process_color)
        // The paint copies color only once, here, so later changes to color do not reach the arc.
        arcPaint = Paint().apply {
            color = this@ProcessTipsImageView.color
            this.flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.BUTT
            strokeWidth = context.resources.getDimension(R.dimen.tips_view_process_width)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Changing these fields does not redraw the view, so nothing updates until the next draw
        // pass.
        if (active && progress > 0) {
            // The inset is 16% of the width on all four sides, so at a width of 100 the bounds run
            // from 16 to 84 horizontally.
            val gap = width * 0.16f
            // At progress 25, clockwise gives 90 and a sweep of -90, which is a quarter arc drawn
            // counter to screen-clockwise from the top. Otherwise it gives -270 and a sweep of
            // 270.
            val angle = if (clockwise) {
                360 * (progress / 100f)
            } else {
                360 * (progress / 100f) - 360
            }
            sweepAngle = angle
            arcBounds.set(gap, gap, width.toFloat() - gap, height.toFloat() - gap)
            canvas.drawArc(arcBounds, 270f, -sweepAngle, false, arcPaint)
        }
    }

}
