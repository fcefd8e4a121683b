package anim

import android.view.animation.Animation

/**
 * An [Animation.AnimationListener] whose callbacks do nothing until overridden.
 */
abstract class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(p0: Animation?) {}

    override fun onAnimationEnd(p0: Animation?) {}

    override fun onAnimationRepeat(p0: Animation?) {}
}
