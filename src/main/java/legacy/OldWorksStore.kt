package legacy

import android.database.sqlite.SQLiteDatabase
import util.AppContext
import java.io.File

/**
 * The works of the app's older version: its database kept one row per picture in the table
 * `mywork_imgs` (id, type, category, state, lastModified). Any database file in the app's database
 * folder, other than the current one, that holds that table is read.
 */
object OldWorksStore {
    private const val TABLE = "mywork_imgs"
    private const val CURRENT_DB = "joypainting.db"

    class OldWork(val id: String, val type: Int, val category: String, val state: Int, val lastModified: Long)

    private fun oldDatabases(): List<File> {
        val dir = AppContext.dbDir?.let { File(it) } ?: return emptyList()
        val files = dir.listFiles { f -> f.isFile && f.name.endsWith(".db") && f.name != CURRENT_DB } ?: return emptyList()
        return files.filter { hasTable(it) }
    }

    private fun hasTable(file: File): Boolean = try {
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(TABLE)).use { it.moveToFirst() }
        }
    } catch (e: Exception) {
        false
    }

    fun hasOldWorks(): Boolean = oldDatabases().isNotEmpty()

    fun loadOldWorks(): List<OldWork> {
        val works = mutableListOf<OldWork>()
        for (file in oldDatabases()) {
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT id, type, category, state, lastModified FROM $TABLE", null).use { c ->
                    while (c.moveToNext()) {
                        val id = c.getString(0) ?: continue
                        works.add(OldWork(id, c.getInt(1), c.getString(2) ?: "", c.getInt(3), c.getLong(4)))
                    }
                }
            }
        }
        return works
    }
}
