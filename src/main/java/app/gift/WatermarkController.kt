/*
 * Connects the remove-watermark dialog to a rewarded ad for the removewatermark scene. The
 * dialog's confirm action either shows an ad that is ready, or shows a toast and asks for a new
 * load. The removal callback fires when the reward starts, and a fresh ad is loaded when it ends.
 * startListening and onAdClosed bracket the presenter's listening. setOnRemovedListener must be
 * called before a reward starts, or the reward removes nothing.
 */
package app.gift

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ads.AdAnalytics
import app.ads.RewardAdController
import app.analytics3.AppEvents
import app.ui.getParentFragmentManagerOrNull
import com.bribevel.joypaintingcolorbynumbers.R
import util.ToastUtil

class WatermarkController : RewardAdController.RewardAdListener {

    private val presenter = RewardAdController().apply {
        setScene("removewatermark")
        setListener(this@WatermarkController)
    }

    private var onRemovedAction: (() -> Unit)? = null

    fun setOnRemovedListener(method: () -> Unit) {
        onRemovedAction = method
    }

    fun startListening() {
        presenter.startListening()
        loadAdIfNeeded()
    }

    fun onAdClosed() {
        presenter.stopListening()
    }

    fun loadAdIfNeeded() {
        if (!presenter.isRewardReady()) {
            presenter.loadAd()
        }
    }

    fun showWatermarkDialog(fragment: Fragment) {
        val dialog = RemoveWatermarkDialog()
        dialog.arguments = Bundle().apply { putInt("flag", 0) }
        dialog.setOnConfirm {
            // The trigger is logged either way: false when no ad was ready, and true when one was
            // shown.
            if (!presenter.isRewardReady()) {
                ToastUtil.show(R.string.ads_not_ready)
                presenter.loadAd()
                AdAnalytics.events.logRewardedTrigger(presenter.getScene(), false)
            } else {
                presenter.showAd()
                AdAnalytics.events.logRewardedTrigger(presenter.getScene(), true)
                AppEvents.reportPropReward("removewatermark")
                AnalyticsTracker.logWatermarkDialogWatch()
            }
        }
        // Without a parent fragment manager the dialog is not shown, and nothing happens.
        fragment.getParentFragmentManagerOrNull()?.let {
            dialog.show(it, RemoveWatermarkDialog::class.java.name)
        }
    }

    override fun onRewardReady() {}

    override fun onRetryExhausted() {}

    override fun onRewardStart() {
        onRemovedAction?.invoke()
        AppEvents.reportPropUse("removewatermark")
    }

    override fun onRewardEnd() {
        if (!presenter.isRewardReady()) {
            presenter.loadAd()
        }
    }

    override fun onRewardEarned() {}
}
