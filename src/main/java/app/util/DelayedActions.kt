/*
 * Animates a progress value up to a cap of 99 with a ValueAnimator, reporting each step and
 * whether the cap was reached. The time scales with the distance left, so a full run from 0 takes
 * 3500 ms.
 */
package app.util

import android.animation.ValueAnimator

class DelayedActions {
    val upperLimit = 99
    val baseDuration = 3500
    var lowerLimit = 0
    var upperBound = 99
    var startValue = 0
    var durationScale = 3500
    var animator: ValueAnimator? = null

    init {
        lowerLimit = startValue
    }

    /**
     * 进度动画
     */
    fun animateTo(value: Int, callback: (Int, Boolean) -> Unit) {
        val lower = lowerLimit
        val upper = upperBound
        val clampedValue = when {
            value < lower -> lower
            value > upper -> upper
            else -> value
        }

        // At or above the cap, it reports done at once with the raw value, so 120 gives
        // callback(120, true).
        if (clampedValue == upper) {
            callback.invoke(value, true)
            return
        }

        // Value 33 in bounds 0..99 gives (99 − 33) × 3500 / 99 = 2333 ms, after integer division.
        val duration = (upper - clampedValue) * durationScale / (upper - lower)

        // Stops any previous run so two animators never drive the callback together.
        cancelAnimation()
        val newAnimator = ValueAnimator.ofInt(clampedValue, upper).apply {
            this.duration = duration.toLong()
            addUpdateListener { anim ->
                val animatedValue = anim.animatedValue as Int
                callback.invoke(animatedValue, animatedValue == upperBound)
            }
        }
        newAnimator.start()
        animator = newAnimator
    }

    fun cancelAnimation() {
        animator?.cancel()
    }
}
