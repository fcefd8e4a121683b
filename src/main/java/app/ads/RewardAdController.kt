/*
 * Wraps one reward-video placement. It takes an id from AdManager at construction and registers
 * itself as a callback in startListening. It then ignores callbacks whose placement differs from
 * that id, passing the rest to its RewardAdListener and to analytics. A failed load schedules a
 * delayed retry on MainHandler up to maxRetries times, after which onRetryExhausted fires;
 * stopListening sets released and cancels the pending retry so no reload follows. Load and hide
 * events store timestamps in AdPrefs that isRecentlyLoaded reads, and the companion flag
 * rewardSessionActive is shared by every instance.
 */
package app.ads

import app.ads3.AdManager
import app.ads3.RewardAdListener as RewardCallback
import android.os.Bundle
import util.MainHandler
import kotlin.math.abs

/**
 * 激励视频控制器
 *
 * 功能特性：
 * - 失败重试机制（最多3次）
 * - 注册/注销广告回调
 */
class RewardAdController() : RewardCallback {

    companion object {
        /**
         * 检查最近是否加载过激励视频（90秒内）
         *
         * @return true 表示最近加载过
         */
        val isRecentlyLoaded: Boolean
            get() {
                // True only when a time was stored and it lies within 90 seconds of now on either
                // side, since abs also accepts a stored time slightly ahead of the clock; e.g.
                // stored at T and checked at T+60 s gives 60 000 ms and true, while T+100 s gives
                // 100 000 ms and false.
                val lastTime = AdPrefs.getLastRewardAdTime()
                return lastTime > 0 && abs(System.currentTimeMillis() - lastTime) < 90_000L
            }

        /** Set when the user is rewarded and cleared when a load fails; no interstitial shows while set. */
        @Volatile private var rewardSessionActive = false

        /**
         * Reads the companion flag, so a reward or a load failure on any controller instance
         * changes what every caller sees.
         */
        fun isRewardSessionActive() = rewardSessionActive
    }

    // ==================== 状态 ====================
    private var scene: String? = null
    private var tag: Any? = null

    private var listener: RewardAdListener? = null
    /**
     * Checked before a scheduled retry loads; stopListening sets it and startListening clears it.
     */
    @Volatile private var released = false
    private var reloadPending = false
    /**
     * Counts failed loads that scheduled a retry; a successful load or a reward resets it to 0.
     */
    private var retryCount = 0
    private val maxRetries = 3

    /**
     * Set by a click and read when the ad is hidden, so onRewardStart fires only for a shown ad
     * that was clicked.
     */
    private var adShowing = false
    /**
     * Int.MIN_VALUE marks a missing id; loadAd and showAd do nothing while it holds.
     */
    private var placementId: Int = Int.MIN_VALUE
    private var isRetry = true

    // ==================== 初始化 ====================

    init {
        placementId = AdManager.nextId()
    }

    // ==================== 回调接口 ====================

    /**
     * 激励视频监听器
     */
    interface RewardAdListener {
        /** 广告准备就绪 */
        fun onRewardReady()

        /** 用户点击广告 */
        fun onRewardStart()

        /** 用户获得奖励 */
        fun onRewardEarned()

        /** 广告展示结束 */
        fun onRewardEnd()

        /** 重试次数用尽 */
        fun onRetryExhausted()
    }

    // ==================== 设置方法 ====================

    /**
     * 获取场景标识
     *
     * @return 场景标识
     */
    fun getScene(): String? {
        return scene
    }

    /**
     * 设置场景标识
     *
     * @param scene 场景标识
     */
    fun setScene(scene: String) {
        this.scene = scene
    }

    /**
     * 获取标签
     *
     * @return 标签对象
     */
    fun getTag(): Any? {
        return tag
    }

    /**
     * 设置标签
     *
     * @param tag 标签对象
     */
    fun setTag(tag: Any?) {
        this.tag = tag
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    fun setListener(listener: RewardAdListener) {
        this.listener = listener
    }

    // ==================== 生命周期 ====================

    /**
     * 开始监听
     */
    fun startListening() {
        released = false
        AdManager.addRewardAdListener(this)
    }

    /**
     * 停止监听（释放资源）
     */
    fun stopListening() {
        released = true
        MainHandler.removeCallbacks(retryTask)
        AdManager.removeRewardAdListener(this)
    }

    // ==================== 加载/展示 ====================

    /**
     * 检查广告是否就绪
     *
     * @return true 表示广告可展示
     */
    fun isRewardReady(): Boolean {
        return AdManager.isRewardReady()
    }

    /**
     * 加载广告
     */
    fun loadAd() {
        if (placementId != Int.MIN_VALUE) {
            AdManager.loadRewardAd(placementId)
        }
    }

    /**
     * 显示广告
     */
    fun showAd() {
        if (placementId != Int.MIN_VALUE) {
            AdManager.showRewardAd(placementId)
        }
    }

    // ==================== 内部方法 ====================

    private fun retryLoadIfActive() {
        if (!released) {
            loadAd()
        }
    }

    // ==================== RewardCallback 实现 ====================

    fun onAdReady(placement: Int, adId: Bundle?) {
        if (matchesPlacement(placement)) {
            listener?.onRewardReady()
        }
    }

    override fun onRewardedVideoStarted(placement: Int, adId: Bundle) {
        if (matchesPlacement(placement)) {
            AdAnalytics.events.logRewardedExpose(scene)
        }
    }

    override fun onAdLoaded(placement: Int, adId: Bundle) {
        if (matchesPlacement(placement)) {
            AdAnalytics.events.logRewardedPreloading(true)
        }
        // The reset and the timestamps below run for a load on any placement, not only this one.
        retryCount = 0
        AdPrefs.let {
            it.setLastRewardAdTime(System.currentTimeMillis())
            it.setLastInterTime(System.currentTimeMillis())
        }
        // onAdReady repeats the placement check itself before notifying the listener.
        onAdReady(placement, adId)
    }

    override fun onAdLoadFailed(placement: Int, adId: Bundle) {
        if (matchesPlacement(placement)) {
            // With maxRetries 3 and retryCount starting at 0, failures seen at counts 0, 1 and 2
            // schedule retries; the next failure reaches the else branch.
            if (isRetry && retryCount < maxRetries) {
                // If an ad is already ready, no retry is scheduled and the count stays unchanged.
                if (!isRewardReady()) {
                    retryCount++
                    if (!released) {
                        // Removing first keeps at most one retryTask pending.
                        MainHandler.removeCallbacks(retryTask)
                        MainHandler.postDelayed(2, retryTask, 2000)
                    }
                }
            } else {
                listener?.onRetryExhausted()
            }
            // Cleared on every matching failure, whether or not a retry follows.
            rewardSessionActive = false
        }
    }

    override fun onAdClicked(placement: Int, adId: Bundle) {
        if (matchesPlacement(placement)) {
            adShowing = true
            AdAnalytics.events.logRewardedClick(scene)
        }
    }

    override fun onAdDisplayed(placement: Int, adId: Bundle) {
        if (matchesPlacement(placement)) {
            AdPrefs.incrementRewardDisplayTime()
            AdAnalytics.events.logRewardedShow(scene)
        }
    }

    override fun onAdHidden(placement: Int, adId: Bundle) {
        if (matchesPlacement(placement)) {
            if (adShowing) {
                listener?.onRewardStart()
            }
            adShowing = false
            // On hide the listener gets onRewardStart (only after a click) and then onRewardEnd.
            listener?.onRewardEnd()
            if (reloadPending) {
                stopListening()
            }
        }
        // Stamped for a hide on any placement.
        AdPrefs.let {
            it.setLastRewardAdTime(System.currentTimeMillis())
            it.setLastInterTime(System.currentTimeMillis())
        }
    }

    override fun onUserRewarded(placement: Int, adId: Bundle) {
        if (matchesPlacement(placement)) {
            listener?.onRewardEarned()
            rewardSessionActive = true
        }
        retryCount = 0
    }

    override fun onAdRevenuePaid(placement: Int, adId: Bundle) {
        if (matchesPlacement(placement)) {
            AdAnalytics.events.logAdRevenue(adId, "REWARDED")
        }
    }

    override fun onRewardedVideoCompleted(placement: Int, adId: Bundle) {
    }

    override fun onAdDisplayFailed(placement: Int, adId: Bundle) {
    }

    /**
     * 判断是否匹配当前占位ID
     *
     * @param adId 广告ID
     * @return true 表示匹配
     */
    private fun matchesPlacement(adId: Int): Boolean {
        return placementId == adId
    }

    /**
     * Posted to MainHandler; it rechecks released, so a retry that fires after stopListening does
     * not load.
     */
    private val retryTask = Runnable { retryLoadIfActive() }
}
