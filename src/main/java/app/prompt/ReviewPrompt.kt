/*
 * Handles the rating outcomes: a score dialog carrying the chosen score, the in-app review flow
 * from the Play Core library, and a store-page fallback opened with an ACTION_VIEW intent.
 * requestReview asks the ReviewManager for review info. On success it launches the flow and
 * reports the guide as shown. An unsuccessful task, an exception or a failed launch opens the
 * store page instead. Each entry point returns without effect when AppGlobals has no current
 * activity.
 */
package app.prompt

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.analytics3.AppEvents
import app.globals.AppGlobals
import app.runtime.AppRuntime
import app.score.ScoreDialog
import app.ui.startActivitySafely
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task as e

abstract class ReviewPrompt {
    companion object {
        fun showScoreDialog(score: Int) {
            val activity = AppGlobals.getActivity() ?: return

            val dialog = ScoreDialog()
            val args = Bundle()
            // The score is passed in the fragment arguments, which are kept when the dialog is
            // recreated.
            args.putInt("score", score)
            dialog.arguments = args
            dialog.show(activity.supportFragmentManager, ScoreDialog::class.java.simpleName)
        }

        fun openStorePage() {
            val activity = AppGlobals.getActivity() ?: return

            // 无法使用 ReviewManager 时调转到商店显示评价。
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${AppRuntime.appInfo.pkName}"))
            activity.startActivitySafely(intent)
        }

        fun onReviewDone() {
        }

        fun requestReview() {
            val activity = AppGlobals.getActivity() ?: return

            val manager: ReviewManager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            // The completion callback runs later, and the activity captured here is the one used
            // to launch the flow.
            request.addOnCompleteListener { task -> handleReviewFlow(manager, activity, task) }
        }

        private fun handleReviewFlow(
            manager: ReviewManager,
            activity: AppCompatActivity,
            it: e<ReviewInfo>
        ) {
            try {
                // The result is read only after a successful task, because reading it from a
                // failed task throws.
                if (it.isSuccessful) {
                    val reviewInfo = it.result

                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener { onReviewSuccess(it) }
                    flow.addOnFailureListener { onReviewFailure(it) }

                    // Reported as shown once the launch is requested. The launch outcome arrives
                    // later through the listeners above.
                    AppEvents.reportScoreGuideShow(true)
                } else {
                    openStorePage()
                    AppEvents.reportScoreGuideShow(false)
                }
            } catch (e: Exception) {
                openStorePage()
                AppEvents.reportScoreGuideShow(false)
            }
        }

        private fun onReviewSuccess(it: e<Void>) {
            onReviewDone()
        }

        private fun onReviewFailure(e: Exception) {
            // A failed launch also falls back to the store page, with no further event reported.
            openStorePage()
        }
    }
}
