/*
 * Holds app usage flags and timestamps in a lazily created "timesRecorder" preference store. Each
 * accessor reads or writes one key directly, with no locking.
 */
package app.paint3

import app.storage.PreferenceStore
import util.AppContext

object UsageRecorder {

    private val storageHolder: Lazy<PreferenceStore> = lazy {
        PreferenceStore(AppContext.get(), "timesRecorder")
    }

    val storage: PreferenceStore get() = storageHolder.value

    fun markAppOpened(userGroup: Int) {
        // Keys are per group, so group 2 writes "open_app_2" and groups are tracked separately.
        storage.putBoolean("open_app_" + userGroup, true)
    }

    fun hasOpenedApp(userGroup: Int): Boolean {
        return storage.getBoolean("open_app_" + userGroup, false)
    }

    /**
     * A value of -1 marks that no time has been stored yet.
     */
    var firstRatePicTime: Long
        get() = storage.getLong("firstRatePicTime", -1)
        set(time) {
            storage.putLong("firstRatePicTime", time)
        }

    fun getBoolean(key: String, default: Boolean): Boolean {
        // Passes any caller key straight through, so it shares one key space with the named keys
        // here.
        return storage.getBoolean(key, default)
    }

    fun putBoolean(key: String, value: Boolean) {
        storage.putBoolean(key, value)
    }

    fun setNextGuideShown(shown: Boolean) {
        storage.putBoolean("next_guide_showed", shown)
    }

    fun isNextGuideShown(): Boolean {
        return storage.getBoolean("next_guide_showed", false)
    }

    fun setUsingAppTime(time: Long) {
        storage.putLong("using_app_time", time)
    }

    fun getUsingAppTime(): Long {
        return storage.getLong("using_app_time", 0)
    }
}
