/*
 * Draws one circular color swatch with its region number and, when selected, a ring plus a
 * clockwise arc that shows fill progress. setIndicesInfo loads the colors, progress, number and
 * selection from a RegionProgress and sets the scale at once, with no animation. After that,
 * animateSelection animates the scale between 1 and 1.2 when selection changes, and setProgress
 * only repaints the arc. All drawing happens in onDraw from the fields these methods set, and
 * every paint color is derived from the region color through ColorHelper.
 */
package com.alsalix.joypainting.paint.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.bribevel.joypaintingcolorbynumbers.R

import colors.ColorHelper
import app.region.RegionProgress
import app.ui.ViewUtils

import kotlin.math.min

class PaintIndicesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val fillPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
    }
    private val textPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        textSize = ViewUtils.getDimension(this@PaintIndicesView, R.dimen.paint_bottom_indices_text_size)
        textAlign = Paint.Align.CENTER
    }

    private var indicesInfo: RegionProgress? = null
    private var color: Int = Color.WHITE
    private var selected = false
    private var indexText = "0"

    /**
     * 进度增长的宽度
     */
    private val progressWidth = ViewUtils.getDimension(this, R.dimen.paint_bottom_indices_progress_width)
    /**
     * The ring and progress paints both use progressWidth as their stroke width, so onDraw insets
     * their circles by half of it to keep the stroke inside the filled disc.
     */
    private val ringPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        strokeWidth = progressWidth
        style = Paint.Style.STROKE
    }
    private val progressPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        strokeWidth = progressWidth
        style = Paint.Style.STROKE
    }
    private var progress = 0

    /**
     * Ascent is negative and descent is positive, so their mean is the offset from the baseline to
     * the middle of the text; for example, ascent -30 and descent 8 give -11, and onDraw then
     * draws at centerY + 11 so the digits sit centred.
     */
    private val textBaseline = (textPaint.descent() + textPaint.ascent()) / 2
    private var scaleAnimator: ValueAnimator? = null

    private var normalColor = Color.WHITE
    private var selectedColor = Color.WHITE

    init {
        elevation = ViewUtils.getDimension(this, R.dimen.elevation_value)
    }

    fun setProgress(progress: Int) {
        // An unchanged value skips the repaint.
        if (this.progress == progress) {
            return
        }

        this.progress = progress

        // 进度更新
        invalidate()
    }

    fun animateSelection(selected: Boolean) {
        if (this.selected == selected) {
            return
        }
        // The arc color switches immediately; only the scale is animated.
        this.selected = selected
        if (this.selected) {
            progressPaint.color = selectedColor
        } else {
            progressPaint.color = normalColor
        }

        val start = if (this.selected) 1f else 1.2f
        val end = if (this.selected) 1.2f else 1f

        // Cancelling fires the old animator's onAnimationCancel, which sets the scale to that
        // animator's end value before the new animator takes over from its start value.
        scaleAnimator?.cancel()
        scaleAnimator = ValueAnimator.ofFloat(start, end).apply {
            duration = 150L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                this@PaintIndicesView.scaleX = animatedValue
                this@PaintIndicesView.scaleY = animatedValue
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@PaintIndicesView.scaleX = end
                    this@PaintIndicesView.scaleY = end
                }

                // A cancelled animation still leaves the view at its target scale, so the view is
                // never left halfway between 1 and 1.2.
                override fun onAnimationCancel(animation: Animator) {
                    this@PaintIndicesView.scaleX = end
                    this@PaintIndicesView.scaleY = end
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The radius comes from the shorter side, so the circle fits a canvas that is not square.
        val radius = min(canvas.width, canvas.height) / 2f
        val centerX = canvas.width / 2f
        val centerY = canvas.height / 2f
        val halfProgressWidth = progressWidth / 2

        // 绘制内容
        canvas.drawCircle(centerX, centerY, radius, fillPaint)

        // 绘制进度，如果有进度的话
        if (selected) {
            canvas.drawCircle(centerX, centerY, radius - halfProgressWidth, ringPaint)
            if (progress > 0) {
                // The arc starts at the top (-90 degrees) and sweeps clockwise; the int product is
                // formed before the float division, so progress 50 gives 18000 / 100f = 180
                // degrees, a half ring.
                canvas.drawArc(
                    centerX - radius + halfProgressWidth,
                    centerY - radius + halfProgressWidth,
                    centerX + radius - halfProgressWidth,
                    centerY + radius - halfProgressWidth,
                    -90f,
                    progress * 360 / 100f,
                    false,
                    progressPaint
                )
            }
        }

        canvas.drawText(indexText, centerX, centerY - textBaseline, textPaint)
    }

    fun setIndicesInfo(indicesInfo: RegionProgress) {
        this.indicesInfo = indicesInfo
        this.fillPaint.color = indicesInfo.color
        this.textPaint.color = ColorHelper.textColorOf(indicesInfo.color)

        this.normalColor = ColorHelper.normalColorOf(indicesInfo.color)
        this.ringPaint.color = ColorHelper.ringColorOf(indicesInfo.color)
        this.selectedColor = ColorHelper.selectedColorOf(indicesInfo.color)

        this.color = indicesInfo.color
        // These fields are assigned directly instead of through setProgress or animateSelection,
        // so neither the equality check nor the animation applies; the single invalidate at the
        // end repaints the view.
        this.progress = indicesInfo.progress
        this.selected = indicesInfo.isFinished
        this.indexText = indicesInfo.regionIndex.toString()

        // The cancel must come before the scale is set, because the cancel listener writes the old
        // end scale and would otherwise overwrite the values below.
        scaleAnimator?.cancel()

        if (this.selected) {
            this.progressPaint.color = selectedColor
            this.scaleX = 1.2f
            this.scaleY = 1.2f
        } else {
            this.progressPaint.color = normalColor
            this.scaleX = 1f
            this.scaleY = 1f
        }
        invalidate()
    }
}
