/*
 * Exposes typed reads and writes on the preference store named data_default through one lazily
 * built PreferenceStore. The first access to any member builds the store and runs migrateOldData,
 * which imports the values from the app-wide default preferences once, marked by the
 * old_data_loaded key. Keys are plain strings, and some are built per picture id.
 */
package app.storage

import app.globals.AppGlobals
import util.AppContext

object AppPrefs {
    /**
     * This is an in-memory guard; the stored old_data_loaded flag is what prevents a repeat import
     * on later launches.
     */
    private var migrated = false
    private val store: PreferenceStore by lazy {
        val preference =
            PreferenceStore(AppContext.get(), "data_default")
        migrateOldData(preference)
        preference
    }

    val userIdentifier: String?
        get() = store.getString("userIdentifier", null)

    fun remove(key: String?) {
        store.remove(key)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return store.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        store.putBoolean(key, value)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return store.getInt(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        store.putInt(key, value)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return store.getLong(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return store.getFloat(key, defaultValue)
    }

    val appLastVersion: String?
        get() = store.getString("app_last_version", null)

    fun setAppLastVersion(version: String) {
        store.putString("app_last_version", version)
    }

    /**
     * A value of -1 means no first-launch time has been stored yet.
     */
    var userFirstLaunchTime: Long
        get() = store.getLong("user_first_launch_time", -1)
        set(time) {
            store.putLong("user_first_launch_time", time)
        }

    fun setAdsCampaign(campaign: String) {
        store.putString("adsCampaign", campaign)
    }

    fun setAdsMediaSource(source: String) {
        store.putString("adsMediaSource", source)
    }

    fun setAdsName(name: String) {
        store.putString("adsName", name)
    }

    fun setAdsSet(adsSet: String) {
        store.putString("adsSet", adsSet)
    }

    fun setAppConversion(conversion: String) {
        store.putString("appConversion", conversion)
    }

    val subscribeViewCount: Int
        get() {
            return store.getInt("subscribe_view_count", 0)
        }

    /**
     * Reads the current count (0 when unset) and stores one more, so the first call turns 0 into
     * 1.
     */
    fun incrementSubscribeViewCount() {
        store.putInt("subscribe_view_count", subscribeViewCount + 1)
    }

    /**
     * Each picture gets its own key, so id abc is stored as abc_watermark; an unset key reads as
     * false.
     */
    fun hasWatermark(picId: String): Boolean {
        return store.getBoolean("${picId}_watermark", false)
    }

    fun setWatermark(picId: String, watermark: Boolean) {
        store.putBoolean("${picId}_watermark", watermark)
    }

    private fun migrateOldData(preference: PreferenceStore) {
        if (migrated) {
            return
        }
        migrated = true


        if (preference.contains("old_data_loaded")) {
            return
        }


        // Setting the flag before importing means the check above returns early on any later store
        // creation, whatever importFrom does.
        preference.putBoolean("old_data_loaded", true)

        val defaultPreferences = AppGlobals.getDefaultPreferences()
        preference.importFrom(defaultPreferences)
    }
}
