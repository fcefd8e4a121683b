/*
 * Sends paint-screen analytics events to AnalysisSdk, either as a Bundle of picture id and metrics
 * or as a bare named event. Several methods read running counters from GalleryState or the install
 * age from AppRuntime, and emit only at set milestone counts, so most calls log nothing. The
 * second-day cumulative events are deduplicated by boolean flags stored through UsageRecorder, and
 * each flag is written before its event is sent. Every method sits on the companion object, so
 * callers need no instance.
 */
package com.alsalix.joypainting.paint

import android.os.Bundle
import app.runtime.AppRuntime
import com.alsalix.analysis.AnalysisSdk
import com.alsalix.joypainting.beans.PaintBean
import app.analytics3.AppEvents
import app.gift.GalleryState
import app.paint3.UsageRecorder

abstract class PaintEventTracker {
    companion object tracker {

        /**
         * Only region counts 1 and 2 send an event, and the count picks the event name. A count of
         * 0 or anything above 2 sends nothing.
         */
        fun logRegionComplete(id: String) {
            val day = GalleryState.regionCompleteCount()
            if (day > 2) return
            Bundle().apply {
                putString("id", id)
                if (day == 1) {
                    AnalysisSdk.logEvent("pic_1_region_complete", this)
                } else if (day == 2) {
                    AnalysisSdk.logEvent("pic_2_region_complete", this)
                }
            }
        }

        /**
         * Uses the same milestone pattern for completed-picture counts 1 to 4. Any other count
         * logs nothing.
         */
        fun logPictureComplete(id: String) {
            val pictureNum = GalleryState.completedCount()
            if (pictureNum > 4) return
            Bundle().apply {
                putString("id", id)
                when (pictureNum) {
                    1 -> {
                        AnalysisSdk.logEvent("pic_1_complete", this)
                    }

                    2 -> {
                        AnalysisSdk.logEvent("pic_2_complete", this)
                    }

                    3 -> {
                        AnalysisSdk.logEvent("pic_3_complete", this)
                    }

                    4 -> {
                        AnalysisSdk.logEvent("pic_4_complete", this)
                    }
                }
            }
        }

        /**
         * Reads the click counter once for the cut-off and again to pick the event name. Only
         * counts 1 to 4 produce an event.
         */
        fun logLifecycleClick(id: String) {
            if (GalleryState.lifecycleClickCount() > 4) return
            Bundle().apply {
                putString("id", id)
                when (GalleryState.lifecycleClickCount()) {
                    1 -> AnalysisSdk.logEvent("pic_1_lifecycle_click", this)
                    2 -> AnalysisSdk.logEvent("pic_2_lifecycle_click", this)
                    3 -> AnalysisSdk.logEvent("pic_3_lifecycle_click", this)
                    4 -> AnalysisSdk.logEvent("pic_4_lifecycle_click", this)
                }
            }
        }

        /**
         * Always logs pic_complete first. Then it uses the completed count and the milliseconds
         * since install to choose the first-day, second-day and 72-hour milestone events.
         */
        fun logPictureFinish(id: String, allTime: Long) {
            Bundle().apply {
                putString("id", id)
                putLong("all_time", allTime)
                putInt("pic_num", GalleryState.pictureCount())
                AnalysisSdk.logEvent("pic_complete", this)
            }
            val num = GalleryState.completedCount()
            val time = AppRuntime.installState.getInstallDuration()
            // 86,400,000 ms is 24 hours. Within that time only the exact counts 3, 4, 5, 7 and 10
            // fire, so a count of 6 sends nothing here.
            if (time <= 86_400_000) {
                when (num) {
                    3 -> {
                        AnalysisSdk.logSimpleEvent("firstday_finish_3pic")
                    }

                    4 -> {
                        AnalysisSdk.logSimpleEvent("firstday_finish_4pic")
                    }

                    5 -> {
                        AnalysisSdk.logSimpleEvent("firstday_finish_5pic")
                    }

                    7 -> {
                        AnalysisSdk.logSimpleEvent("firstday_finish_7pic")
                    }

                    10 -> {
                        AnalysisSdk.logSimpleEvent("firstday_finish_10pic")
                    }
                }
            } else if (time in 86_400_000..<172_800_000) {
                if (num >= 5) {
                    // The stored flag means each second-day event fires at most once, even though
                    // the count keeps rising on later calls.
                    if (UsageRecorder.getBoolean("secday_cumulate_finish_5pic", false).not()) {
                        UsageRecorder.putBoolean("secday_cumulate_finish_5pic", true)
                        AnalysisSdk.logSimpleEvent("secday_cumulate_finish_5pic")
                    }
                }
                if (num >= 7) {
                    if (UsageRecorder.getBoolean("secday_cumulate_finish_7pic", false).not()) {
                        UsageRecorder.putBoolean("secday_cumulate_finish_7pic", true)
                        AnalysisSdk.logSimpleEvent("secday_cumulate_finish_7pic")
                    }
                }

            }
            // This check is independent of the day branches. 259,200,000 ms is 72 hours, so a
            // count of exactly 8 at 30 hours logs this event as well as any second-day events.
            if (num == 8) {
                if (time <= 259_200_000) {
                    AnalysisSdk.logSimpleEvent("72h_complete_8pic")
                }
            }
        }

        fun logColoringPage(paintBean: PaintBean, originId: Int, i: Int, category: String?) {
            val id: String? = paintBean.id
            // Nothing is logged without a picture id. Null category values are sent as empty
            // strings.
            if (id != null) {
                Bundle().apply {
                    putString("id", id)
                    putString("origin", AppEvents.getOriginName(originId))
                    putInt("position", i)
                    putString("category", category ?: "")
                    putString("all_category", paintBean.subs_category_name ?: "")
                    putInt("pic_num", GalleryState.pictureCount())
                    AnalysisSdk.logEvent("pic_coloring_page", this)
                }
            }
        }

        fun logColorDuration(
            id: String,
            totalTime: Long,
            defeatNum: Int,
            oldProgress: Int,
            newProgress: Int,
            allTime: Long
        ) {
            // Skips pictures already marked completed and calls with no progress. progress_diff is
            // the gain made in this session, e.g. 40 - 25 = 15.
            if (!GalleryState.isCompleted(id) && newProgress > 0) {
                Bundle().apply {
                    putString("id", id)
                    putInt("hint_consumed", defeatNum)
                    putInt("progress", newProgress)
                    putInt("progress_diff", newProgress - oldProgress)
                    putLong("color_time", totalTime)
                    putLong("all_time", 0)
                    AnalysisSdk.logEvent("color_duration", this)
                }
            }
        }

        fun logNetworkStatus() {
            Bundle().apply {
                putInt("network", AppEvents.networkType())
                AnalysisSdk.logEvent("paint_network_status", this)
            }
        }

        fun logGalleryLoading(id: String, time: Long) {
            Bundle().apply {
                putString("id", id)
                putLong("time", time)
                AnalysisSdk.logEvent("gallery_photo_loading", this)
            }
        }

        /**
         * A null id or reason is sent as an empty string, and the current network type is
         * attached.
         */
        fun logEnterFail(id: String?, reason: String?) {
            Bundle().apply {
                putString("id", id ?: "")
                putString("reason", reason ?: "")
                putInt("network", AppEvents.networkType())
                AnalysisSdk.logEvent("paint_enter_fail", this)
            }
        }

        fun logFirstOpenLoading(downloadTime: Long, unzipTime: Long, parseTime: Long, allTime: Long) {
            // Both download and unzip times must be positive, so loads that skipped those steps
            // are not reported. Parse time may be zero.
            if (downloadTime > 0 && unzipTime > 0) {
                Bundle().apply {
                    putLong("download_time", downloadTime)
                    putLong("unzip_time", unzipTime)
                    putLong("parse_time", parseTime)
                    putLong("all_time", allTime)
                    AnalysisSdk.logEvent("pic_first_open_loading", this)
                }
            }
        }

        fun logFirstDayUse() {
            // Only installs up to 24 hours old are considered, and only the exact prop-use counts
            // 2, 3 and 6 send an event.
            if (AppRuntime.installState.getInstallDuration() > 86_400_000) {
                return
            }
            when (GalleryState.propUseCount()) {
                2 -> {
                    AnalysisSdk.logSimpleEvent("firstday_use_2prop")
                }

                3 -> {
                    AnalysisSdk.logSimpleEvent("firstday_use_3prop")
                }

                6 -> {
                    AnalysisSdk.logSimpleEvent("firstday_use_6prop")
                }
            }
        }

        fun logLevelLoading() {
            AnalysisSdk.logSimpleEvent("pic_level_loading")
        }
    }
}
