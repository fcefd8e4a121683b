package app.ads

import android.os.Bundle
import util.MainHandler
import app.ads3.InterstitialListener as AdListener
import app.ads3.AdManager
import app.ui.FloatUtils

/**
 * 说明: 广告业务域插屏广告的监听实现
 */
class InterstitialListener : AdListener {
    private var callback: Callback? = null
    /**
     * Each instance takes its own id, so callbacks for other placements are filtered out by
     * isCurrentPlacement.
     */
    private var placementId: Int = AdManager.nextId() // 用于声明对应的广告位（唯一标识）
    private var retryEnabled: Boolean = true
    private var retryCount: Int = 0
    private var autoShowEnabled: Boolean = false
    // 广告展示场景
    private var scene: String? = null
    // 上次广告展示时间
    private var lastShowTime: Long = 0
    // 是否已解绑
    @Volatile
    private var released: Boolean = false

    private val loadTask = Runnable {
        // Checked when the task runs, so a retry already queued before unregister() does not load.
        if (!released) {
            load()
        }
    }

    /**
     * Called when the ad's revenue has been realized.
     */
    override fun onAdRevenuePaid(id: Int, extras: Bundle) {
        if (isCurrentPlacement(id)) {
            AdAnalytics.events.logAdRevenue(extras, "INTER")
        }
    }

    /**
     * Called when an add starts to render.
     */
    fun onAdShowStart(id: Int, extras: Bundle?) {
        if (isCurrentPlacement(id)) {
            callback?.onShowStart()
        }
    }

    /**
     * Called when an ad load has definitively failed. A load can fail if no ad shows up from ad network.
     */
    override fun onAdLoadFailed(id: Int, extras: Bundle) {
        if (isCurrentPlacement(id)) {
            AdAnalytics.events.logInterstitialLoad(false)
            if (retryEnabled && retryCount < 3) {
                if (!isReady()) {
                    retryCount++
                    if (!released) {
                        MainHandler.removeCallbacks(loadTask)
                        // Retries wait 2 seconds, with at most 3 attempts per cycle; removing the
                        // task first keeps only one retry queued.
                        MainHandler.postDelayed(2, loadTask, 2 * 1000L)
                    }
                }
            } else {
                // The caller is told of failure only after retries are used up or disabled; a
                // failure during retries stays silent.
                callback?.onLoadFailed()
            }
        }
    }

    /**
     * The full-screen ad (only available for certain formats) will be shown.
     */
    override fun onAdDisplayed(id: Int, extras: Bundle) {
        onAdShowStart(id, extras)
        if (isCurrentPlacement(id)) {
            lastShowTime = System.currentTimeMillis()
            AdPrefs.setLastInterTime(lastShowTime)
            AdPrefs.incrementInterAdCount()
            AdAnalytics.events.logInterstitialShow(scene)
        }
        // Reset for any placement's show, so a show elsewhere also refreshes this listener's retry
        // budget.
        retryCount = 0
    }

    /**
     * The full-screen ad (only available for certain formats) was closed by the user.
     */
    override fun onAdHidden(id: Int, extras: Bundle) {
        if (isCurrentPlacement(id)) {
            // Guards against a close with no recorded show, which would otherwise give a duration
            // equal to the whole epoch time.
            if (lastShowTime <= 0) {
                lastShowTime = System.currentTimeMillis()
            }
            val duration = Math.abs(System.currentTimeMillis() - lastShowTime)
            val network: String? = extras?.getString("NetworkName")
            AdAnalytics.events.logInterstitialEnd(scene, FloatUtils.clamp(duration), network)
            callback?.onShowEnd()
            if (autoShowEnabled) {
                // With auto-show set, the listener releases itself after one close; register() has
                // to be called again before reuse.
                unregister()
            }
        }
        // 说明: 不管是否当前有效区域, 插屏广告只要被关闭, 都标识为 上次插屏广告展示时间 = 当前时间
        AdPrefs.setLastInterTime(System.currentTimeMillis())
    }

    /** A failed show is not reported on its own; the next show request loads again. */
    override fun onAdDisplayFailed(id: Int, extras: Bundle) {}

    /**
     * Called when an add has been loaded and is ready to display on screen.
     */
    override fun onAdLoaded(id: Int, extras: Bundle) {
        retryCount = 0
        if (isCurrentPlacement(id)) {
            AdAnalytics.events.logInterstitialLoad(true)
        }
    }

    /**
     * A click has been fired and the user will leave the app.
     */
    override fun onAdClicked(id: Int, extras: Bundle) {
        if (isCurrentPlacement(id)) {
            AdAnalytics.events.logInterstitialClick(scene)
        }
    }

    /**
     * 注册广告监听器.
     */
    fun register() {
        released = false
        AdManager.addInterstitialListener(this)
    }

    /**
     * 解除广告监听器.
     */
    fun unregister() {
        released = true
        MainHandler.removeCallbacks(loadTask)
        AdManager.removeInterstitialListener(this)
    }

    /**
     * 检测插屏广告是否准备完成.
     */
    fun isReady(): Boolean {
        return AdManager.isInterstitialReady()
    }

    /**
     * 加载插屏广告.
     */
    fun load() {
        // Int.MIN_VALUE works as a "no placement" marker; load and show do nothing with it.
        if (placementId != Int.MIN_VALUE) {
            AdManager.loadInterstitial(placementId)
        }
    }

    /**
     * 是否当前有效区域
     */
    fun isCurrentPlacement(id: Int): Boolean {
        return this.placementId == id
    }

    /**
     * 设置广告关闭后是否解除监听
     */
    fun setAutoShow(autoShow: Boolean) {
        this.autoShowEnabled = autoShow
    }

    /**
     * 设置回调监听[Callback].
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * 设置广告展示场景
     */
    fun setScene(scene: String) {
        this.scene = scene
    }

    /**
     * 展示插屏广告.
     */
    fun show() {
        if (placementId != Int.MIN_VALUE) {
            AdManager.showInterstitial(placementId)
        }
    }

    interface Callback {

        fun onShowEnd()

        fun onShowStart()

        fun onLoadFailed()

    }

    companion object

}
