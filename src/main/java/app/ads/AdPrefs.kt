/*
 * Stores ad counters, timestamps and the running revenue total in a PreferenceStore named
 * "ADSRecord", which is created on first access to store. On that first creation, it copies older
 * data from two legacy preference files and from single AppPrefs keys. The persisted
 * "old_data_loaded" marker keeps this copy from running again on later launches.
 */
package app.ads

import util.AppContext
import app.globals.AppGlobals
import app.storage.AppPrefs
import app.storage.PreferenceStore

/**
 * 说明: 广告业务域记录数据的存储实现
 */
object AdPrefs {

    /**
     * 广告策略配置存储器
     */
    private val prefs: Lazy<PreferenceStore> = lazy {
        // 当前的存储实例
        val store = PreferenceStore(AppContext.get(), "ADSRecord")
        // 旧数据迁移
        migrateOldData(store)
        // Any accessor in this object triggers the creation and the migration before it reads or
        // writes.
        store
    }

    /**
     * 广告策略配置存储器
     */
    val store: PreferenceStore
        get() = prefs.value

    /**
     * 旧数据迁移控制标识
     */
    private var migrated: Boolean = false

    /**
     * 迁移旧数据
     */
    private fun migrateOldData(store: PreferenceStore) {
        if (migrated) {
            return
        }
        // This flag only guards against a repeat within one process. Across launches, the
        // persisted marker does the job.
        migrated = true

        val firstLoadKey = "old_data_loaded"
        if (store.contains(firstLoadKey)) {
            return
        }
        // The marker is written before copying, in the same store that receives the data.
        store.putBoolean(firstLoadKey, true)

        // 迁移旧数据(持久化广告状态记录)
        store.migrateFrom(AppGlobals.getPreferences("ADSRecord"))

        // 迁移旧数据(广告收益数据缓存)
        store.migrateFrom(AppGlobals.getPreferences("UserAdRevenue"))

        // 迁移旧数据(用户整个生命周期内激励广告的展示次数)
        store.putInt("reward_display_time", AppPrefs.getInt("reward_display_time", 0))
        // Each old key is removed after it is copied. The default -1 for the reward time matches
        // the default used by getLastRewardAdTime.
        AppPrefs.remove("reward_display_time")

        // 迁移旧数据(上次激励广告展示时间)
        store.putLong("last_reward_ad_time", AppPrefs.getLong("last_reward_ad_time", -1))
        AppPrefs.remove("last_reward_ad_time")

        // 迁移旧数据(累积广告收益)
        store.putDouble("TaichiTroasCache", AppPrefs.getFloat("TaichiTroasCache", 0.0f).toDouble())
        AppPrefs.remove("TaichiTroasCache")

        // 迁移旧数据(广告点击总次数计数)
        store.putInt("admob_click_record_count", AppPrefs.getInt("admob_click_record_count", 0))
        AppPrefs.remove("admob_click_record_count")

        // 迁移旧数据(广告点击记录时间)
        store.putLong("ad_click_record_time", AppPrefs.getLong("ad_click_record_time", 0L))
        AppPrefs.remove("ad_click_record_time")
    }

    // ******************************************* 广告打点模块记录数据 *******************************************

    /**
     * 标识某个广告记录更新
     */
    fun markFlag(id: String) {
        // The id is used directly as a key in the same store as the counters, so an id equal to a
        // key such as "interAdCount" would overwrite that counter.
        store.putBoolean(id, true)
    }

    /**
     * 标识某个广告记录是否更新
     */
    fun isFlagSet(id: String): Boolean {
        return store.getBoolean(id, false)
    }

    // ******************************************* 广告权益记录数据 *******************************************

    /**
     * 用户整个生命周期内激励广告的展示次数
     */
    fun getRewardDisplayTime(): Int {
        return store.getInt("reward_display_time", 0)
    }

    /**
     * 记录用户整个生命周期内激励广告的展示次数
     */
    fun incrementRewardDisplayTime() {
        val oldValue = getRewardDisplayTime()
        // Adds one per call; the exact-count milestones in AdAnalytics depend on this step of one.
        store.putInt("reward_display_time", oldValue + 1)
    }

    /**
     * 获取上次激励广告展示时间
     */
    fun getLastRewardAdTime(): Long {
        // A value of -1 means no rewarded ad show has been recorded.
        return store.getLong("last_reward_ad_time", -1)
    }

    /**
     * 记录上次激励广告展示时间
     */
    fun setLastRewardAdTime(value: Long) {
        store.putLong("last_reward_ad_time", value)
    }

    // ******************************************* Troas记录 *******************************************

    /**
     * 获取累积广告收益
     */
    fun getTaichiTroasCache(): Double {
        return store.getDouble("TaichiTroasCache", 0.0)
    }

    /**
     * 记录累积广告收益
     */
    fun setTaichiTroasCache(value: Double) {
        store.putDouble("TaichiTroasCache", value)
    }

    // ******************************************* 插屏广告 *******************************************

    /**
     * 获取上次插屏广告展示时间
     */
    fun getLastInterTime(): Long {
        // A value of -1 means no interstitial has been recorded, which makes the gap computed in
        // canShowInterstitial very large.
        return store.getLong("lastInterTime", -1)
    }

    /**
     * 记录上次插屏广告展示时间
     */
    fun setLastInterTime(value: Long) {
        store.putLong("lastInterTime", value)
    }

    /**
     * 获取插屏广告展示次数
     */
    fun getInterAdCount(): Int {
        return store.getInt("interAdCount", 0)
    }

    /**
     * 记录插屏广告展示次数
     */
    fun incrementInterAdCount() {
        val count = getInterAdCount() + 1
        store.putInt("interAdCount", count)
    }

}
