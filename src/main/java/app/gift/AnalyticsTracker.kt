/*
 * Sends usage events to AnalysisSdk, each either a bare name or a Bundle with the origin name and
 * picture id. Saves and shares also try a first-day share event, and a finished replay tries a
 * first-day watch event; each of these is sent only while its stored flag is unset.
 * startReplayTimer must run before logReplayProgress, because both use startTime and
 * replayReported.
 */
package app.gift

import android.os.Bundle
import app.analytics3.AppEvents
import app.paint3.UsageRecorder
import app.runtime.AppRuntime
import com.alsalix.analysis.AnalysisSdk
import kotlin.math.abs
import kotlin.math.min

object AnalyticsTracker {

    private var startTime = 0L
    private var replayReported = false

    fun logTapWatermarkIcon() {
        AnalysisSdk.logEvent("tap_watermark_icon")
    }

    fun logEndRestart(origin: Int, id: String) {
        val originName = AppEvents.getOriginName(origin)
        AnalysisSdk.logEventWithParams("end_restart", Bundle().apply {
            putString("origin", originName)
            putString("id", id)
        })
    }

    fun logEndSave(origin: Int, id: String, isVideo: Boolean) {
        val originName = AppEvents.getOriginName(origin)
        AnalysisSdk.logEventWithParams("end_save", Bundle().apply {
            putString("origin", originName)
            putString("id", id)
            // Output is 2 for a video save and 1 for anything else.
            putInt("output", if (isVideo) 2 else 1)
        })
        logFirstDayShare()
    }

    fun logEndShare(origin: Int, id: String) {
        val originName = AppEvents.getOriginName(origin)
        AnalysisSdk.logEventWithParams("end_share", Bundle().apply {
            putString("origin", originName)
            putString("id", id)
        })
        logFirstDayShare()
    }

    fun logWatermarkDialogWatch() {
        AnalysisSdk.logEvent("watermark_dialog_watch")
    }

    fun logFirstDayWatch() {
        // 86,400,000 is 24 × 60 × 60 × 1000, one day in milliseconds; after that the event is
        // never sent.
        if (AppRuntime.installState.getInstallDuration() > 86_400_000L) {
            return
        }
        val key = "firstday_watch_1animation"
        // The stored flag makes this one-shot: once it is set, later calls return here.
        if (UsageRecorder.getBoolean(key, false)) return
        UsageRecorder.putBoolean(key, true)
        AnalysisSdk.logEvent(key)
    }

    fun startReplayTimer() {
        startTime = System.currentTimeMillis()
        replayReported = false
    }

    fun logReplayProgress(progress: Int) {
        // Elapsed time is made non-negative and capped at 5000, so a 3700 ms replay reports time
        // 3. Without startReplayTimer, startTime is 0, so time reads 5.
        val duration = min(abs(System.currentTimeMillis() - startTime), 5000L)
        if (!replayReported && duration > 1500) {
            replayReported = true
            AnalysisSdk.logEventWithParams("replay_animation_show", Bundle().apply {
                putInt("time", (duration / 1000).toInt())
                putInt("progress", progress)
            })
        }
        // Each call at 100 or more reaches logFirstDayWatch, which drops repeats itself.
        if (progress >= 100) {
            logFirstDayWatch()
        }
    }

    fun logFirstDayShare() {
        if (AppRuntime.installState.getInstallDuration() > 86_400_000L) {
            return
        }
        val key = "firstday_1pic_share"
        if (UsageRecorder.getBoolean(key, false)) return
        UsageRecorder.putBoolean(key, true)
        AnalysisSdk.logEvent(key)
    }

}
