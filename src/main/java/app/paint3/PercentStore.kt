/*
 * Keeps an integer percent per id in a preference store that is built lazily on first use. On that
 * first use, old "percentRecord" preferences are copied in once, and all reads and writes go
 * through one lock.
 */
package app.paint3

import app.globals.AppGlobals
import app.storage.PreferenceStore
import util.AppContext

object PercentStore {

    private val storageHolder: Lazy<PreferenceStore> = lazy {
        val ctx = AppContext.get()
        val store = PreferenceStore(ctx, "paint_percent")
        migrateOldData(store)
        store
    }

    private val lock = Any()
    private var oldDataLoaded = false

    val storage: PreferenceStore get() = storageHolder.value

    private fun migrateOldData(store: PreferenceStore) {
        if (oldDataLoaded) return
        oldDataLoaded = true
        // The persisted key stops the copy on later launches, while the in-memory flag only stops
        // repeats within this process.
        if (store.contains("old_data_loaded")) return
        store.putBoolean("old_data_loaded", true)
        val oldPrefs = AppGlobals.getPreferences("percentRecord")
        store.migrateFrom(oldPrefs)
    }

    fun getPercent(id: String): Int {
        synchronized(lock) {
            // Ids that were never stored read as 0.
            return storage.getInt(id, 0)
        }
    }

    fun setPercent(id: String, percent: Int) {
        synchronized(lock) {
            storage.putInt(id, percent)
        }
    }

    fun removePercent(id: String) {
        synchronized(lock) {
            storage.remove(id)
        }
    }
}
