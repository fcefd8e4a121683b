package app.storage

import util.AppContext

/**
 * The app's cache of server answers (JSON strings) and the times they were saved, kept in the
 * "kv_cache" store.
 */
object KvStore {
    private val store: PreferenceStore by lazy { PreferenceStore(AppContext.get(), "kv_cache") }

    fun contains(key: String): Boolean = store.contains(key)

    fun getString(key: String, defValue: String?): String? = store.getString(key, defValue)

    fun putString(key: String, value: String?) = store.putString(key, value)

    fun getLong(key: String, defValue: Long): Long = store.getLong(key, defValue)

    fun putLong(key: String, value: Long) = store.putLong(key, value)
}
