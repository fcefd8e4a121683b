/*
 * Shows a reward dialog that cannot be cancelled, with a gift animation that plays in stages. An
 * intro segment of the gift view runs once. Its end listener then starts a looping pulse segment,
 * a scale-in of the title and subtitle, and a looping claim button animation. Two seconds after
 * the claim button starts, a posted callback scales in the continue button, but only while the
 * view lifecycle is still active. Clicks on the two buttons go to whichever CaptureListener was
 * set last through setListener, and do nothing if none was set. Both animated views have their
 * animations cancelled when the view is destroyed.
 */
package app.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.binding.RewardDialogBinding
import app.dialog.BaseDialogFragment
import app.ui.invisible
import app.ui.isViewLifecycleActive
import app.ui.show
import util.ResourceUtils
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate

/**
 * 开启游戏礼物 dialog
 */
class GiftDialogFragment : BaseDialogFragment(R.layout.paint_gift_dialog) {
    // 回调接口声明
    interface CaptureListener {
        /**
         * Called on a claim click. The dialog does not dismiss itself here, so the listener
         * decides whether it closes.
         */
        fun onPositive()
        fun onNegative()
    }

    /**
     * The binding is built from the fragment's view through GiftBindingFactory, which uses
     * requireView. It can only be read once a view exists.
     */
    private val bindingDelegate = ViewBindingDelegate(true, GiftBindingFactory::createBinding)
    private val binding: RewardDialogBinding by bindingDelegate
    private var listener: CaptureListener? = null

    fun setListener(listener: CaptureListener) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so leaving it depends on the
        // button callbacks.
        isCancelable = false

        val binding = this.binding
        // 文字与按钮初始不可见
        binding.title.invisible()
        binding.subTitle.invisible()
        binding.title.invisible()
        binding.claimButton.setOnClickListener(::onPositiveClicked)
        // The continue button stays hidden until startContinueAnim runs, 2000 ms after the claim
        // animation begins.
        binding.continueButton.invisible()
        binding.continueButton.setTextColor(
            ResourceUtils.colorStateList(R.color.white, R.color.colorPrimary)
        )
        binding.continueButton.setOnClickListener(::onNegativeClicked)

        playIntroAnim()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.giftView.cancelAnimation()
        binding.claimButton.cancelAnimation()
    }

    private fun onPositiveClicked(view: View) {
        listener?.onPositive()
    }


    private fun onNegativeClicked(view: View) {
        listener?.onNegative()
    }

    // 主动画完成后启动动画
    private fun runTextAnim() {
        startTextAnim()
    }

    private fun runPulseAnim() {
        startPulseAnim()
    }

    private fun runButtonAnim() {
        startButtonAnim()
    }


    private fun playIntroAnim() {
        val binding = this.binding
        // Frames 0 to 43 form the intro. startPulseAnim continues from frame 44, so together the
        // two ranges cover frames 0 to 138 without overlap.
        binding.giftView.setMinAndMaxFrame(0, 43)
        binding.giftView.playAnimation()
        binding.giftView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Listeners are removed first so that the later playback on this same view does
                // not fire this end callback again and restart the chain.
                binding.giftView.removeAllAnimatorListeners()
                // 进入持续动画
                runPulseAnim()
                runTextAnim()
                runButtonAnim()
            }
        })
    }

    private fun startPulseAnim() {
        val pulseView = binding.giftView
        // Each loop restarts from frame 44 instead of playing in reverse.
        pulseView.repeatCount = ValueAnimator.INFINITE
        pulseView.repeatMode = ValueAnimator.RESTART
        pulseView.setMinAndMaxFrame(44, 138)
        pulseView.playAnimation()
    }

    private fun startTextAnim() {
        val binding = this.binding
        binding.title.scaleX = 0f
        binding.title.scaleY = 0f
        binding.title.show()

        binding.subTitle.scaleX = 0f
        binding.subTitle.scaleY = 0f
        binding.subTitle.show()

        // Scale runs from 0 to 1 over 250 ms. At the midpoint, for example, both texts are drawn
        // at half size.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 250
        animator.addUpdateListener {
            val scale = it.animatedValue as Float
            binding.title.scaleX = scale
            binding.title.scaleY = scale
            binding.subTitle.scaleX = scale
            binding.subTitle.scaleY = scale
        }
        animator.start()
    }

    private fun startButtonAnim() {
        val binding = this.binding
        binding.claimButton.show()
        binding.claimButton.setMinAndMaxFrame(5, 60)
        binding.claimButton.repeatCount = ValueAnimator.INFINITE
        binding.claimButton.playAnimation()

        // The callback is posted on the root view and may run after the view is gone, which is why
        // startContinueAnim checks the lifecycle first.
        binding.root.postDelayed({
            scheduleContinueAnim()
        }, 2000)
    }

    private fun scheduleContinueAnim() {
        startContinueAnim()
    }

    private fun startContinueAnim() {
        // Returns early when the view lifecycle is no longer active, so the binding is not read
        // after onDestroyView.
        if (!isViewLifecycleActive()) {
            return
        }
        val binding = this.binding
        binding.continueButton.scaleX = 0f
        binding.continueButton.scaleY = 0f
        binding.continueButton.show()

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 250
        animator.addUpdateListener {
            val scale = it.animatedValue as Float
            binding.continueButton.scaleX = scale
            binding.continueButton.scaleY = scale
        }
        animator.start()
    }


    internal object GiftBindingFactory {
        fun createBinding(fragment: Fragment): RewardDialogBinding {
            val view = fragment.requireView()
            return RewardDialogBinding.bind(view)
        }
    }
}
