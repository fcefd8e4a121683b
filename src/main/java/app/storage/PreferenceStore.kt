package app.storage

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject
import java.io.File

/**
 * A named key-value store kept in one JSON file: `<dir>/<name>.json`. Values are held in memory, one
 * set for each file that every store on that file shares, and the file is rewritten after each
 * change. The Context constructor keeps the file under the folder set by [init] (the app's files
 * folder).
 */
class PreferenceStore(dir: String, name: String) {

    constructor(context: Context, name: String) : this(defaultDir ?: storeDir(context), name)

    private val file = File(dir, "$name.json")
    private val values: JSONObject = synchronized(shared) { shared.getOrPut(file.path) { load() } }

    private fun load(): JSONObject = try {
        if (file.exists()) JSONObject(file.readText()) else JSONObject()
    } catch (e: Exception) {
        JSONObject()
    }

    private fun write(key: String?, value: Any?) {
        if (key == null) return
        synchronized(values) {
            if (value == null) values.remove(key) else values.put(key, value)
            try {
                file.parentFile?.mkdirs()
                val tmp = File(file.path + ".tmp")
                tmp.writeText(values.toString())
                tmp.renameTo(file)
            } catch (ignored: Exception) {
            }
        }
    }

    fun contains(key: String?): Boolean = synchronized(values) { key != null && values.has(key) }

    /** A stored string, or [defValue]; non-null whenever [defValue] is. */
    @Suppress("UNCHECKED_CAST")
    fun <T : String?> getString(key: String, defValue: T): T = synchronized(values) { (if (values.has(key)) values.optString(key) else defValue) as T }

    fun getBoolean(key: String, defValue: Boolean): Boolean = synchronized(values) { values.optBoolean(key, defValue) }

    fun getInt(key: String, defValue: Int): Int = synchronized(values) { values.optInt(key, defValue) }

    fun getLong(key: String, defValue: Long): Long = synchronized(values) { values.optLong(key, defValue) }

    fun getFloat(key: String, defValue: Float): Float = synchronized(values) { values.optDouble(key, defValue.toDouble()).toFloat() }

    fun getDouble(key: String, defValue: Double): Double = synchronized(values) { values.optDouble(key, defValue) }

    fun putString(key: String, value: String?) = write(key, value)
    fun putBoolean(key: String, value: Boolean) = write(key, value)
    fun putInt(key: String, value: Int) = write(key, value)
    fun putLong(key: String, value: Long) = write(key, value)
    fun putFloat(key: String, value: Float) = write(key, value.toDouble())
    fun putDouble(key: String, value: Double) = write(key, value)
    fun remove(key: String?) = write(key, null)

    /** Copies every entry of [prefs] into this store; entries already here are overwritten. */
    fun importFrom(prefs: SharedPreferences?) {
        prefs?.all?.forEach { (key, value) ->
            when (value) {
                is Set<*> -> write(key, value.joinToString(","))
                else -> write(key, value)
            }
        }
    }

    /** Moves every entry of [prefs] into this store: they are imported, then cleared from [prefs]. */
    fun migrateFrom(prefs: SharedPreferences?) {
        importFrom(prefs)
        prefs?.edit()?.clear()?.apply()
    }

    companion object {
        private var defaultDir: String? = null

        /** The values of each file, by its path. */
        private val shared = HashMap<String, JSONObject>()

        private fun storeDir(context: Context) = File(context.filesDir, "store").path

        /** Sets the folder that stores made from a Context keep their files in. */
        @JvmStatic
        fun init(context: Context) {
            defaultDir = storeDir(context)
        }
    }
}
