/*
 * Rebuilds myworks rows from work directories found on disk, deriving each work's progress from
 * its saved painted list and region details. importAll walks the root directory and calls
 * importWorkDir for each subdirectory, which writes through MyWorksTable.upsert; any failure
 * yields false instead of an exception.
 */
package works.storage

import android.database.sqlite.SQLiteDatabase
import com.alsalix.joypainting.model.PaintManager
import com.alsalix.joypainting.model.db.MyWorks
import app.paint3.PercentStore
import androidx.core.util.isEmpty
import androidx.core.util.size
import java.io.File

abstract class LegacyWorksMigrator {
    companion object {

        /**
         * The directory name is taken as the work id; returns false when the paint dir, painted
         * list or region details are missing or empty, and true once the row is written.
         */
        fun importWorkDir(database: SQLiteDatabase, file: File): Boolean {
            return try {
                val id = file.name
                val work = File(PaintManager.getPaintDir(id))
                if (!work.exists()) return false

                val painted = PaintManager.loadPaintedList(id)
                if (painted.isEmpty()) return false
                val detail = PaintManager.loadDetails(id)
                if (detail == null || detail.regionArray.isEmpty()) return false
                // Integer percentage, rounded down: 37 painted of 50 regions gives 3700 / 50 = 74,
                // so state is 1; state becomes 2 only when the painted count reaches the region
                // count.
                val percent = painted.size * 100 / detail.regionArray.size
                PercentStore.setPercent(id, percent)
                val state = if (percent >= 100) 2 else 1

                val recovered = MyWorks(
                    id = id,
                    category = "",
                    type = 2,
                    state = state,
                    lastModified = work.lastModified(),
                    source = -1,
                    percent
                )
                MyWorksTable.upsert(database, recovered)
                true
            } catch (ignored: Throwable) {
                false
            }
        }

        /**
         * 扫描作品存放目录，把其中的作品目录登记进 myworks。
         * 不动文件，只补数据。
         */
        fun importAll(db: SQLiteDatabase): Boolean {
            return try {
                val root = File(PaintManager.getJoyPaintingRoot())
                val files = root.listFiles() ?: return false
                if (files.isEmpty()) return false

                // Becomes true once any directory imports; entries that are not directories are
                // skipped.
                var imported = false
                for (file in files) {
                    if (!file.isDirectory) continue
                    if (importWorkDir(db, file)) {
                        imported = true
                    }
                }
                imported
            } catch (ignored: Throwable) {
                false
            }
        }
    }
}
