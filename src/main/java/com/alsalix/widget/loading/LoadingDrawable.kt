/*
 * A ValueAnimator sweeps phase from 0 to 1 repeatedly and each tick redraws; draw maps phase to
 * the lit dot and fades the rest by how far they trail it. The colour lives in a field and is
 * copied into the paint on each draw, while the colour filter stays on the paint. Nothing here
 * starts the animator by itself; start and stop drive it.
 */
package com.alsalix.widget.loading

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * An indeterminate spinner: [childNum] dots on a circle, the lit dot going round once every
 * [DURATION] ms with the ones behind it fading out.
 */
class LoadingDrawable(val style: LoadingStyle, private val childNum: Int = DEFAULT_CHILD_NUM) :
    Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var color = Color.WHITE
    /**
     * Fraction of the current turn, 0 until the animator first ticks.
     */
    private var phase = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = DURATION
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidateSelf()
        }
    }

    fun setColor(color: Int) {
        this.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // Without bounds there is nothing to draw, and the modulo by childNum below needs it above
        // zero.
        if (b.isEmpty || childNum <= 0) return
        val radius = min(b.width(), b.height()) / 2f
        val dotRadius = radius / 6f
        val ring = radius - dotRadius
        // With 12 dots, phase 0.5 gives dot 6; the % keeps phase 1.0 from yielding 12.
        val lit = (phase * childNum).toInt() % childNum
        for (i in 0 until childNum) {
            // The lit dot is opaque; each dot behind it is fainter, down to a quarter.
            val behind = (lit - i + childNum) % childNum
            // With 12 dots, a dot 6 behind gets 1 - 0.75 * 6 / 12 = 0.625, and one 11 behind
            // 0.3125.
            val fade = 1f - 0.75f * behind / childNum
            paint.color = color
            paint.alpha = (Color.alpha(color) * fade).toInt()
            // Subtracting a quarter turn puts dot 0 at the top; higher indices go clockwise on
            // screen, since y grows downward.
            val angle = 2 * Math.PI * i / childNum - Math.PI / 2
            canvas.drawCircle(
                b.exactCenterX() + (ring * cos(angle)).toFloat(),
                b.exactCenterY() + (ring * sin(angle)).toFloat(),
                dotRadius, paint,
            )
        }
    }

    override fun setAlpha(alpha: Int) {
        // Alpha is folded into the colour field, so a later setColor replaces it.
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        if (!animator.isStarted) animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning

    companion object {
        const val DEFAULT_CHILD_NUM = 12
        const val DURATION = 1200L

        @JvmStatic
        fun create(style: LoadingStyle): LoadingDrawable = LoadingDrawable(style)
    }
}
