/*
 * Owns the app's works database: the helper and SQLiteDatabase are built lazily on first use, and
 * creating the file builds the myworks table and copies in old works. Each read or write fetches
 * the database, returns quietly if it cannot be opened, and holds one lock around the MyWorksTable
 * call. scheduleOpen can open it early, but only when old works exist.
 */
package works.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.analytics3.AppEvents
import app.globals.AppGlobals
import com.alsalix.joypainting.model.db.MyWorks
import util.AppContext
import util.MainHandler
import legacy.OldWorksStore
import app.paint3.PercentStore

object WorksDatabase {
    /** The database object itself, as its callers reach it. */
    val instance: WorksDatabase get() = this

    private val lock = Any()

    /**
     * Database version 1, file joypainting.db under AppContext.dbDir; onUpgrade does nothing.
     */
    private val helperLazy = lazy {
        WorksOpenHelper(
            AppGlobals.appContext,
            AppContext.dbDir + "joypainting.db",
            1
        )
    }

    val helper: WorksOpenHelper by helperLazy

    private val databaseLazy = lazy {
        // Old works are copied in only when the helper first creates the database file,
        // not on every access.
        helper.writableDatabase
    }

    val database: SQLiteDatabase by databaseLazy

    fun scheduleOpen() {
        if (!OldWorksStore.hasOldWorks()) return
        // Opening is deferred through MainHandler.runOn; touching database there triggers the lazy
        // open and, on first creation, migrateOldDb.
        MainHandler.runOn(2) { ensureOpen() }
    }

    private fun ensureOpen() {
        synchronized(lock) {
            try {
                // Reading isOpen only forces databaseLazy to initialize; the value itself is
                // discarded.
                database.isOpen
            } catch (ignored: Throwable) {
            }
        }
    }


    /**
     * Runs from onCreate on the database being created; copies each old work with source -1, sets
     * percent 100 for those with state 2, and any error ends the copy silently.
     */
    fun migrateOldDb(db: SQLiteDatabase) {
        val start = System.currentTimeMillis()
        try {

            val oldWorks = OldWorksStore.loadOldWorks()
            if (oldWorks.isEmpty()) return
            val myWorksList = oldWorks.map { old ->
                val works = MyWorks(
                    id = old.id,
                    type = old.type,
                    category = old.category,
                    state = old.state,
                    lastModified = old.lastModified,
                    source = -1
                )
                if (old.state == 2) {
                    PercentStore.setPercent(old.id, 100)
                }
                works
            }
            MyWorksTable.insertAll(db, myWorksList)
        } catch (ignored: Throwable) {

        }
        val end = System.currentTimeMillis()
        val costTime = end - start
    }


    fun saveWork(myWorks: MyWorks) {
        val db = getDatabaseOrNull() ?: return
        synchronized(lock) {
            MyWorksTable.upsert(db, myWorks)
        }
    }


    fun listWorks(): List<MyWorks> {
        val db = getDatabaseOrNull() ?: return emptyList()
        synchronized(lock) {
            val result = MyWorksTable.queryAll(db)
            // An empty table triggers a disk scan; only when importAll reports a row written is
            // the table queried again and the recovery reported.
            if (result.isEmpty() && LegacyWorksMigrator.importAll(db)) {
                val recovered = MyWorksTable.queryAll(db)
                AppEvents.reportMyWorksRecovered()
                return recovered
            }
            return result
        }
    }


    fun findWork(id: String): MyWorks? {
        val db = getDatabaseOrNull() ?: return null
        synchronized(lock) {
            return MyWorksTable.find(db, id)
        }
    }


    fun deleteWork(id: String) {
        val db = getDatabaseOrNull() ?: return
        synchronized(lock) {
            MyWorksTable.delete(db, id)
        }
    }

    /**
     * Returns null when opening throws; Kotlin's lazy keeps no value after a failed initializer,
     * so the next call tries to open again.
     */
    fun getDatabaseOrNull(): SQLiteDatabase? {
        return try {
            database
        } catch (ignored: Throwable) {
            null
        }
    }

    class WorksOpenHelper(
        context: Context,
        dbName: String,
        version: Int) :
        SQLiteOpenHelper(context, dbName, null, version) {
        override fun onCreate(db: SQLiteDatabase) {
            MyWorksTable.createTable(db)
            WorksDatabase.migrateOldDb(db)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }
}
