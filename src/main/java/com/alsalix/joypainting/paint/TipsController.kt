/*
 * Runs the hint button, a timed "plus" hint offer and the rewarded ads that refill hints. A
 * delayed task on MainHandler calls showTipsPlusIfReady, which shows the plus view only when no
 * interstitial or rewarded ad ran within doubleTipsCD seconds and an ad is ready; otherwise it
 * reschedules itself and loads an ad. Tapping the plus view plays an ad tagged "reward_tips_plus",
 * and onRewardStart then plays a gift animation that grants two hints when it ends. Tapping the
 * hint view spends a tip, or opens a reward dialog when none are left. Premium users never see the
 * plus view.
 */
package com.alsalix.joypainting.paint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.ads.AdAnalytics
import app.ads.AdPrefs
import app.ads.RewardAdController
import app.analytics3.AppEvents
import billing4.BillingController
import app.remoteconfig.AnimationConfig
import app.dialog.RewardDialog
import app.dialog.RewardDialogListener
import app.gift.GalleryState
import app.storage.TipCounter
import app.ui.ViewUtils
import util.MainHandler
import util.ToastUtil
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.setting.widget.TipsPlusView
import com.alsalix.joypainting.setting.widget.TipsView

/**
 * 提示管理控制器：处理提示使用、激励视频奖励以及加号提示的显示
 */
class TipsController(private val callback: TipsCallback) : RewardAdController.RewardAdListener {
    private var tipsView: TipsView? = null
    private var tipsPlusView: TipsPlusView? = null
    private var rewardedTipsView: ImageView? = null
    private var fragmentManager: FragmentManager? = null
    private var paintBean: PaintBean? = null
    /**
     * Its tag records which button started the ad, so onRewardStart can choose the reward.
     */
    private val rewardHelper: RewardAdController
    private var isDestroyed: Boolean = false
    /**
     * Counts every hint use, including premium ones where no free tip is consumed.
     */
    var hintsUsed: Int = 0
        private set
    /**
     * Scratch buffer reused by getLocationInWindow in playRewardAnimation and flyPlusIconTo.
     */
    private val location = IntArray(2)
    /**
     * True while a reward is granted or animating; it blocks showTipsTask and the plus view's
     * rescheduling.
     */
    private var isShowRewardAnimation: Boolean = false

    interface TipsCallback {
        fun canUseHint(): Boolean
        fun onHintUsed()
    }

    init {
        this.rewardHelper = RewardAdController()
        rewardHelper.setListener(this)
    }

    fun attachFragmentManager(fm: FragmentManager) {
        this.fragmentManager = fm
        // Re-attaching after onDestroyTips re-enables the delayed check.
        isDestroyed = false
    }

    /**
     * After an interstitial closes, the plus-offer delay restarts and an ad is preloaded.
     */
    fun onAdDismissed() {
        if (BillingController.isPremium()) return
        scheduleTipsCheck()
        if (!rewardHelper.isRewardReady()) rewardHelper.loadAd()
    }

    fun onTipsPause() {
        cancelTipsCheck()
        refreshTipsVisibility(false)
    }

    fun onTipsResume() {
        scheduleTipsCheck()
        if (!rewardHelper.isRewardReady()) rewardHelper.loadAd()
    }

    fun setRewardActive(active: Boolean) {
        this.isShowRewardAnimation = active
        if (active) cancelTipsCheck() else scheduleTipsCheck()
        refreshTipsVisibility(false)
    }

    fun onRewardGranted() {
        isShowRewardAnimation = true
        cancelTipsCheck()
        refreshTipsVisibility(false)
    }

    fun onRewardCancelled() {
        isShowRewardAnimation = false
        scheduleTipsCheck()
    }

    fun onTipsStop() {
    }

    fun onDestroyTips() {
        isDestroyed = true
        refreshTipsVisibility(false)
        cancelTipsCheck()
    }

    fun detachAds() = rewardHelper.stopListening()

    /**
     * Skips showing when the controller is destroyed or a reward is in progress.
     */
    private val showTipsTask = Runnable {
        if (!isDestroyed && !isShowRewardAnimation) refreshTipsVisibility(true)
    }

    fun cancelTipsCheck() = MainHandler.remove(showTipsTask)

    /**
     * For premium users this hides the plus view and schedules nothing; otherwise it calls
     * cancelTipsCheck before posting, so repeated calls restart the doubleTipsCD-second delay.
     */
    private fun scheduleTipsCheck() {
        if (BillingController.isPremium()) {
            tipsPlusView?.hide(); return
        }
        cancelTipsCheck()
        MainHandler.postDelayed(2, showTipsTask, AnimationConfig.doubleTipsCD * 1_000L)
    }

    private fun refreshTipsVisibility(show: Boolean) {
        if (BillingController.isPremium()) {
            tipsPlusView?.hide(); return
        }
        if (show) showTipsPlusIfReady() else tipsPlusView?.hide()
    }

    private fun showTipsPlusIfReady() {
        val adPrefs = AdPrefs
        val lastInter = adPrefs.getLastInterTime()
        val lastReward = adPrefs.getLastRewardAdTime()
        val now = System.currentTimeMillis()
        // 距上次插屏或激励广告未超过间隔时，稍后再检查
        if (Math.abs(now - lastInter) < AnimationConfig.doubleTipsCD * 1_000L || Math.abs(now - lastReward) < AnimationConfig.doubleTipsCD * 1_000L) {
            if (!rewardHelper.isRewardReady()) rewardHelper.loadAd()
            scheduleTipsCheck(); return
        }
        // The plus view is shown only when the ad can play immediately.
        if (rewardHelper.isRewardReady()) tipsPlusView?.show()
        else {
            scheduleTipsCheck(); rewardHelper.loadAd()
        }
    }

    /**
     * Must run before any tap: it starts listening for ad callbacks and binds both click handlers.
     */
    fun init(
        pb: PaintBean?,
        tipsPlusView: TipsPlusView,
        tipsView: TipsView,
        rewardedTipsView: ImageView
    ) {
        rewardHelper.startListening()
        paintBean = pb
        bindTipsView(tipsView)
        bindTipsPlusView(tipsPlusView)
        this.rewardedTipsView = rewardedTipsView
    }

    private fun bindTipsPlusView(tv: TipsPlusView) {
        tipsPlusView = tv
        // Once the plus view's animation ends, the offer cycle restarts unless a reward is showing
        // or the controller is destroyed.
        tv.setAnimEndListener { if (!isShowRewardAnimation && !isDestroyed) scheduleTipsCheck() }
        tv.setOnClickListener {
            rewardHelper.setScene("hint_popped")
            AdAnalytics.events.logRewardedTrigger(rewardHelper.getScene(), true)
            rewardHelper.setTag("reward_tips_plus"); rewardHelper.showAd()
        }
    }

    private fun bindTipsView(pointsView: TipsView) {
        tipsView = pointsView
        pointsView.setOnClickListener {
            val manager = TipCounter
            // With tips left, a tap spends one if the callback allows it; with none left, it
            // offers a reward ad.
            if (manager.totalTipCount > 0) {
                if (callback.canUseHint()) {
                    hintsUsed++
                    if (!BillingController.isPremium()) {
                        manager.consumeFreeTipIfNeeded(); callback.onHintUsed()
                        val remaining = manager.totalTipCount
                        pointsView.num = remaining
                        // Preloads an ad once the last tip is spent, so the next tap can offer it.
                        if (remaining <= 0) rewardHelper.loadAd()
                    }
                    GalleryState.recordHintUse(); AppEvents.reportPropUse("1hint"); PaintEventTracker.logFirstDayUse()
                }
            } else {
                rewardHelper.setScene("hint_zoomIn")
                // If the ad is not ready, the code shows a toast, logs the trigger as failed and
                // loads an ad.
                if (rewardHelper.isRewardReady()) showRewardAd() else {
                    ToastUtil.show(R.string.ads_not_ready); AdAnalytics.events.logRewardedTrigger(
                    rewardHelper.getScene(),
                    false
                );
                    rewardHelper.loadAd()
                }
            }
        }
    }

    private fun showRewardAd() {
        // Without attachFragmentManager, the dialog is never shown.
        val fm = fragmentManager ?: return
        val dialog = RewardDialog()
        dialog.setOnWatchAdListener {
            AdAnalytics.events.logRewardedTrigger(
                rewardHelper.getScene(),
                true
            ); rewardHelper.setTag("reward_tips"); rewardHelper.showAd()
        }
        // While the dialog is showing, the plus offer is paused; closing the dialog resumes it.
        dialog.setListener(object : RewardDialogListener {
            override fun onShow() {
                cancelTipsCheck()
            }

            override fun onDetached() {
                scheduleTipsCheck()
            }
        })
        dialog.show(fm, RewardDialog::class.java.name)
    }

    override fun onRewardReady() {
        if (!rewardHelper.isRewardReady()) rewardHelper.loadAd()
    }

    override fun onRewardStart() {
        val tag = rewardHelper.getTag() as? String
        // The plus button's ad plays the two-hint animation; the dialog's ad only reports a
        // one-hint reward here.
        if (tag == "reward_tips_plus") {
            playRewardAnimation(2)
            AppEvents.reportPropReward("2hint")
        } else if (tag == "reward_tips") {
            callback.canUseHint()
            AppEvents.reportPropReward("1hint")
        }
        if (!rewardHelper.isRewardReady()) rewardHelper.loadAd()
    }

    override fun onRewardEarned() {
    }

    override fun onRewardEnd() {
        if (!rewardHelper.isRewardReady()) rewardHelper.loadAd()
    }

    override fun onRetryExhausted() {
    }

    fun onDialogCancel() = scheduleTipsCheck()

    fun rewardHints(count: Int) {
        playRewardAnimation(count)
    }

    private fun playRewardAnimation(multiple: Int) {
        // Without both views, hints are added at once with no animation.
        if (rewardedTipsView == null || tipsView == null) {
            addHints(multiple); return
        }
        tipsView?.apply {
            getLocationInWindow(location)
            // The target is the hint view's centre in window coordinates.
            val x = location[0] + width / 2f
            val y = location[1] + height / 2f
            showGiftAnimation(multiple, x, y)
        }
    }

    private fun showGiftAnimation(multiple: Int, targetX: Float, targetY: Float) {
        rewardedTipsView?.let { giftView ->
            ViewUtils.setScale(giftView, 1f)
            giftView.translationX = 0f; giftView.translationY = 0f
            ViewUtils.show(giftView)
            // A count of 2 shows the plus-2 image; any other count shows the plus-3 image.
            giftView.setImageResource(if (multiple == 2) R.drawable.tips_reward_plus_2 else R.drawable.tips_reward_plus_3)
            val anim = AnimationUtils.loadAnimation(giftView.context, R.anim.gift_gain_anim)
            val listener = object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    giftView.animation = null
                    // After the gain animation, the icon waits 600 ms before flying to the hint
                    // view.
                    giftView.postDelayed({
                        flyPlusIconTo(
                            multiple,
                            targetX,
                            targetY
                        )
                    }, 600)
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            }
            anim.setAnimationListener(listener)
            giftView.startAnimation(anim)
        }
    }

    private fun flyPlusIconTo(multiple: Int, targetX: Float, targetY: Float) {
        val iconView = rewardedTipsView ?: return
        // If the icon is not visible, the reward is granted directly instead of animated.
        if (!iconView.isShown) {
            addHints(multiple); return
        }
        iconView.getLocationInWindow(location)
        val startX = location[0] + iconView.width / 2f
        val startY = location[1] + iconView.height / 2f
        val duration = 500L
        // Example: icon centre (300, 800) and target (500, 1200) translate the icon by (200, 400)
        // while it shrinks to zero over 500 ms; both points come from getLocationInWindow.
        val anim = iconView
            .animate()
            .setDuration(duration)
            .scaleX(0f).scaleY(0f)
            .translationX(targetX - startX)
            .translationY(targetY - startY)
            .setInterpolator(LinearInterpolator())
        anim.setListener(object : AnimatorListenerAdapter() {
            // A cancelled Animator also calls onAnimationEnd, so this flag keeps the hints from
            // being added twice.
            private var granted = false

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                ViewUtils.hide(iconView)
                if (!granted) { granted = true; addHints(multiple) }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ViewUtils.hide(iconView)
                if (!granted) { granted = true; addHints(multiple) }
            }
        })
    }

    /**
     * Adds free tips to TipCounter and shows the new total on the hint view.
     */
    private fun addHints(reward: Int) {
        val manager = TipCounter
        manager.addFreeTips(reward)
        tipsView?.num = manager.totalTipCount
    }
}
