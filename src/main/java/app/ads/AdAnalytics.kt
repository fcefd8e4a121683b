/*
 * Turns ad lifecycle events into analytics events sent through AnalysisSdk, using one shared
 * AdEventReporter instance. Most methods put the scene into a Bundle under "origin" and send
 * nothing when the scene is null. Revenue reports also feed logRevenueTier, which adds small
 * amounts to a total kept in AdPrefs and sends a tier event once that total passes a threshold.
 * The show methods also read stored show counters and the time since install to send milestone
 * events for the first and second day. Callers must increment the counters before calling these
 * methods, as the interstitial listener does.
 */
package app.ads

import android.os.Bundle
import android.text.format.DateUtils
import app.runtime.AppRuntime
import com.alsalix.analysis.AnalysisSdk

/**
 * 说明: 广告业务域的数据打点上报处理实现
 */
abstract class AdAnalytics {

    companion object {
        /**
         * 广告数据打点
         */
        @JvmField
        val events = AdEventReporter()
    }

    /**
     * Holds no state of its own; every counter and running total it reads or writes lives in
     * AdPrefs.
     */
    class AdEventReporter {

        /**
         * 上报广告收益
         *
         * <br/>上报字段说明:
         * 1)、revenue | 收益金额
         * 2)、network | 广告平台
         */
        fun logAdRevenue(extras: Bundle?, scene: String) {
            // When extras is null, nothing is reported and the revenue total is left unchanged.
            if (extras != null) {
                // A missing "Revenue" key gives 0.0, so a zero-value event is still sent and the
                // running total does not change.
                val revenue = extras.getDouble("Revenue", 0.0)
                val network = extras.getString("NetworkName")
                val params = Bundle()
                params.putDouble("value", revenue)
                params.putString("currency", "USD")
                // A missing network name is sent as an empty string rather than being left out.
                params.putString("channel", network ?: "")
                params.putString("sort", scene)
                // After the per-impression event, the same revenue is added to the running total
                // so that tier events can be sent.
                AnalysisSdk.instance.logEvent("ad_revenue", params)
                // 上报 TROAS
                logRevenueTier(revenue)
            }
        }

        /**
         * 插屏广告点击上报
         */
        fun logInterstitialClick(scene: String?) {
            // A null scene drops the click report completely.
            if (scene != null) {
                val params = Bundle()
                params.putString("origin", scene)
                AnalysisSdk.instance.logEvent("ad_Interstitial_click", params)
            }
        }

        /**
         * 插屏广告展示结束上报,上报信息包括广告的展示场景、展示时长、所属平台
         */
        fun logInterstitialEnd(scene: String?, duration: Long, network: String?) {
            if (scene != null) {
                val params = Bundle()
                params.putString("origin", scene)
                params.putLong("duration", duration)
                // As with revenue, a null network becomes an empty string, so the key is always
                // present.
                params.putString("ad_network", network ?: "")
                AnalysisSdk.instance.logEvent("ad_Interstitial_end", params)
            }
        }

        /**
         * 插屏广告加载上报
         */
        fun logInterstitialLoad(status: Boolean) {
            val params = Bundle()
            // The load result is sent as the text "true" or "false", not as a boolean value.
            params.putString("status", if (status) "true" else "false")
            AnalysisSdk.instance.logEvent("ad_Interstitial_load", params)
        }

        /**
         * 插屏广告展示上报.
         */
        fun logInterstitialShow(scene: String?) {
            // 插屏广告展示场景
            if (scene != null) {
                val params = Bundle()
                params.putString("origin", scene)
                AnalysisSdk.instance.logEvent("ad_Interstitial_show", params)
            }
            // 统计粒度到展示的插屏广告个数
            val sinceInstall = AppRuntime.installState.getInstallDuration()
            // The count milestones run even when scene is null. They apply only up to one full day
            // after install (DAY_IN_MILLIS, 86,400,000 ms), inclusive.
            if (sinceInstall <= DateUtils.DAY_IN_MILLIS) {
                // The counts must match exactly, so a count of 4 or anything above 5 sends
                // nothing. If the counter rises by one per show, each milestone is sent once.
                when (AdPrefs.getInterAdCount()) {
                    1 -> AnalysisSdk.instance.logSimpleEvent("firstday_watch_1interstitial")
                    2 -> AnalysisSdk.instance.logSimpleEvent("firstday_watch_2interstitial")
                    3 -> AnalysisSdk.instance.logSimpleEvent("firstday_watch_3interstitial")
                    5 -> AnalysisSdk.instance.logSimpleEvent("firstday_watch_5interstitial")
                }
            }
        }

        /**
         * 插屏广告触发上报.
         */
        fun logInterstitialTrigger(scene: String?, isTriggered: Boolean) {
            if (scene != null) {
                val params = Bundle()
                // A triggered show is sent as "yes" and a non-triggered one as "none".
                params.putString("status", if (isTriggered) "yes" else "none")
                params.putString("origin", scene)
                AnalysisSdk.instance.logEvent("ad_Interstitial_trigger", params)
            }
        }

        /**
         * 激励广告点击上报.
         */
        fun logRewardedClick(scene: String?) {
            if (scene != null) {
                val params = Bundle()
                params.putString("origin", scene)
                AnalysisSdk.instance.logEvent("ad_rewardedVideo_click", params)
            }
        }

        /**
         * 激励广告曝光上报.
         */
        fun logRewardedExpose(scene: String?) {
            if (scene != null) {
                val params = Bundle()
                params.putString("origin", scene)
                AnalysisSdk.instance.logEvent("ad_rewardedVideo_expose", params)
            }
        }

        /**
         * 激励广告预加载上报.
         */
        fun logRewardedPreloading(force: Boolean) {
            val params = Bundle()
            // The force flag is sent as the text "true" or "false" under "status".
            params.putString("status", if (force) "true" else "false")
            AnalysisSdk.instance.logEvent("ad_rewardedVideo_preloading", params)
        }

        /**
         * 激励广告发放奖励上报.
         */
        fun logRewardedRewarded(scene: String?) {
            if (scene != null) {
                val params = Bundle()
                params.putString("origin", scene)
                AnalysisSdk.instance.logEvent("ad_rewardedVideo_rewarded", params)
            }
        }

        /**
         * 激励广告展示上报
         */
        fun logRewardedShow(scene: String?) {
            // 激励广告展示场景
            if (scene != null) {
                val params = Bundle()
                params.putString("origin", scene)
                AnalysisSdk.instance.logEvent("ad_rewardedVideo_show", params)
            }

            // 激励广告展示个数分布
            val rewardCount = AdPrefs.getRewardDisplayTime()
            val sinceInstall = AppRuntime.installState.getInstallDuration()
            // The first-day window sends an event only on the exact counts 1, 3 and 5.
            if (sinceInstall <= DateUtils.DAY_IN_MILLIS) {
                when (rewardCount) {
                    1 -> AnalysisSdk.instance.logSimpleEvent("firstday_watch_1video")
                    3 -> AnalysisSdk.instance.logSimpleEvent("firstday_watch_3video")
                    5 -> AnalysisSdk.instance.logSimpleEvent("firstday_watch_5video")
                }
            } else if (sinceInstall <= DateUtils.DAY_IN_MILLIS * 2) {
                // In the second day, meaning more than one and up to two days after install, the
                // checks use >= rather than exact matches. At a count of 7, for example, both the
                // 4 and 6 events are sent on every rewarded show.
                if (rewardCount >= 4) {
                    AnalysisSdk.instance.logSimpleEvent("secday_cumulate_watch_4video")
                }
                if (rewardCount >= 6) {
                    AnalysisSdk.instance.logSimpleEvent("secday_cumulate_watch_6video")
                }
            }
        }

        /**
         * 激励广告触发上报.
         */
        fun logRewardedTrigger(scene: String?, isTriggered: Boolean) {
            // 激励广告触发场景
            if (scene != null) {
                val params = Bundle()
                params.putString("status", if (isTriggered) "yes" else "none")
                params.putString("origin", scene)
                AnalysisSdk.instance.logEvent("ad_rewardedVideo_trigger", params)
            }
        }

        /**
         * 累积广告收益, 累积值超过 0.1 / 0.05 / 0.01 时按对应档位上报并清零, 否则继续累积
         */
        fun logRevenueTier(revenue: Double) {
            // 累积广告收益
            var totalWin = AdPrefs.getTaichiTroasCache() + revenue
            // Only the highest threshold passed sends an event, and the value sent is the running
            // total. For example, a stored 0.03 plus 0.04 gives 0.07, which sends "ad_revenue_005"
            // with 0.07 and resets the total to 0. The comparisons are strict, so a total of
            // exactly 0.01 keeps adding up.
            if (totalWin > 0.1) {
                AdPrefs.setTaichiTroasCache(0.0)
                val params = Bundle()
                params.putDouble("value", totalWin)
                params.putString("currency", "USD")
                AnalysisSdk.instance.logEvent("ad_revenue_01", params)
            } else if (totalWin > 0.05) {
                AdPrefs.setTaichiTroasCache(0.0)
                val params = Bundle()
                params.putDouble("value", totalWin)
                params.putString("currency", "USD")
                AnalysisSdk.instance.logEvent("ad_revenue_005", params)
            } else if (totalWin > 0.01) {
                AdPrefs.setTaichiTroasCache(0.0)
                val params = Bundle()
                params.putDouble("value", totalWin)
                params.putString("currency", "USD")
                AnalysisSdk.instance.logEvent("ad_revenue_001", params)
            } else {
                // A total of 0.01 or less is stored for the next call. For example, 0.004 plus
                // 0.005 stores 0.009.
                AdPrefs.setTaichiTroasCache(totalWin)
            }
        }
    }

}
