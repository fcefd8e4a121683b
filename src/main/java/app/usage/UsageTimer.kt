/*
 * Tracks foreground time by adding each foreground span to a running total in UsageRecorder, and
 * reports open-timing and active-time events through AppEvents. onForeground starts a span and
 * schedules a check that repeats every two minutes on MainHandler. onBackground commits the span,
 * runs one last check without rescheduling and removes the pending task. Checks stop once the
 * install is over a day old or the 30-minute flag is set.
 */
package app.usage

import app.analytics3.AppEvents
import util.MainHandler
import app.runtime.AppRuntime
import app.paint3.UsageRecorder
import app.ui.toReportTime
import kotlin.math.abs

/**
 * 用户使用时长统计
 */
class UsageTimer {
    /**
     * Zero means unset; reportUsage replaces a zero or negative value with the current time.
     */
    var lastActive: Long = 0
    var firstTime: Long = 0
    // UI可见时开始时间
    var foregroundStart = 0L
    // 检查任务: 每2分钟检查1次, 目前只用来做首日30分钟事件
    val tickTask = Runnable { scheduleCheck() }

    fun onResume() {
    }

    fun onPause() {
    }

    fun onStop() {

    }

    fun onBackground() {
        commitForeground()
        scheduleCheck(schedule = false)
        MainHandler.removeCallbacks(tickTask)
    }

    fun onForeground() {
        // Commits any span still open before starting a new one, so time from a foreground period
        // without a matching onBackground is kept.
        commitForeground()
        foregroundStart = System.currentTimeMillis()
        scheduleCheck()
        AppEvents.reportRetention()
    }

    fun flush() {
        reportUsage()
        AppEvents.reportLibraryPageShow()
    }

    fun resetTimes() {
        lastActive = System.currentTimeMillis()
        firstTime = System.currentTimeMillis()
    }

    fun reportUsage() {
        if (firstTime <= 0) firstTime = System.currentTimeMillis()
        if (lastActive <= 0) lastActive = System.currentTimeMillis()
        val beginTime = AppRuntime.installState
        // a1 is first time to install-state start, b is now minus first time, c is now minus
        // start. Example: start 1000, first 4000, now 10000 gives a1 3000, b 6000, c 9000.
        val a1 = abs(firstTime - beginTime.getStartTime())
        val currentTime = System.currentTimeMillis()
        val b = abs(currentTime - firstTime)
        val c = abs(currentTime - beginTime.getStartTime())
        if (beginTime.isNewSession()) { // 只在1.启动首次页面上报
            val returnTime = abs(currentTime - lastActive)
            AppEvents.reportFirstOpenTime(
                toReportTime(a1),
                toReportTime(returnTime),
                toReportTime(b), toReportTime(c)
            )
        }
        AppEvents.reportOpenLoading(
            toReportTime(a1),
            toReportTime(b),
            toReportTime(c)
        )
    }

    /**
     * 首日30分钟事件检查, 超过首日直接返回
     */
    fun scheduleCheck(schedule: Boolean = true) {
        // 86400000 ms is 24 hours measured from install.
        if (AppRuntime.installState.getInstallDuration() > 86400000L) {
            return
        }
        // 30分钟事件只上报1次.
        if (UsageRecorder.getBoolean("firstday_time_30min", false)) {
            return
        }
        // The open span is counted without being committed. Example: 20 minutes stored plus 5
        // minutes in the current span reports 25 minutes.
        var startedTime = if (foregroundStart > 0) {
            abs(System.currentTimeMillis() - foregroundStart)
        } else {
            0L
        }
        val totalTime = UsageRecorder.getUsingAppTime() + startedTime
        AppEvents.reportActiveTime(totalTime)

        // 首日可以上报则遍历, 在tickTask回调里进行检查
        MainHandler.removeCallbacks(tickTask)
        if (schedule) {
            // 2 * 60000 ms is a two-minute delay before the next check.
            MainHandler.postDelayed(2, tickTask, 2 * 60000L)
        }
    }

    fun commitForeground() {
        if (foregroundStart > 0) {
            var startedTime = abs(System.currentTimeMillis() - foregroundStart)
            // Resetting the start to 0 makes a second call add nothing until onForeground sets a
            // new start.
            foregroundStart = 0L
            UsageRecorder.setUsingAppTime(UsageRecorder.getUsingAppTime() + startedTime)
        }
    }
}
