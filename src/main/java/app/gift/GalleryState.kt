/*
 * Keeps the player's lifetime counters and per-picture play times in a PreferenceStore under the
 * cache directory. Older preference data is copied into it the first time the store is touched.
 * Each counter is a read, add one, write sequence on one key, and the one-line members at the end
 * only forward to those keys under the names other code uses. Play time follows a sign rule: a
 * non-negative total grows, and a negative one is frozen.
 */
package app.gift

import app.globals.AppGlobals
import app.paint3.PercentStore
import app.storage.AppPrefs
import app.storage.PreferenceStore
import util.AppContext
import util.TimeUtils

object GalleryState {

    // 使用本地 Pref 存储绘画记录
    private val store by lazy {
        PreferenceStore(AppContext.getCacheDir(), "PaintRecord").also {
            migrateOldData(it)
        }
    }

    private var initialized = false

    private fun migrateOldData(mine: PreferenceStore) {
        if (initialized) return
        initialized = true
        // The marker key is stored, so the import runs once even across restarts; initialized only
        // stops repeats within one process.
        if (mine.contains("old_data_loaded")) return

        mine.putBoolean("old_data_loaded", true)

        val old = AppGlobals.getPreferences("PicUserRecord")
        mine.importFrom(old)

        // The opened-pictures count moves from AppPrefs into this store. It is written even when
        // it is 0, so the key always exists afterwards.
        val opened = AppPrefs.getInt("pic_opened_record", 0)
        if (opened > 0) {
            AppPrefs.remove("pic_opened_record")
        }
        mine.putInt("pic_opened_record", opened)
    }

    // 完成数量
    fun getCompleteCount(): Int = store.getInt("completeCount", 0)

    fun incCompleteCount() {
        val current = getCompleteCount()
        store.putInt("completeCount", current + 1)
    }

    // 已填充区域

    fun getFilledRegion(): Long = store.getLong("filledRegion", 0L)

    fun addFilledRegion() {
        val current = getFilledRegion()
        store.putLong("filledRegion", current + 1)
    }

    // 已打开的图片

    fun getPicOpenedCount(): Int = store.getInt("pic_opened_record", 0)

    fun incPicOpenedCount() {
        val current = getPicOpenedCount()
        store.putInt("pic_opened_record", current + 1)
    }

    // 图片播放时间（负值表示不再累计）

    fun getPlayTime(id: String): Long {
        return store.getLong("${id}_playTime", 0L)
    }

    fun isPlayTimeUnlimited(id: String): Boolean {
        return getPlayTime(id) < 0L
    }

    /**
     * This turns a non-negative total negative, so later additions are ignored. For example, 0
     * becomes -1 and 5000 becomes -5001.
     */
    fun disablePlayTime(id: String) {
        val current = getPlayTime(id)
        if (current >= 0L) {
            store.putLong("${id}_playTime", -current - 1L)
        }
    }

    fun addPlayTime(id: String, ms: Long) {
        val key = "${id}_playTime"
        // A frozen (negative) total is left as it is, so time added after disablePlayTime is
        // dropped.
        val current = store.getLong(key, 0L)
        if (current >= 0L) {
            store.putLong(key, current + ms)
        }
    }

    // 提示数量

    fun getHintNum(): Int = store.getInt("hint_num", 0)

    fun incHintNum() {
        val current = getHintNum()
        store.putInt("hint_num", current + 1)
    }

    // 今日
    fun getTodayPicClickCount(): Int = store.getInt("today_pic_click_count", 0)

    fun getTodayFirstPicOpenedTime(): Long = store.getLong("today_first_pic_opened_time", 0L)

    fun setTodayFirstPicOpenedTime(time: Long) {
        store.putLong("today_first_pic_opened_time", time)
    }

    fun recordPicClick() {
        // A first time of 0 or less means nothing is recorded yet, and a timestamp from another
        // day restarts the count at 1; otherwise the count goes up by one. For example, clicks at
        // 9:00 and 15:00 give 2, and one the next morning gives 1.
        val firstTime = getTodayFirstPicOpenedTime()
        if (firstTime <= 0L) {
            setTodayFirstPicOpenedTime(System.currentTimeMillis())
            store.putInt("today_pic_click_count", 1)
        } else if (!TimeUtils.isSameDay(firstTime, System.currentTimeMillis())) {
            setTodayFirstPicOpenedTime(System.currentTimeMillis())
            store.putInt("today_pic_click_count", 1)
        } else {
            val count = store.getInt("today_pic_click_count", 0)
            store.putInt("today_pic_click_count", count + 1)
        }
    }

    // The names the painting, ads, gift and rating code read these records by

    fun finishedCount(): Int = getCompleteCount()

    fun completedCount(): Int = getCompleteCount()

    /** Pictures opened: the player's level and the lifetime picture clicks. */
    fun pictureCount(): Int = getPicOpenedCount()

    fun totalLevel(): Int = getPicOpenedCount()

    fun lifecycleClickCount(): Int = getPicOpenedCount()

    fun regionCompleteCount(): Int = getFilledRegion().toInt()

    fun propUseCount(): Int = getHintNum()

    val secondTipsNum: Int get() = getCompleteCount()

    /**
     * Completion comes from PercentStore's stored percent, not from this store.
     */
    fun isCompleted(id: String): Boolean = PercentStore.getPercent(id) >= 100

    /**
     * This returns the raw stored value, so a disabled picture reads as negative here.
     */
    fun getPaintTime(id: String): Long = getPlayTime(id)

    /**
     * This overwrites the total outright, so writing a non-negative value lifts a disabled state.
     */
    fun setPaintTime(id: String, ms: Long) = store.putLong("${id}_playTime", ms)

    fun removePaintTime(id: String) = store.remove("${id}_playTime")

    fun onRegionFilled() = addFilledRegion()

    fun onPictureFinished() = incCompleteCount()

    fun onFragmentCreated() = incPicOpenedCount()

    fun recordHintUse() = incHintNum()

}
