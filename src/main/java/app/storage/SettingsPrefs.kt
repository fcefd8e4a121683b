/*
 * Stores six on/off display and feedback settings as ints in the data_default preference store,
 * where 1 means on and the default is 1. The store is built lazily, and building it runs
 * migrateData once. That step moves each setting's value out of AppPrefs into this store unless
 * old_data_loaded is already true. Five of the settings also have Boolean views that test for
 * exactly 1, and highlightColor is resolved from a color resource when the object is initialised.
 */
package app.storage

import androidx.annotation.ColorInt
import com.alsalix.framework.R
import util.AppContext
import app.resources.resolveColor

object SettingsPrefs {
    private var migrated = false

    private val store: PreferenceStore by lazy {
        val preference =
            PreferenceStore(AppContext.get(), "data_default")
        migrateData(preference)
        preference
    }

    var sounds: Int
        get() = store.getInt("settings_sounds", 1)
        set(value) {
            store.putInt("settings_sounds", value)
        }

    var vibrate: Int
        get() = store.getInt("settings_vibrate", 1)
        set(value) {
            store.putInt("settings_vibrate", value)
        }

    var fillAnim: Int
        get() = store.getInt("settings_fillanim", 1)
        set(value) {
            store.putInt("settings_fillanim", value)
        }

    var asColor: Int
        get() = store.getInt("settings_ascolor", 1)
        set(value) {
            store.putInt("settings_ascolor", value)
        }

    var ripple: Int
        get() = store.getInt("settings_ripple", 1)
        set(value) {
            store.putInt("settings_ripple", value)
        }

    var highlightAreas: Int
        get() = store.getInt("settings_highlightareas", 1)
        set(value) {
            store.putInt("settings_highlightareas", value)
        }

    // не настройка: цвет подсветки из ресурсов
    @ColorInt
    val highlightColor: Int = R.color.highlight_pure_color_grey.resolveColor()

    /**
     * Any value other than 1, such as 0 or 2, reads as off.
     */
    val isSoundOn: Boolean get() = sounds == 1
    val isVibrateOn: Boolean get() = vibrate == 1
    val isFillAnimOn: Boolean get() = fillAnim == 1
    val isAsColorOn: Boolean get() = asColor == 1
    val isRippleOn: Boolean get() = ripple == 1

    private fun migrateData(pref: PreferenceStore) {
        if (migrated) {
            return
        }

        // A true flag means migration already happened, so nothing is copied and only the
        // in-memory guard is set.
        if (pref.getBoolean("old_data_loaded", false)) {
            migrated = true
            return
        }

        // The guard is set before copying. The first AppPrefs read below builds the AppPrefs lazy
        // store, which runs its own migration and writes old_data_loaded before the value is read.
        migrated = true

        // Each old value is read and its old key removed before the setting is written; a missing
        // old value becomes 1 (on).
        pref.putInt("settings_sounds", AppPrefs.getInt("settings_sounds", 1).also { AppPrefs.remove("settings_sounds") })

        pref.putInt("settings_vibrate", AppPrefs.getInt("settings_vibrate", 1).also { AppPrefs.remove("settings_vibrate") })

        pref.putInt("settings_fillanim", AppPrefs.getInt("settings_fillanim", 1).also { AppPrefs.remove("settings_fillanim") })

        pref.putInt("settings_ascolor", AppPrefs.getInt("settings_ascolor", 1).also { AppPrefs.remove("settings_ascolor") })

        pref.putInt("settings_ripple", AppPrefs.getInt("settings_ripple", 1).also { AppPrefs.remove("settings_ripple") })

        pref.putInt("settings_highlightareas", AppPrefs.getInt("settings_highlightareas", 1).also { AppPrefs.remove("settings_highlightareas") })

        // Marks this store as migrated so the check above skips copying on any later store
        // creation.
        pref.putBoolean("old_data_loaded", true)
    }
}
