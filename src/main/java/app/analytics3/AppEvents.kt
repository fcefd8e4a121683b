/*
 * Converts app moments into named analytics events sent through AnalysisSdk.logEvent, usually with
 * a Bundle of parameters. These moments are startup timing, network state, navigation, retention
 * milestones, store and subscription actions, rating prompts, settings changes and active time.
 * Most methods just build parameters and send them. The once-only reporters (first-day daily
 * click, retention milestones, active time) compare the install duration from AppRuntime and keep
 * their "already sent" flags in UsageRecorder. networkType and getOriginName map integers to
 * reporting codes and names, and GalleryEventLogger also uses getOriginName.
 */
package app.analytics3

import android.os.Bundle
import app.storage.AppPrefs
import app.storage.TipCounter
import app.runtime.AppRuntime
import billing4.BillingController
import com.alsalix.analysis.AnalysisSdk
import app.nav.NavTab
import util.NetworkInfo
import app.paint3.UsageRecorder

object AppEvents {

    /**
     * 上报网络状态
     */
    fun reportNetworkStatus() {
        // The raw network type is not sent; networkType converts it to the reporting code first.
        val network = networkType()
        val params = Bundle()
        params.putInt("network", network)
        AnalysisSdk.logEvent("app_network_status", params)
    }

    /**
     * 上报首次冷启动耗时
     */
    fun reportFirstOpenTime(presetDuration: Long, dataFillDuration: Long, readyDuration: Long, totalDuration: Long) {
        val params = Bundle()
        params.putLong("prepare_time", presetDuration)
        params.putLong("request_time", dataFillDuration)
        params.putLong("splash_time", readyDuration)
        params.putLong("all_time", totalDuration)
        AnalysisSdk.logEvent("app_open_firsttime", params)
    }

    /**
     * 非首次冷启动耗时
     */
    fun reportOpenLoading(presetDuration: Long, readyDuration: Long, totalDuration: Long) {
        // Uses the same keys as reportFirstOpenTime but omits request_time, because this path has
        // no data-fill phase to measure.
        val params = Bundle()
        params.putLong("prepare_time", presetDuration)
        params.putLong("splash_time", readyDuration)
        params.putLong("all_time", totalDuration)
        // 上报事件
        AnalysisSdk.logEvent("app_open_loading", params)
    }

    /**
     * 上报启动加载
     */
    fun reportStartLoading() {
        AnalysisSdk.logEvent("app_start_loading")
    }

    /**
     * 获取当前网络类型，并转换为上报用的编码
     */
    fun networkType(): Int {
        // Any type not listed falls through to 5. For example, type 1 is reported as 4.
        return when (NetworkInfo.type) {
            0 -> 6
            1 -> 4
            3 -> 3
            4 -> 2
            5 -> 1
            else -> 5
        }
    }

    /**
     * 获取来源名称
     */
    fun getOriginName(origin: Int): String = when (origin) {
        // Any origin outside 0..4, including negatives, yields "unknown", so callers never get a
        // null name.
        0 -> "library"
        1 -> "daily"
        2 -> "explore"
        3 -> "collection"
        4 -> "myworks"
        else -> "unknown"
    }

    /**
     * 上报首日点击每日更新一张事件
     */
    fun reportFirstDayDaily() {
        // 24 * 3600_000L is 86,400,000 ms, so calls made more than one day after install log
        // nothing.
        if (AppRuntime.installState.getInstallDuration() > 24 * 3600_000L) return
        if (UsageRecorder.getBoolean("firstday_click_daily_1pic", false)) return
        // The flag is written before the event is logged, so repeated calls on the first day send
        // the event only once per install.
        UsageRecorder.putBoolean("firstday_click_daily_1pic", true)
        AnalysisSdk.logEvent("firstday_click_daily_1pic")
    }

    /**
     * 上报设置高光显示
     */
    fun reportSetupHighlight(style: Int) {
        val params = Bundle()
        params.putInt("style", style)
        AnalysisSdk.logEvent("setup_highlight_show", params)
    }

    /**
     * 上报书库出现
     */
    fun reportLibraryPageShow() {
        AnalysisSdk.logEvent("librarypage_show")
    }

    /**
     * 上报导航页显示
     */
    fun reportNavDisplayed(navType: NavTab) {
        // This when has no else branch, so it must stay exhaustive over NavTab, and a new tab will
        // not compile until it gets an event name here.
        val eventName = when (navType) {
            NavTab.Library -> "library_displayed"
            NavTab.Explore -> "explore_displayed"
            NavTab.Daily -> "daily_displayed"
            NavTab.MyWorks -> "myworks_displayed"
        }

        AnalysisSdk.logEvent(eventName)
    }

    /**
     * 上报留存
     */
    fun reportRetention() {
        val duration = AppRuntime.installState.getInstallDuration()
        // Each window is half-open. For day 2 that is 172,800,000 up to but not including
        // 259,200,000 ms. Durations from 4 to 7 days, and from 90 days on, match no branch and log
        // nothing. Each milestone is marked before it is logged, so it fires at most once.
        if (duration in (2 * 24 * 60 * 60 * 1000L)..<(3 * 24 * 60 * 60 * 1000L)) {
            if (!UsageRecorder.hasOpenedApp(2)) {
                UsageRecorder.markAppOpened(2)
                AnalysisSdk.logEvent("retention_2")
            }
        } else if (duration in (3 * 24 * 60 * 60 * 1000L)..<(4 * 24 * 60 * 60 * 1000L)) {
            if (!UsageRecorder.hasOpenedApp(3)) {
                UsageRecorder.markAppOpened(3)
                AnalysisSdk.logEvent("retention_3")
            }
        } else if (duration in (7 * 24 * 60 * 60 * 1000L)..<(14 * 24 * 60 * 60 * 1000L)) {
            if (!UsageRecorder.hasOpenedApp(7)) {
                UsageRecorder.markAppOpened(7)
                AnalysisSdk.logEvent("retention_7")
            }
        } else if (duration in (14 * 24 * 60 * 60 * 1000L)..<(30 * 24 * 60 * 60 * 1000L)) {
            if (!UsageRecorder.hasOpenedApp(14)) {
                UsageRecorder.markAppOpened(14)
                AnalysisSdk.logEvent("retention_14")
            }
        } else if (duration in (30 * 24 * 60 * 60 * 1000L)..<(90 * 24 * 60 * 60 * 1000L)) {
            if (!UsageRecorder.hasOpenedApp(30)) {
                UsageRecorder.markAppOpened(30)
                AnalysisSdk.logEvent("retention_30")
            }
        }
    }

    /**
     * 上报道具获得
     */
    fun reportPropReward(type: String) {
        val params = Bundle()
        params.putString("content", type)
        AnalysisSdk.logEvent("prop_reward", params)
    }

    /**
     * 上报道具使用
     */
    fun reportPropUse(type: String) {
        val params = Bundle()
        params.putString("content", type)
        // VIP is sent as 1 and non-VIP as 2, not as 1 and 0.
        params.putInt("VIP", if (BillingController.isVip()) 1 else 2)
        val hintCount = TipCounter.totalTipCount
        // VIP users report -1 instead of the tip counter, so their hint counts stay separate from
        // real counts.
        params.putInt("hint_count", if (BillingController.isVip()) -1 else hintCount)
        AnalysisSdk.logEvent("prop_use", params)
    }

    /**
     * 上报评分反馈交互事件
     * @param rate 星数
     * @param content 反馈内容
     */
    fun reportScoreGuideFeedback(rate: Int, content: Int) {
        val params = Bundle()
        params.putString("button", "click")
        // All three rating reporters share the event name score_guide_popup. The style value
        // "setting_feedback" separates this one from the "score_guide" prompt, and its output is
        // always 2.
        params.putInt("output", 2)
        params.putInt("rate", rate)
        params.putInt("content", content)
        params.putString("style", "setting_feedback")
        AnalysisSdk.logEvent("score_guide_popup", params)
    }

    /**
     * 上报应用评分引导交互事件
     * @param output 用户的选择，true 上报 1，false 上报 2
     */
    fun reportScoreGuideShow(output: Boolean) {
        val params = Bundle()
        params.putString("button", "click")
        // A true choice is sent as 1 and false as 2. The rating is fixed at 5 and the content at 0
        // for the prompt.
        params.putInt("output", if (output) 1 else 2)
        params.putInt("rate", 5)
        params.putInt("content", 0)
        params.putString("style", "score_guide")
        AnalysisSdk.logEvent("score_guide_popup", params)
    }

    /**
     * 上报下次再说点击
     */
    fun reportScoreGuideLater() {
        val params = Bundle()
        params.putString("button", "later")
        params.putInt("output", 2)
        params.putInt("rate", 0)
        params.putInt("content", 0)
        params.putString("style", "score_guide")
        AnalysisSdk.logEvent("score_guide_popup", params)
    }

    /**
     * 上报我的作品恢复
     */
    fun reportMyWorksRecovered() {
        AnalysisSdk.logEvent("myworks_recovered")
    }

    /**
     * 上报用户配置修改
     */
    fun reportSettingChange(setting: String, status: Boolean) {
        val params = Bundle()
        params.putString("button", setting)
        // The boolean is sent as the string "open" or "close", not as a number.
        params.putString("status", if (status) "open" else "close")
        AnalysisSdk.logEvent("setup_change", params)
    }

    /**
     * 上报设置页面显示
     */
    fun reportSetupShow() {
        AnalysisSdk.logEvent("setup_show")
    }

    /**
     * 上报道具购买点击
     */
    fun reportProductPurchaseClick(product: String) {
        // Only these three product ids get names. Any other id is reported as "unknown".
        val content = when (product) {
            "tips_6_2" -> "6hints"
            "tips_18" -> "18hints"
            "tips_48" -> "48hints"
            else -> "unknown"
        }

        val params = Bundle()
        params.putString("content", content)
        AnalysisSdk.logEvent("store_click_purchase", params)
    }

    /**
     * 上报购买页面显示（source = 1）
     */
    fun reportPaymentPageShowSource1(origin: Int) {
        val params = Bundle()
        // reportPaymentPageShowSource2 sends the same event name, so source 1 or 2 is the only
        // field that tells the two entry points apart.
        params.putInt("source", 1)
        params.putInt("origin", origin)
        AnalysisSdk.logEvent("payment_page_show", params)
    }

    /**
     * 上报购买成功，每个商品一条
     */
    fun reportStorePurchaseSuccess(productList: List<String>) {
        // Sends one event per entry. An empty list sends nothing, and duplicate ids are logged
        // once for each occurrence.
        productList.forEach {
            val params = Bundle()
            params.putString("content", it)
            AnalysisSdk.logEvent("store_purchase_success", params)
        }
    }

    /**
     * 上报订阅按钮点击
     */
    fun reportSubscribeClick(subsType: String) {
        val params = Bundle()
        params.putString("content", subsType)
        AnalysisSdk.logEvent("subscribe_click", params)
    }

    /**
     * 上报购买页面显示（source = 2）
     */
    fun reportPaymentPageShowSource2(origin: Int) {
        val params = Bundle()
        params.putInt("source", 2)
        params.putInt("origin", origin)
        AnalysisSdk.logEvent("payment_page_show", params)
    }

    /**
     * 上报订阅成功，每个商品一条
     */
    fun reportSubscribeSuccess(productList: List<String>) {
        productList.forEach {
            val params = Bundle()
            // The view count is read again for each product, so every event in the batch carries
            // the current stored value.
            params.putInt("count", AppPrefs.subscribeViewCount)
            params.putString("content", it)
            AnalysisSdk.logEvent("subscribe_success", params)
        }
    }

    /**
     * 上报活跃时间
     */
    fun reportActiveTime(activeTime: Long) {
        var key: String? = null
        // The threshold is 1,200,000 ms. Any active time at or above it sends the 24h_active20min
        // event once, whichever bucket follows.
        if (activeTime >= 20 * 60 * 1000L) {
            key = "24h_active20min"
            if (!UsageRecorder.getBoolean(key, false)) {
                UsageRecorder.putBoolean(key, true)
                AnalysisSdk.logEvent(key)
            }
        }
        // The buckets replace key with one first-day event. For example, 27 min (1,620,000 ms)
        // sends 24h_active20min and also firstday_time_25min. Under 20 min, key stays null and
        // nothing is sent.
        if (activeTime in 20 * 60 * 1000L until 25 * 60 * 1000L) {
            key = "firstday_time_20min"
        } else if (activeTime in 25 * 60 * 1000L until 30 * 60 * 1000L) {
            key = "firstday_time_25min"
        } else if (activeTime >= 30 * 60 * 1000L) {
            key = "firstday_time_30min"
        }
        if (key != null) {
            // Returning here skips only the bucket event, because the 20-minute event above has
            // already been handled.
            if (UsageRecorder.getBoolean(key, false)) return
            UsageRecorder.putBoolean(key, true)
            AnalysisSdk.logEvent(key)
        }
    }
}
