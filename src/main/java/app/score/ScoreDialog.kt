package app.score

import android.os.Bundle
import android.view.View
import app.analytics3.AppEvents
import app.binding.FeedbackBinding
import app.dialog.BaseDialogFragment
import com.alsalix.extention.ViewBindingDelegate
import com.bribevel.joypaintingcolorbynumbers.R

/**
 * The feedback screen: the user ticks one or more reasons and submits. Opened by the rating prompt
 * after a lower score (argument "score").
 * Submitting reports the score and the chosen reasons (bit i set for reason i) and closes; there is
 * no other place to send them.
 */
class ScoreDialog : BaseDialogFragment(R.layout.fragment_feedback) {
    private val binding: FeedbackBinding by ViewBindingDelegate(true) { fragment ->
        FeedbackBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener { dismiss() }
        // Submitting needs at least one reason.
        binding.submit.isEnabled = false
        binding.recyclerView.setCheckSubmitStatusListener {
            binding.submit.isEnabled = chosenReasons() != 0
        }
        binding.submit.setOnClickListener {
            AppEvents.reportScoreGuideFeedback(arguments?.getInt("score") ?: 0, chosenReasons())
            dismiss()
        }
    }

    private fun chosenReasons(): Int {
        var mask = 0
        binding.recyclerView.getList()?.forEachIndexed { index, item ->
            if (item.isChecked) mask = mask or (1 shl index)
        }
        return mask
    }
}
