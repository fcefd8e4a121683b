/*
 * Decides when to show the rating guide dialog as paintings are finished, using remote config and
 * counters kept in UsageRecorder. triggerRatePrompt first tries the one-time first prompt, which
 * stores its timestamp in firstRatePicTime. Only if that prompt does not show does it check the
 * follow-up reminder. The reminder needs that timestamp to be set and the next-guide flag to be
 * unset, and it sets the flag when it shows.
 */
package app.prompt

import androidx.fragment.app.FragmentActivity
import app.remoteconfig.AnimationConfig
import app.gift.GalleryState
import app.globals.AppGlobals
import app.paint3.UsageRecorder
import kotlin.math.abs

/**
 * 应用引导的评分弹窗
 */
abstract class RateUsPrompt {

    companion object {

        fun isRatePromptEnabled(): Boolean {
            return AnimationConfig.scoringGuideOpen == 1
        }

        fun showRateDialog() {
            val activity = AppGlobals.getActivity() ?: return

            // The flag is set before showing, which makes checkRateReminder return early on later
            // calls. The reminder path therefore shows at most once while the flag stays set.
            UsageRecorder.setNextGuideShown(true)
            GuideDialogFragment().show(
                activity.supportFragmentManager,
                GuideDialogFragment::class.java.simpleName
            )
        }

        private fun tryShowRatePrompt(way: String): Boolean {
            if (!isRatePromptEnabled()) {
                return false
            }

            // 不是首次。
            if (UsageRecorder.firstRatePicTime > 0) {
                return false
            }

            // 仅特定场景显示
            if (way != AnimationConfig.scoringGuideFirstWay) {
                return false
            }

            // With scoringGuideFirstTime set to 3, the first prompt shows once three paintings are
            // finished, but only if this call's way matches scoringGuideFirstWay.
            if (GalleryState.finishedCount() >= AnimationConfig.scoringGuideFirstTime) {
                // 首次展示弹窗
                val activity = AppGlobals.getActivity() ?: return false

                // This timestamp switches later calls to the reminder path and is the start point
                // for the day count.
                UsageRecorder.firstRatePicTime = System.currentTimeMillis()
                GuideDialogFragment().show(
                    activity.supportFragmentManager,
                    GuideDialogFragment::class.java.simpleName
                )
                return true
            }
            return false
        }

        /** The names the library and paint screens call [triggerRatePrompt] by. */
        fun track(way: String) = triggerRatePrompt(way)
        fun record(way: String) = triggerRatePrompt(way)

        fun triggerRatePrompt(way: String) {
            if (tryShowRatePrompt(way)) {
                return
            }
            checkRateReminder(way)
        }

        private fun checkRateReminder(way: String) {
            if (!isRatePromptEnabled()) {
                return
            }

            // 之前并没有显示。
            val first = UsageRecorder.firstRatePicTime
            if (first <= 0) {
                return
            }

            // 上一次有显示。
            if (UsageRecorder.isNextGuideShown()) {
                return
            }

            val total = GalleryState.finishedCount()
            if (AnimationConfig.scoringGuideNextWay == "day") {
                // 按照天数提醒
                if (total <= 0) {
                    return
                }

                // Counts whole days since the first prompt, and abs keeps the count positive if
                // the clock moved backwards. For example, 3.5 elapsed days become 3 after integer
                // division.
                val diffDays = abs(System.currentTimeMillis() - first) / (24 * 60 * 60 * 1000)
                if (diffDays >= AnimationConfig.scoringGuideNextTime) {
                    showRateDialog()
                }
            } else {
                // 按照次数提醒
                if (AnimationConfig.scoringGuideNextWay != way) {
                    return
                }

                // The threshold counts from zero finished paintings. With a first time of 3 and a
                // next time of 5, the reminder needs 8 finished paintings.
                if (total >= AnimationConfig.scoringGuideNextTime + AnimationConfig.scoringGuideFirstTime) {
                    showRateDialog()
                }
            }
        }
    }
}
