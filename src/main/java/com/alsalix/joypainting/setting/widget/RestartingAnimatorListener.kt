/*
 * Restarts the animator given to it each time an animation it listens to ends, so a repeating
 * animation plays again once its repeats run out.
 */
package com.alsalix.joypainting.setting.widget

import android.animation.Animator
import android.animation.ValueAnimator

class RestartingAnimatorListener(private val animator: ValueAnimator) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
        // do nothing
    }

    override fun onAnimationEnd(animation: Animator) {
        // This restarts the constructor's animator, not the `animation` argument, so the listener
        // must be added to that same animator for it to loop itself.
        animator.start()
    }

    override fun onAnimationCancel(animation: Animator) {
        // do nothing
    }

    override fun onAnimationStart(animation: Animator) {
        // do nothing
    }
}
