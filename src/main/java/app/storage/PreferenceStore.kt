package app.storage

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject
import java.io.File

/**
 * A named key-value store kept in one JSON file: `<dir>/<name>.json`. Values are held in memory and
 * the file is rewritten after each change. The Context constructor keeps the file under the folder set
 * by [init] (the app's files folder).
 */
class PreferenceStore(dir: String, name: String) {

    constructor(context: Context, name: String) : this(defaultDir ?: storeDir(context), name)

    private val file = File(dir, "$name.json")
    private val values: JSONObject = load()

    private fun load(): JSONObject = try {
        if (file.exists()) JSONObject(file.readText()) else JSONObject()
    } catch (e: Exception) {
        JSONObject()
    }

    @Synchronized
    private fun write(key: String?, value: Any?) {
        if (key == null) return
        if (value == null) values.remove(key) else values.put(key, value)
        try {
            file.parentFile?.mkdirs()
            val tmp = File(file.path + ".tmp")
            tmp.writeText(values.toString())
            tmp.renameTo(file)
        } catch (ignored: Exception) {
        }
    }

    @Synchronized
    fun contains(key: String?): Boolean = key != null && values.has(key)

    /** A stored string, or [defValue]; non-null whenever [defValue] is. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : String?> getString(key: String, defValue: T): T = (if (values.has(key)) values.optString(key) else defValue) as T

    @Synchronized
    fun getBoolean(key: String, defValue: Boolean): Boolean = values.optBoolean(key, defValue)

    @Synchronized
    fun getInt(key: String, defValue: Int): Int = values.optInt(key, defValue)

    @Synchronized
    fun getLong(key: String, defValue: Long): Long = values.optLong(key, defValue)

    @Synchronized
    fun getFloat(key: String, defValue: Float): Float = values.optDouble(key, defValue.toDouble()).toFloat()

    @Synchronized
    fun getDouble(key: String, defValue: Double): Double = values.optDouble(key, defValue)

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

        private fun storeDir(context: Context) = File(context.filesDir, "store").path

        /** Sets the folder that stores made from a Context keep their files in. */
        @JvmStatic
        fun init(context: Context) {
            defaultDir = storeDir(context)
        }
    }
}
