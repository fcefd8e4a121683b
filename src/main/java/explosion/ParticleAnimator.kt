/*
 * Builds a set of particles from an ExplosionParams and animates them. The particles live in one
 * shared list. setExplosionParams fills it, and draw reads it on each frame at the animator's
 * current value. The particle count is read only when the list is built, so setParticleNum must
 * come before setExplosionParams to take effect. Each update only invalidates the container, so
 * the particles appear only where draw is called with that container's canvas.
 */
package explosion

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.random.Random

/**
 * Runs 0 to 1 and redraws the container on each frame. Each particle takes the colour of a random
 * pixel of the source picture and flies from the middle of the area to a random point in it,
 * shrinking and fading out.
 */
class ParticleAnimator(private val container: View) : ValueAnimator() {
    private class Particle(
        val color: Int,
        val startX: Float,
        val startY: Float,
        val endX: Float,
        val endY: Float,
        val radius: Float
    )

    private var particleNum = 15
    private var particles: List<Particle> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setFloatValues(0f, 1f)
        interpolator = DecelerateInterpolator()
        addUpdateListener { container.invalidate() }
    }

    fun setParticleNum(num: Int) {
        particleNum = num
    }

    fun setExplosionParams(params: ExplosionParams) {
        val rect = params.rect ?: return
        val bitmap = params.bitmap
        // Radius cap from the shorter side: a 120×240 area gives 120 / 12 = 10, so radii fall
        // between 4 and 10.
        val maxRadius = rect.width().coerceAtMost(rect.height()) / 12f
        particles = List(particleNum) {
            // A missing or empty picture gives grey particles instead of sampling a pixel.
            val color = if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                bitmap.getPixel(Random.nextInt(bitmap.width), Random.nextInt(bitmap.height))
            } else {
                Color.GRAY
            }
            // Starts lie within an eighth of the width or height of the centre; for an 80-wide
            // area, that is centre x ± 10.
            Particle(
                color,
                rect.exactCenterX() + (Random.nextFloat() - 0.5f) * rect.width() / 4,
                rect.exactCenterY() + (Random.nextFloat() - 0.5f) * rect.height() / 4,
                rect.left + Random.nextFloat() * rect.width(),
                rect.top + Random.nextFloat() * rect.height(),
                maxRadius * (0.4f + 0.6f * Random.nextFloat())
            )
        }
    }

    fun draw(canvas: Canvas) {
        // Before the animator has a Float value, nothing is drawn.
        val t = animatedValue as? Float ?: return
        for (p in particles) {
            paint.color = p.color
            // Fades from the sampled pixel's own alpha: at t = 0.5 an opaque pixel gives 127.
            paint.alpha = (Color.alpha(p.color) * (1 - t)).toInt()
            canvas.drawCircle(
                p.startX + (p.endX - p.startX) * t,
                p.startY + (p.endY - p.startY) * t,
                p.radius * (1 - t / 2),
                paint
            )
        }
    }
}
