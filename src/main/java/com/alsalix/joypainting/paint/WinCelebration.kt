/*
 * Runs the level-complete sequence over views handed in through bind. dismiss fades the paint
 * background to white, turns off gestures and numbers, slides the top and bottom bars out, and
 * schedules confetti. Once enough particle systems report their end, Glide loads the share picture
 * for the bound PaintBean, and the FinishListener is called whether the load succeeds or fails.
 * The celebrating and confettiStarted flags are cleared by that confetti end or by a two-second
 * fallback runnable. Every view starts null and each step skips a missing one, so without bind,
 * dismiss only toggles flags.
 */
package com.alsalix.joypainting.paint

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import anim.SimpleAnimationListener
import com.bumptech.glide.request.RequestListener
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.paint.widget.PaintRenderView
import com.bumptech.glide.request.target.Target
import util.DensityUtils
import util.MainHandler
import app.image.ImageLoaderProvider
import nl.dionsegijn.konfetti.core.Party
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import nl.dionsegijn.konfetti.xml.KonfettiView
import nl.dionsegijn.konfetti.xml.listeners.OnParticleSystemUpdateListener
import app.util.ConfettiPresets
import app.net.NetworkUtils
import app.ui.ViewUtils

/**
 * 恭喜过关
 */
class WinCelebration : OnParticleSystemUpdateListener {

    private var rootView: View? = null

    /**
     * 顶部布局
     */
    private var topLayout: View? = null

    /**
     * 底部布局
     */
    private var bottomLayout: View? = null

    private var bannerView: View? = null

    private var konfettiView: KonfettiView? = null

    private var paintView: PaintRenderView? = null

    private var shareImage: ImageView? = null

    private var pictureBean: PaintBean? = null

    /**
     * True from dismiss until the confetti threshold is reached or the fallback runnable runs.
     * isCelebrating reports it.
     */
    private var celebrating = false

    /**
     * Guards startConfetti so the particle systems start only once per celebration.
     */
    private var confettiStarted = false

    private var finishListener: FinishListener? = null

    /**
     * The number of particle-system end callbacks needed before the share-image step runs.
     * particleCount goes back to 0 each time confetti starts.
     */
    private val particleThreshold = 3

    private var particleCount = 0

    /**
     * A fallback that clears both flags two seconds after dismiss, in case the confetti end
     * callbacks have not arrived by then.
     */
    private val resetRunnable = Runnable {
        celebrating = false
        confettiStarted = false
    }

    override fun onParticleSystemStarted(view: KonfettiView, party: Party, i: Int) {

    }

    override fun onParticleSystemEnded(view: KonfettiView, party: Party, i: Int) {
        // The third ended system and every later one pass this check, because the count is not
        // reset here.
        particleCount++
        if (particleCount < particleThreshold) {
            return
        }
        MainHandler.removeCallbacks(resetRunnable)
        celebrating = false
        confettiStarted = false
        val beanId = pictureBean
        if (beanId?.id == null) {
            return
        }
        val shareImage = shareImage ?: return
        val paintView = paintView
        // Each side margin is half of about 10% of the paint view width, or of the screen width
        // when no paint view is bound. A width of 1080 px gives 54 px per side.
        val shareImageMargin =
            (if (paintView != null) paintView.width else DensityUtils.getScreenWidth()) * 0.100000024f / 2
        (shareImage.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            leftMargin = shareImageMargin.toInt()
            rightMargin = shareImageMargin.toInt()
        }
        val shareImageUrl = NetworkUtils.filePath(beanId)
        ViewUtils.show(shareImage)
        // The image is capped at 1024 x 1024; finishListener runs once the load succeeds or fails.
        ImageLoaderProvider.with(shareImage)?.load(shareImageUrl)?.diskCacheStrategy(DiskCacheStrategy.NONE)?.override(1024, 1024)?.listener(ShareImageLoadListener(shareImage, this))?.into(shareImage)
    }

    fun isCelebrating(): Boolean {
        return celebrating
    }

    /**
     * Despite its name, this method starts the celebration. Each step skips any view that was
     * never bound.
     */
    fun dismiss() {
        celebrating = true
        fadeBackground()
        val view = paintView
        if (view != null) {
            view.setEnableGesture(false)
            view.setDisplayNumber(false)
            view.setFillAnimation(true, 600)
            // Confetti begins 550 ms after dismiss, 50 ms before the 600 passed to
            // setFillAnimation has elapsed.
            view.postDelayed(Runnable { startConfettiDelayed() }, 600 - 50)
        }
        val banner = bannerView
        if (banner != null && ViewUtils.isVisible(banner)) {
            ViewUtils.invisible(banner)
        }
        topLayout?.apply top@{
            AnimationUtils.loadAnimation(
                context,
                R.anim.top_slide_out
            ).apply {
                setAnimationListener(TopSlideOutListener(this@top))
            }.let {
                // Each bar is hidden only when its slide-out animation ends, through the listener
                // classes below.
                this.startAnimation(it)
            }
        }
        bottomLayout?.apply bottom@{
            AnimationUtils.loadAnimation(
                context,
                R.anim.bottom_slide_out
            ).apply {
                setAnimationListener(BottomSlideOutListener(this@bottom))
            }.let {
                this.startAnimation(it)
            }
        }
        MainHandler.removeCallbacks(resetRunnable)
        // Removing before re-posting keeps a single pending reset, even if dismiss is called
        // again.
        MainHandler.postDelayed(2, resetRunnable, 2000)
    }

    fun bind(
        pictureBean: PaintBean?,
        rootView: View,
        topLayout: View,
        bottomLayout: View,
        paintView: PaintRenderView,
        konfettiView: KonfettiView,
        shareImage: ImageView,
        bannerView: View
    ) {
        this.pictureBean = pictureBean
        this.rootView = rootView
        this.topLayout = topLayout
        this.bottomLayout = bottomLayout
        this.paintView = paintView
        this.konfettiView = konfettiView
        this.bannerView = bannerView
        this.shareImage = shareImage
    }

    fun setFinishListener(listener: FinishListener) {
        this.finishListener = listener
    }

    /**
     * Sets the root to white at once. It then animates the paint view's render background from
     * paint_window_bg_color to white over 300 ms.
     */
    fun fadeBackground() {
        rootView?.setBackgroundColor(Color.WHITE)
        paintView?.apply {
            val color =
                ViewUtils.getColor2(this, R.color.paint_window_bg_color)

            val startR = Color.red(color)
            val startG = Color.green(color)
            val startB = Color.blue(color)

            val deltaR = 255 - startR
            val deltaG = 255 - startG
            val deltaB = 255 - startB

            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 300
            animator.addUpdateListener { animation ->
                updateBackgroundColor(
                    startR,
                    deltaR,
                    startG,
                    deltaG,
                    startB,
                    deltaB,
                    this,
                    animation
                )
            }
            animator.start()
        }
    }

    fun startConfetti() {
        if (confettiStarted) {
            return
        }
        confettiStarted = true
        val view = konfettiView ?: return
        view.let {
            ViewUtils.show(it)
            // The count is reset before starting, so the end threshold counts only systems from
            // this run.
            particleCount = 0
            it.start(
                ConfettiPresets.createParticleSystems()
            )
            it.onParticleSystemUpdateListener = this
        }
    }

    /**
     * 分享图加载完成后显示，并通知结束
     */
    private class ShareImageLoadListener(private val image: ImageView, val owner: WinCelebration) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            error: GlideException?,
            model: Any?,
            p2: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning true marks the failure as handled; the image stays blank and the
            // celebration still finishes.
            owner.finishListener?.onFinished()
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            p2: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Returning true stops Glide from handing the resource to the target itself. The
            // drawable is therefore set here by hand, before the finish listener is notified.
            image.setImageDrawable(resource)
            owner.finishListener?.onFinished()
            return true
        }
    }

    private class TopSlideOutListener(private val view: View) : SimpleAnimationListener() {
        override fun onAnimationEnd(p0: Animation?) {
            ViewUtils.invisible(view)
        }
    }

    private class BottomSlideOutListener(private val view: View) : SimpleAnimationListener() {
        override fun onAnimationEnd(p0: Animation?) {
            ViewUtils.invisible(view)
        }

    }


    fun interface FinishListener {
        fun onFinished()
    }

    companion object {

        fun WinCelebration.startConfettiDelayed() {
            startConfetti()
        }


        /**
         * Blends each channel linearly and keeps full alpha. With red starting at 200, delta 55
         * and progress 0.5, red becomes 200 + 27 = 227.
         */
        fun updateBackgroundColor(
            startR: Int,
            deltaR: Int,
            startG: Int,
            deltaG: Int,
            startB: Int,
            deltaB: Int,
            view: PaintRenderView,
            animator: ValueAnimator
        ) {
            val progress = animator.animatedValue as Float
            view.setRenderBackgroundColor(
                Color.argb(
                    255,
                    startR + (deltaR * progress).toInt(),
                    startG + (deltaG * progress).toInt(),
                    startB + (deltaB * progress).toInt()
                ),
            )
        }
    }
}
