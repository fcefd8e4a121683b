/*
 * A tip badge that slides in from the left, pulses its own scale while it shows, and slides out
 * when its progress child reports that it has finished. `show()` makes the view visible and plays
 * the slide-in. Only when the slide-in ends do the progress animation and the pulse start.
 * `hide()` pauses both at once and hides the view when the slide-out ends. Detaching from the
 * window pauses a running pulse, and attaching again resumes it, with `pulsePausedOnDetach`
 * linking the two callbacks.
 */
package com.alsalix.joypainting.setting.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import com.bribevel.joypaintingcolorbynumbers.R
import app.binding.ProgressHintBinding
import app.ui.LazyViewBindingProperty
import app.ui.hide as hideView
import app.ui.isVisible
import app.ui.show as showView

class TipsPlusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Bound to this view itself, so it only finds children after the inflate in init has added
     * them.
     */
    private val binding: ProgressHintBinding by LazyViewBindingProperty { _: ViewGroup ->
        ProgressHintBinding.bind(this@TipsPlusView)
    }

    /**
     * Scale goes from 1 to 1.2 in 500 ms and back again (REVERSE), so one full pulse lasts 1000
     * ms.
     */
    private val pulseAnimator: ValueAnimator = ValueAnimator.ofFloat(1f, 1.2f).apply {
        duration = 500
        interpolator = LinearInterpolator()
        addUpdateListener { updateScale(it) }
        addListener(RestartingAnimatorListener(this))
        repeatMode = ValueAnimator.REVERSE
        repeatCount = Animation.INFINITE
    }

    /**
     * True only when detach paused a running pulse, so attach resumes that pulse but leaves alone
     * one that `hide()` paused.
     */
    private var pulsePausedOnDetach = false

    init {
        inflate(context, R.layout.tips_plus_layout, this)
        // Default end action; `setAnimEndListener` replaces it.
        binding.progress.setEndListener {
            hide()
        }
    }

    fun hide() {
        // Already hidden: the slide-out is not played again.
        if (!isVisible()) return
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_slide_out).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    // The view is hidden only after the slide-out has played, so the slide stays
                    // visible.
                    hideView()
                    setAnimation(null)
                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
        })
        // Pausing starts with the slide-out, not at its end.
        binding.progress.pauseAnimation()
        pulseAnimator.pause()
    }

    fun show() {
        showView()
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_slide_in).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {

                }

                // Progress and pulse begin only once the view is fully slid in.
                override fun onAnimationEnd(animation: Animation) {
                    binding.progress.startAnimation()
                    pulseAnimator.start()
                    setAnimation(null)
                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
        })
    }

    fun setAnimEndListener(listener: (() -> Unit)?) {
        // Replaces the end action set in init. The view still hides itself before calling
        // `listener`, and a null listener means it only hides.
        binding.progress.setEndListener {
            hide()
            listener?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pulsePausedOnDetach) {
            pulsePausedOnDetach = false
            pulseAnimator.resume()
        }
    }

    override fun onDetachedFromWindow() {
        // Only a pulse that has started and is not already paused gets flagged, so a pulse that
        // `hide()` paused stays paused after reattaching.
        if (pulseAnimator.isStarted && !pulseAnimator.isPaused) {
            pulsePausedOnDetach = true
            pulseAnimator.pause()
        }
        super.onDetachedFromWindow()
    }

    private fun updateScale(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        scaleX = value
        scaleY = value
    }
}
