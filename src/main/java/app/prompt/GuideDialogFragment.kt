/*
 * Shows a rating dialog whose star list reports either a top rating or a lower score. Each result
 * is acted on after a short delay through a main-thread Handler. A top rating dismisses the dialog
 * and requests an in-app review through ReviewPrompt. A lower score opens ReviewPrompt's score
 * dialog only when scoringGuideLess is 2. The later button only dismisses the dialog and reports
 * that choice.
 */
package app.prompt

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.analytics3.AppEvents
import app.binding.GuideBinding
import app.remoteconfig.AnimationConfig
import app.dialog.BaseDialogFragment
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate

/**
 * 评分选择弹窗 dialog
 */
class GuideDialogFragment : BaseDialogFragment(R.layout.fragment_guide) {
    private var handler: Handler? = null
    /**
     * Re-read from config each time a view is created. Only a value of 2 enables the follow-up
     * score dialog.
     */
    private var guideEnabled = true
    private val bindingDelegate = ViewBindingDelegate<GuideBinding>(true, GuideBindingFactory::createBinding)
    private val binding: GuideBinding by bindingDelegate

    override fun onDestroyView() {
        super.onDestroyView()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initGuideMode()
        initViews()
    }

    private fun initGuideMode() {
        guideEnabled = AnimationConfig.scoringGuideLess == 2
    }

    private fun initViews() {
        // A new handler is made for each view, because onDestroyView sets the previous one to
        // null.
        handler = Handler(Looper.getMainLooper())
        val recyclerView = binding.recyclerView
        recyclerView.setOnGuideStarMaxListener {
            // Both star callbacks wait 600 ms before dismissing. They post on the fragment's
            // handler, whose pending callbacks are cleared in onDestroyView.
            handler?.postDelayed(
                {
                    dismissGuide()
                },
                600
            )
            // The top-score event is reported at once with 5 and 0, while the dismissal waits.
            AppEvents.reportScoreGuideFeedback(5, 0)
        }
        recyclerView.setOnGuideFeedBackListener { score ->
            handler?.postDelayed(
                {
                    dismissAfterFeedback(score)
                },
                600
            )
        }
        binding.laterButton.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(it: View) {
        dismiss()
        AppEvents.reportScoreGuideLater()
    }

    private fun dismissGuide() {
        dismiss()
        // The review request uses the current activity from AppGlobals, so it still works after
        // this dialog is dismissed.
        ReviewPrompt.requestReview()
    }

    private fun dismissAfterFeedback(score: Int) {
        // When the mode is off, the score is dropped and the dialog just closes.
        if (guideEnabled) {
            ReviewPrompt.showScoreDialog(score)
        }
        dismiss()
    }

    internal object GuideBindingFactory {
        fun createBinding(fragment: Fragment): GuideBinding {
            val view = fragment.requireView()
            return GuideBinding.bind(view)
        }
    }
}
