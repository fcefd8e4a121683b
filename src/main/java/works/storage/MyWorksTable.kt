/*
 * Wraps the myworks SQLite table, keyed by a text id, with create, insert, query, lookup, delete
 * and upsert helpers that take the open database from the caller. Most methods swallow any
 * Throwable, so failures show up only as a skipped write, an empty or partial list, null or false.
 * upsert combines exists with update or insert, and queryAll returns rows newest first by
 * lastModified.
 */
package works.storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.ui.getIntOrDefault
import app.ui.getLongOrDefault
import app.ui.getStringOrDefault
import com.alsalix.joypainting.model.db.MyWorks

abstract class MyWorksTable {
    companion object {
        fun createTable(db: SQLiteDatabase) {
            // source defaults to -1 when an insert leaves it out; IF NOT EXISTS lets this run
            // against an existing file without error.
            val sql = "CREATE TABLE IF NOT EXISTS myworks" +
                    "(id TEXT PRIMARY KEY," +
                    "category TEXT," +
                    "type INTEGER," +
                    "state INTEGER," +
                    "lastModified INTEGER," +
                    "source INTEGER DEFAULT -1" +
                    ");"
            db.execSQL(sql)
        }

        /**
         * Writes the six table columns from the model; a duplicate id makes SQLiteDatabase.insert
         * return -1 rather than throw, so the existing row stays unchanged.
         */
        fun insert(db: SQLiteDatabase, myWorks: MyWorks) {
            try {
                val values = ContentValues()
                values.put("id", myWorks.id)
                values.put("type", myWorks.type)
                values.put("state", myWorks.state)
                values.put("lastModified", myWorks.lastModified)
                values.put("category", myWorks.category)
                values.put("source", myWorks.source)
                db.insert("myworks", null, values)
            } catch (ignored: Throwable) {
            }
        }

        /**
         * Inserts one row per element in list order; a failing element does not stop the rest.
         */
        fun insertAll(db: SQLiteDatabase, list: List<MyWorks>) {
            for (works in list) {
                insert(db, works)
            }
        }

        /**
         * If reading throws partway, the rows already added are still returned.
         */
        fun queryAll(db: SQLiteDatabase): MutableList<MyWorks> {
            val list = mutableListOf<MyWorks>()
            try {
                val cursor = db.query(
                    "myworks", null, null, null, null, null,
                    "lastModified desc"
                )
                while (cursor != null && cursor.moveToNext()) {
                    // A row whose id reads as null is dropped by continue; the other reads pass
                    // defaults of type 1, state 1, the current time, an empty category and source
                    // -1.
                    val id = cursor.getStringOrDefault(
                        cursor.getColumnIndex(
                            "id"
                        ), null
                    )?:continue
                    val type = cursor.getIntOrDefault(
                        cursor.getColumnIndex(
                            "type"
                        ), 1
                    )
                    val state = cursor.getIntOrDefault(
                        cursor.getColumnIndex(
                            "state"
                        ), 1
                    )
                    val lastModified = cursor.getLongOrDefault(
                        cursor.getColumnIndex(
                            "lastModified"
                        ), System.currentTimeMillis()
                    )
                    val category = cursor.getStringOrDefault(
                        cursor.getColumnIndex(
                            "category"
                        ), null
                    )?:""
                    val source = cursor.getIntOrDefault(
                        cursor.getColumnIndex(
                            "source"
                        ),
                        -1
                    )
                    list.add(MyWorks(id, category, type, state, lastModified, source))
                }
                cursor?.close()
            } catch (ignored: Throwable) {
            }
            return list
        }

        /**
         * Looks up by the id primary key, so at most one row matches; returns null when none does
         * or the query throws, and reuses the id argument instead of reading that column.
         */
        fun find(db: SQLiteDatabase, id: String): MyWorks? {
            var myWorks: MyWorks? = null
            try {
                val cursor = db.query(
                    "myworks", null, "id = ?",
                    arrayOf(id), null, null, null
                )
                while (cursor.moveToNext()) {
                    val type = cursor.getIntOrDefault(
                        cursor.getColumnIndex(
                            "type"
                        ), 1
                    )
                    val state = cursor.getIntOrDefault(
                        cursor.getColumnIndex(
                            "state"
                        ), 1
                    )
                    val lastModified = cursor.getLongOrDefault(
                        cursor.getColumnIndex(
                            "lastModified"
                        ), System.currentTimeMillis()
                    )
                    val category = cursor.getStringOrDefault(
                        cursor.getColumnIndex(
                            "category"
                        ), null
                    )?:""
                    val source = cursor.getIntOrDefault(
                        cursor.getColumnIndex(
                            "source"
                        ),
                        -1
                    )
                    myWorks = MyWorks(id, category, type, state, lastModified, source)
                }
                cursor.close()
            } catch (ignored: Throwable) {
            }
            return myWorks
        }

        fun exists(db: SQLiteDatabase, id: String): Boolean {
            var exists = false
            try {
                val cursor = db.query(
                    "myworks", null,
                    "id = ?", arrayOf(id), null, null, null
                )
                // On a fresh cursor moveToNext moves to the first row, so this is true when any
                // row matches; a failing query leaves false.
                exists = cursor.moveToNext()
                cursor.close()
            } catch (ignored: Throwable) {
            }
            return exists
        }

        /**
         * Deleting an absent id changes nothing.
         */
        fun delete(db: SQLiteDatabase, id: String) {
            try {
                db.delete(
                    "myworks", "id = ?",
                    arrayOf(id)
                )
            } catch (ignored: Throwable) {
            }
        }

        /**
         * For an existing id only state, lastModified, source and type are rewritten, so category
         * keeps its stored value; otherwise the full row goes through insert.
         */
        fun upsert(db: SQLiteDatabase, myWorks: MyWorks) {
            if (exists(db, myWorks.id)) {
                val values = ContentValues()
                values.put("state", myWorks.state)
                values.put("lastModified", myWorks.lastModified)
                // 使用传入的新 source 字段值，而不是从旧版获取
                values.put("source", myWorks.source)
                // 确保 type 字段也被更新
                values.put("type", myWorks.type)
                try {
                    db.update(
                        "myworks", values,
                        "id = ?", arrayOf(myWorks.id)
                    )
                } catch (ignored: Throwable) {
                }
            } else {
                insert(db, myWorks)
            }
        }
    }
}
