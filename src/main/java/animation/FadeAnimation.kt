/*
 * Builds a linear fade-in for a view, from startAlpha up to full opacity over durationMillis.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeAnimation(
    private val durationMillis: Long = 300,
    private val startAlpha: Float = 0f
) : AnimatorFactory {

    private val interpolator = LinearInterpolator()

    override fun createAnimator(view: View): Animator {
        return ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = durationMillis
            // The qualified this is needed because the animator's own interpolator property
            // shadows the factory's field.
            interpolator = this@FadeAnimation.interpolator
        }
    }

    companion object

}
