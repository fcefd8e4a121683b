/*
 * A full-screen overlay that plays a logo animation at startup and tells a SplashListener, exactly
 * once, when the splash is done. Call setSplashListener before startSplash, because a finish with
 * no listener set still marks the splash finished and is never delivered again. The finish fires
 * on whichever comes first: the logo animation ending, the logo animation being cancelled, or a
 * 3.5-second fallback timer. scheduleFadeOut later clears isActive, fades the view out over 500 ms
 * and hides it.
 */
package com.alsalix.joypainting.main.splash

import app.analytics3.AppEvents
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bribevel.joypaintingcolorbynumbers.R
import app.binding.SplashLoadingBinding as SplashWindowLayoutBinding
import splash.SplashListener
import app.ui.LazyViewBindingProperty
import app.ui.ViewUtils
import util.MainHandler

class SplashWindow @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet?= null, defType: Int = 0
) : FrameLayout(context, attrSet, defType) {
    /**
     * Null until setSplashListener is called.
     */
    private var splashListener: SplashListener? = null
    /**
     * Stays true until scheduleFadeOut is called, whether or not a fade then runs.
     */
    val isActive: Boolean
        get() = active

    /**
     * Makes startSplash run only once.
     */
    private var started = false
    /**
     * Guards notifyFinish so the listener hears onSplashFinish at most once.
     */
    private var finished = false
    private var startTime = 0L

    // The binding is created lazily from this view once the layout has been inflated
    private val binding: SplashWindowLayoutBinding by LazyViewBindingProperty { _: ViewGroup ->
        SplashWindowLayoutBinding.bind(this)
    }
    private var active = true

    init {
        View.inflate(context, R.layout.splash_window_layout, this)
        // A clickable view consumes touches, so taps do not reach the views under the splash.
        isClickable = true
        isFocusable = true
        // Cancel also finishes, so the cancelAnimation call in scheduleFadeOut still notifies if
        // nothing has finished yet.
        binding.logoView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                "splash end duration:${SystemClock.uptimeMillis() - startTime}"
                notifyFinish()
            }

            override fun onAnimationCancel(animation: Animator) {
                "splash cancel duration:${SystemClock.uptimeMillis() - startTime}"
                notifyFinish()
            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        binding.logoView.setSpeed(1.6f)
    }

    fun setSplashListener(listener: SplashListener) {
        splashListener = listener
    }

    fun hideSelf() {
        ViewUtils.hide(this)
    }

    /**
     * Called by the animation end, the animation cancel and the startSplash timer, so the flag
     * keeps the listener from being notified more than once.
     */
    fun notifyFinish() {
        if (!finished) {
            finished = true
            splashListener?.onSplashFinish()
        }
    }
    
    fun startSplash() {
        if (started) {
            return
        }
        AppEvents.reportStartLoading()
        started = true
        binding.logoView.playAnimation()
        // Fallback so the splash still finishes if the animation never ends or is never cancelled.
        MainHandler.postDelayed(2, {
            notifyFinish()
        }, 3500L)
    }

    fun showLoading() {
        val loadingView = binding.loadingProgress
        ViewUtils.show(loadingView)
    }
    
    fun scheduleFadeOut(delay: Long) {
        active = false
        // When the view is not visible, only the active flag changes and no fade or hide is
        // scheduled.
        if (visibility != View.VISIBLE) {
            return
        }
        MainHandler.postDelayed(2, {
            binding.logoView.cancelAnimation()
            animate().run {
                // Cancels any running fade on this view before the new 500 ms fade to alpha 0
                // starts.
                cancel()
                setDuration(500L)
                alpha(0f)
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        hideSelf()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        hideSelf()
                    }
                })
            }
            // Hide anyway in case the fade-out listener is never called
            MainHandler.postDelayed(2, {
                hideSelf()
            }, 1000L)
        }, delay)
    }

}
