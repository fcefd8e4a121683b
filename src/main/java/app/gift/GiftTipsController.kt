/*
 * Decides when a gift icon appears on the paint screen and opens the gift dialog. The dialog's
 * claim action shows a rewarded ad through a RewardAdController that is created in init, with this
 * object as its listener. setCurrentTip stores the current FillManager and checks per-painting
 * conditions, which set giftVisible and position the icon. showGiftIfReady opens the dialog once
 * the stored tip's progress reaches the configured rate. attachGiftView and setFragmentManager are
 * needed first, because the icon needs its view and the dialog needs the fragment manager.
 * onDestroyGift stops the ad controller listening.
 */
package app.gift

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ads.AdAnalytics
import app.ads.RewardAdController
import app.analytics3.AppEvents
import billing4.BillingController
import app.remoteconfig.AnimationConfig
import app.dialog.RewardDialog
import app.dialog.RewardDialogListener
import app.paint3.PercentStore
import app.storage.TipCounter
import app.ui.setVisible
import util.DensityUtils
import util.ResourceUtils
import util.ToastUtil
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.paint.TipsController
import paint.viewmodel.FillManager

/**
 * 管理 paint 中开启游戏礼物图标与弹窗的显示逻辑
 */
class GiftTipsController(tipsHandler: TipsController) : RewardAdController.RewardAdListener {
    private val tipsHandler: TipsController = tipsHandler

    // 声明显示开启游戏礼物相关属性
    private var giftView: View? = null
    private var giftVisible = false

    private var fragmentManager: FragmentManager? = null
    private var gift: PaintBean? = null
    private var currentTip: FillManager? = null

    // 展示奖励视屏
    private var giftPresenter: RewardAdController? = null

    init {
        giftPresenter = RewardAdController()
        giftPresenter?.setListener(this)
    }

    //<editor-fold desc="领取开启游戏礼物">
    //----------------------------------------
    // 显示开启游戏礼物图标逻辑
    //----------------------------------------
    fun attachGiftView(giftData: PaintBean?, giftView: View) {
        // Starts the ad controller listening each time a view is attached. onDestroyGift is the
        // matching stop.
        giftPresenter?.startListening()

        this.giftView = giftView
        gift = giftData
    }

    /**
     * All three conditions must hold: no premium status, the icon currently visible, and a filled
     * weight of at least giftShowRate. With a rate of 60, a weight of 59 returns false and a
     * weight of 60 returns true.
     */
    fun shouldShowGift(iFilledWeight: Int): Boolean {
        return !BillingController.isPremium()
                && giftVisible
                && iFilledWeight >= AnimationConfig.giftShowRate
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun showGiftDialog() {
        // Without a fragment manager this returns silently, leaving the icon's visibility and the
        // unlock mark unchanged.
        val fragmentManager = fragmentManager ?: return

        val dialog = GiftDialogFragment()
        // When the dialog shows, the tips check is cancelled. When it detaches, control goes back
        // to the tips handler through onDialogCancel.
        dialog.setListener(object : RewardDialogListener {
            override fun onShow() {
                tipsHandler.cancelTipsCheck()
            }

            override fun onDetached() {
                tipsHandler.onDialogCancel()
            }
        })
        dialog.setListener(object : GiftDialogFragment.CaptureListener {
            override fun onPositive() {
                // 点击播放视屏
                if (giftPresenter?.isRewardReady() == true) {
                    giftPresenter!!.setScene("ngift")
                    AdAnalytics.events.logRewardedTrigger(giftPresenter!!.getScene(), true)
                    giftPresenter!!.showAd()
                    dialog.dismiss()
                } else {
                    giftPresenter!!.setScene("ngift")
                    AdAnalytics.events.logRewardedTrigger(giftPresenter!!.getScene(), false)
                    ToastUtil.show(R.string.ads_not_ready)
                    giftPresenter!!.loadAd()
                }
            }

            override fun onNegative() {
                dialog.dismiss()
            }
        })
        // Hiding the icon sets giftVisible to false. showGiftIfReady and shouldShowGift then do
        // nothing until setCurrentTip makes the icon visible again.
        setGiftVisible(false)
        dialog.show(fragmentManager, RewardDialog::class.java.name)
        val giftId = gift?.id
        // Marking the painting id as unlocked makes checkGiftConditions keep the icon hidden for
        // this painting from now on.
        if (giftId != null) {
            TipCounter.markGpidUnlocked(giftId)
        }
    }


    private fun setGiftVisible(isVisible: Boolean) {
        this.giftVisible = isVisible
        // use margin-right percent
        if (isVisible) {
            // The right margin centres the icon at the point giftShowRate percent along the
            // progress bar. Example: a 1000 px screen, left and right margins of 40 and 60, a rate
            // of 60 and a 50 px icon give (1000 - 40 - 60) * 0.4 + 60 - 25 = 395 px.
            val percent = AnimationConfig.giftShowRate / 100f
            val unitSize = ResourceUtils.getDimen(R.dimen.paint_bottom_gift_width)
            val minMarginLeft = ResourceUtils.getDimen(R.dimen.paint_bottom_progress_bar_margin_left)
            val minMarginRight = ResourceUtils.getDimen(R.dimen.paint_bottom_progress_bar_margin_right)

            val rightMargin = ((DensityUtils.getScreenWidth()
                    - minMarginLeft
                    - minMarginRight
                    ) * (1 - percent) + minMarginRight) - unitSize / 2

            val lp = giftView?.getLayoutParams()
            // The margin is applied only when the layout params support margins. Otherwise only
            // the visibility changes.
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.rightMargin = rightMargin.toInt()
                giftView?.requestLayout()
            }
        }
        giftView?.setVisible(isVisible)
    }

    //</editor-fold>
    //----------------------------------------
    // 广告组件的回调。
    //----------------------------------------
    override fun onRewardReady() {
    }

    override fun onRewardStart() {
        // Three hints are granted, and the reward reported, as soon as the ad starts playing.
        tipsHandler.rewardHints(3)
        AppEvents.reportPropReward("ngift")
    }

    override fun onRewardEnd() {
        // A new ad is loaded after playback only when none is ready, so a later claim can show
        // one.
        if (giftPresenter?.isRewardReady() == false) {
            giftPresenter!!.loadAd()
        }
    }

    override fun onRewardEarned() {
    }

    override fun onRetryExhausted() {
    }

    //----------------------------------------
    // 控制出现开启游戏礼物逻辑
    //----------------------------------------
    fun onGiftReset() {
    }

    /**
     * A null tip clears the stored tip but leaves the icon's visibility as it was.
     */
    fun setCurrentTip(tip: FillManager?) {
        // 显示开启游戏礼物
        currentTip = tip
        if (tip == null) {
            return
        }

        val paintingId = tip.getPaintingId()
        if (paintingId != null) {
            checkGiftConditions(paintingId, tip.getTotalCount())
        }
    }

    // 当 gift 新数据更新时，判断能否显示开启游戏礼物
    private fun checkGiftConditions(gpid: String, fillPixelCount: Int) {
        val gpidUnlocked = TipCounter.isGpidUnlocked(gpid)
        val percent = PercentStore.getPercent(gpid)
        val totalLevel = GalleryState.totalLevel()

        // Any one of these conditions hides the icon: the painting is already unlocked, its stored
        // percent has reached giftShowRate, the total level is at most giftShowFirstPics, the
        // feature switch is not 1, or the painting has fewer than giftShowRegion fill pixels.
        if (gpidUnlocked
            || percent >= AnimationConfig.giftShowRate
            || totalLevel <= AnimationConfig.giftShowFirstPics
            || AnimationConfig.giftShowOpen != 1
            || fillPixelCount < AnimationConfig.giftShowRegion
        ) {
            setGiftVisible(false)
        } else {
            setGiftVisible(true)
        }
    }

    //----------------------------------------
    // 控制开启游戏礼物悬浮图标逻辑
    //----------------------------------------
    fun showGiftIfReady() {
        if (!giftVisible) {
            return
        }

        val tip = currentTip
        // The dialog opens only when progress reaches giftShowRate. Opening it hides the icon, so
        // repeated calls do not stack dialogs.
        if (tip != null && shouldShowGift(tip.getProgress())) {
            showGiftDialog()
        }
    }

    fun onExitForeground() {
    }

    fun onEnterForeground() {
    }

    fun onGiftVisibilityChanged(visible: Boolean) {
    }

    fun onDestroyGift() {
        giftPresenter?.stopListening()
    }

    fun startGiftPresenter() {
    }

    fun onGiftPaused() {
    }
}
