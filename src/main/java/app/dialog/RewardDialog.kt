package app.dialog

import android.os.Bundle
import android.view.View
import app.binding.TipsDialogBinding
import com.bribevel.joypaintingcolorbynumbers.R

/**
 * "Out of hints": offers a rewarded video for a free hint. Watch hands over to the opener's
 * listener and closes; the close button only closes.
 */
class RewardDialog : BaseDialogFragment(R.layout.ad_rewards_dialog) {
    private var onWatchAd: (() -> Unit)? = null

    fun setOnWatchAdListener(listener: () -> Unit) {
        onWatchAd = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = TipsDialogBinding.bind(view)
        binding.watch.setOnClickListener {
            onWatchAd?.invoke()
            dismissAllowingStateLoss()
        }
        binding.close.setOnClickListener { dismissAllowingStateLoss() }
    }
}
