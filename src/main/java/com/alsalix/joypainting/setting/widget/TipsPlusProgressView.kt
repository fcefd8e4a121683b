/*
 * An image view that draws a ring filling clockwise from the top while a linear animator runs from
 * 0 to 1, then reports completion to a single listener. Each animator update stores the swept
 * angle and invalidates, and onDraw renders that angle inside a padded box. Callers drive the ring
 * with startAnimation and pauseAnimation.
 */
package com.alsalix.joypainting.setting.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import app.remoteconfig.AnimationConfig
import app.ui.getColor2
import app.ui.getDimensionPixelSize2
import com.bribevel.joypaintingcolorbynumbers.R

class TipsPlusProgressView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val arcPaint =
        Paint().apply {
            color = getColor2(R.color.paint_tips_plus_stroke_color)
            strokeWidth = getDimensionPixelSize2(R.dimen.dp_4).toFloat()
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

    private var sweepAngle: Float = 0.0f
    private val padding = getDimensionPixelSize2(R.dimen.dp_15).toFloat()
    private var endListener : (() -> Unit)? = null
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        // The countdown, in seconds, is read once when the view is built, so a value of 5 gives
        // 5000 ms.
        duration = AnimationConfig.doubleTipsCountdown * 1000L
        interpolator = LinearInterpolator()
        addUpdateListener { animation ->
            val rate = animation.animatedValue as Float
            // For example, halfway through, a rate of 0.5 gives a 180 degree arc.
            sweepAngle = 360 * rate
            invalidate()
        }
        addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // The listener is called from both the end callback and the cancel callback.
            override fun onAnimationEnd(animation: Animator) {
                endListener?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
                endListener?.invoke()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }

    private val arcBounds = RectF()

    fun pauseAnimation() {
        // Pausing leaves the arc frozen at its current angle.
        animator.pause()
    }

    fun startAnimation() {
        // start runs from 0 again, so calling it after a pause restarts the ring instead of
        // continuing it.
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.apply {
            // The arc is inset by the padding on every side.
            arcBounds.set(padding, padding, width - padding, height - padding)
            canvas.drawArc(arcBounds, 270.0f, sweepAngle, false, arcPaint)
        }
    }

    fun setEndListener(endListener: (() -> Unit)?) {
        this.endListener = endListener
    }
}
