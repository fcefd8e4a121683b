/*
 * Manages each paint's files on external storage. Each id has a folder under the joypainting-v2
 * root holding its zip, origin, region, detail.json, executed, thumb and colored files.
 * unpackPaint extracts the zip into that folder and then moves leftover executed, thumb and
 * colored files in from the same id's ColorByNum-v11 folder. The path getters for those three
 * files also move them in lazily on first access. loadDetails turns detail.json into DetailData
 * through parseRegions and parseIndices. The fill list is stored as JSON in the executed file.
 * Parse and extraction failures are caught and come back as null, false or an empty list.
 */
package com.alsalix.joypainting.model

import android.graphics.Color
import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alsalix.joypainting.beans.DetailsBean
import net.lingala.zip4j.ZipFile
import app.paint3.PercentStore
import app.region.DetailData
import app.region.RegionInfo
import app.region.RegionProgress
import security.PaintPasswords
import util.AppContext
import util.FileUtils
import java.io.File
import java.io.FileFilter

object PaintManager {

    /**
     * Expects size as "width,height". For example, "1024,768" gives (1024, 768). A missing,
     * malformed or non-positive size returns null before any regions are parsed. The result is
     * null unless both regions and indices are present and parse.
     */
    private fun parseDetails(bean: DetailsBean): DetailData? {
        val st = System.currentTimeMillis()
        val imgSize = (bean.size ?: "").let {
            try {
                val sz = it.split(",")
                if (sz.size >= 2) {
                    val w = sz[0].toInt()
                    val h = sz[1].toInt()
                    w to h
                } else {
                    0 to 0
                }
            } catch (e: Throwable) {
                0 to 0
            }
        }
        if (imgSize.first <= 0 || imgSize.second <= 0) {
            "parse detail size error${bean.size}"
            return null
        }
        // Only the exact axis value "LB-RT" turns on the vertical flip in parseRegions.
        val reverse = bean.axis == "LB-RT"
        val sparseRegions = bean.regions?.let {
            parseRegions(it, imgSize.first, imgSize.second, reverse)
        }
        "parse region cost :${System.currentTimeMillis() - st}"
        val t1 = System.currentTimeMillis()
        val sparseProgress = bean.indices?.let {
            parseIndices(it)
        }
        "parse indices cost :${System.currentTimeMillis() - t1}"
        return if (sparseRegions != null && sparseProgress != null) DetailData(sparseProgress, sparseRegions)
        else null
    }

    /**
     * getThumbPath and getExecutedPath may first move leftover ColorByNum copies into the paint
     * folder, so those are deleted too. Origin, region and detail.json are kept, so isPrepared
     * stays true.
     */
    fun clearCache(id: String) {
        FileUtils.deletePathSelective(getThumbPath(id), true)
        FileUtils.deletePathSelective(getExecutedPath(id), true)
        PercentStore.removePercent(id)
    }


    /**
     * Moves the ColorByNum file into the paint folder under the same name, which is the path
     * getExecutedPath builds.
     */
    private fun copyExecutedFile(id: String) {
        FileUtils.moveFile("${getColorByNumPath(id)}${File.separator}${id}executed", getPaintDir(id))
    }


    private fun copyThumbFile(id: String) {
        FileUtils.moveFile("${getColorByNumPath(id)}${File.separator}${id}thumb", getPaintDir(id))
    }

    /**
     * Checks the archive, creates the output folder if needed and empties it, then extracts
     * everything into it. The archive is deleted only after extraction succeeds. Any exception
     * returns false, and the zip is closed in every case.
     */
    fun extractZip(
        path: String,
        outFolderPath: String,
        password: String?,
        delete: Boolean
    ): Boolean {
        val pwd = password?.toCharArray()
        val zipFile = ZipFile(path, pwd)
        val zip = zipFile
        try {
            if (!zip.isValidZipFile) {
                return false
            }
            val f = File(outFolderPath)
            if (!f.exists()) {
                f.mkdirs()
            }
            // An existing plain file at the output path makes extraction fail.
            if (!f.isDirectory) {
                return false
            }
            // Clear old content but keep the executed, thumb, zip and colored files
            f.listFiles(FileFilter {
                if (it != null) {
                    val name = it.name
                    if (name != null) {
                        if (name.endsWith("executed", true) || name.endsWith(
                                "thumb",
                                true
                            ) || name.endsWith("zip", true) || name.endsWith("colored", true)
                        ) {
                            return@FileFilter false
                        }
                    }
                }
                true
            })?.forEach {
                FileUtils.deleteFile(it)
            }
            zip.extractAll(outFolderPath)
            if (delete) {
                FileUtils.deletePath(path)
            }
        } catch (e: Throwable) {
            return false
        } finally {
            try {
                zip.close()
            } catch (e: Throwable) {
            }
        }
        return true
    }

    /**
     * Origin, colored, region and zip names use an underscore, while thumb and executed do not.
     * The suffix checks in extractZip depend on these endings.
     */
    fun getOriginPath(id: String): String {
        return "${getPaintDir(id)}${File.separator}${id}_origin"
    }

    /**
     * Returns the path whether or not a file exists there. A missing file is first moved in from
     * the ColorByNum folder if present.
     */
    fun getColoredPath(id: String): String {
        val path = "${getPaintDir(id)}${File.separator}${id}_colored"
        if (!FileUtils.fileExists(path)) {
            FileUtils.moveFile(
                "${getColorByNumPath(id)}${File.separator}${id}_colored",
                getPaintDir(id)
            )
        }
        return path
    }

    fun getRegionPath(id: String): String {
        return "${getPaintDir(id)}${File.separator}${id}_region"
    }

    fun getDetailJsonPath(id: String): String {
        return "${getPaintDir(id)}${File.separator}detail.json"
    }

    fun getZipPath(id: String): String {
        return "${getPaintDir(id)}${File.separator}${id}_zip"
    }

    /**
     * A lookup can move the thumb in from the ColorByNum folder, so even this getter may change
     * files.
     */
    fun getThumbPath(id: String): String {
        val path = "${getPaintDir(id)}${File.separator}${id}thumb"
        if (!FileUtils.fileExists(path)) {
            copyThumbFile(id)
        }
        return path
    }

    fun getExecutedPath(id: String): String {
        val path = "${getPaintDir(id)}${File.separator}${id}executed"
        if (!FileUtils.fileExists(path)) {
            copyExecutedFile(id)
        }
        return path
    }

    /**
     * Also true when the thumb existed only in the ColorByNum folder, since getThumbPath moves it
     * first.
     */
    fun hasThumb(id: String): Boolean {
        return FileUtils.fileExists(getThumbPath(id))
    }

    /**
     * Requires all three files that come from the zip.
     */
    fun isPrepared(id: String): Boolean {
        return FileUtils.fileExists(getOriginPath(id)) && FileUtils.fileExists(getRegionPath(id)) && FileUtils.fileExists(
            getDetailJsonPath(id)
        )
    }

    /**
     * Leftover executed, thumb and colored files are moved out, and the old folder removed, only when
     * extraction succeeds.
     */
    fun unpackPaint(id: String, deleteZip: Boolean = true): Boolean {
        val res = extractZip(
            getZipPath(id), getPaintDir(id), PaintPasswords.passwordFor(id), deleteZip
        )
        if (res) {
            copyExecutedFile(id)
            copyThumbFile(id)
            // Called only for its side effect of moving the colored file. After that the
            // ColorByNum folder for this id is deleted.
            getColoredPath(id)
            FileUtils.deletePath(getColorByNumPath(id))
        }
        return res
    }

    /**
     * Returns null if detail.json is missing or unreadable, if the JSON is malformed, or if
     * parseDetails rejects it.
     */
    fun loadDetails(id: String): DetailData? {
        var obj: DetailData? = null
        val json = FileUtils.readString(getDetailJsonPath(id))
        if (json != null) {
            try {
                val details = Gson().fromJson<DetailsBean>(json, DetailsBean::class.java)
                obj = parseDetails(details)
            } catch (e: Throwable) {
            }
        }
        return obj
    }


    /**
     * Returns a new mutable list. A missing or malformed executed file yields an empty list.
     */
    fun loadPaintedList(id: String): List<FilledInfo> {
        val obj = mutableListOf<FilledInfo>()
        val json = FileUtils.readString(getExecutedPath(id))
        if (json != null) {
            var painted = emptyList<FilledInfo>()
            try {
                painted = Gson().fromJson(
                    json,
                    object : TypeToken<List<FilledInfo>>() {}.type
                )
            } catch (e: Throwable) {
            }
            obj.addAll(painted)
        }
        return obj
    }

    fun storePaintedList(id: String, list: List<FilledInfo>) {
        // Saving an empty list leaves any earlier executed file in place. Only clearCache removes
        // it.
        if (list.isEmpty()) return
        try {
            val json = Gson().toJson(list, object : TypeToken<List<FilledInfo>>() {}.type)
            FileUtils.writeString(getExecutedPath(id), json)
        } catch (e: Throwable) {
        }
    }


    /**
     * Entries are separated by ";" and have the form "index:hexColor:p1,p2,...". For example,
     * "3:FF0000:10,11,12" gives RegionProgress(3, opaque red, [10, 11, 12]). If any entry is short
     * or has a bad number or color, the whole result is null. A repeated index keeps the later
     * entry.
     */
    private fun parseIndices(indicesData: String): SparseArray<RegionProgress>? {
        val indices = indicesData.split(";")
        val sparseArray = SparseArray<RegionProgress>()
        try {
            for (item in indices) {
                val segs = item.split(":")
                if (segs.size < 3) {
                    "parseIndices error ${item}"
                    return null
                }
                val regionIndex = segs[0].toInt()
                // Color.parseColor accepts 6 or 8 hex digits. Anything else throws, which the
                // catch below turns into null.
                val regionColor = Color.parseColor("#${segs[1]}")
                val pixels = mutableListOf<Int>()
                for (idx in segs[2].split(",")) {
                    pixels.add(idx.toInt())
                }
                val regionProgress = RegionProgress(regionIndex, regionColor, pixels);
                sparseArray.put(regionProgress.regionIndex, regionProgress)
            }
        } catch (e: Throwable) {
            return null
        }
        return sparseArray
    }

    /**
     * Entries are separated by ";" and have the form "region:color:x1,y1,x2,y2:size:mx,my". For
     * example, width 100, height 80, reverse on and "5:2:10,20,30,40:300:15,25": the flip gives y
     * 39..59, the margin gives x -6..46 and y 23..75, and clamping gives RegionInfo(5, 2, 0, 46,
     * 23, 75, 300, 15, 25). The text point mx, my is neither flipped nor clamped.
     */
    private fun parseRegions(
        regionData: String,
        width: Int,
        height: Int,
        reverse: Boolean
    ): SparseArray<RegionInfo>? {
        val regions = regionData.split(";")
        val sparseArray = SparseArray<RegionInfo>()
        try {
            for (item in regions) {
                val regionItems = item.split(":")
                if (regionItems.size < 5) {
                    "parse region error:${item}"
                    return null
                }
                val regionIndex = regionItems[0].toInt()
                val colorIndex = regionItems[1].toInt()
                val segs = regionItems[2].split(",")
                if (segs.size < 4) {
                    "parse region error:${item}"
                    return null
                }
                var x1 = segs[0].toInt()
                var y1 = segs[1].toInt()
                var x2 = segs[2].toInt()
                var y2 = segs[3].toInt()
                // Orders the x bounds so that x1 <= x2.
                if (x1 > x2) {
                    x1 = x2.also { x2 = x1 }
                }
                // Coordinates with a bottom-left origin are flipped to a top-left origin
                if (reverse) {
                    val ny2 = height - y1 - 1
                    val ny1 = height - y2 - 1
                    y1 = ny1
                    y2 = ny2
                }
                // Runs after the flip, because flipping swaps which y is smaller.
                if (y1 > y2) {
                    y1 = y2.also { y2 = y1 }
                }
                // Pads the box by 16 pixels on each side. The padded box is then clamped to
                // 0..width-1 and 0..height-1.
                val margin = 16

                x1 -= margin
                x2 += margin
                y1 -= margin
                y2 += margin

                x1 = if (x1 < 0) 0 else x1
                x2 = if (x2 >= width) (width - 1) else x2
                y1 = if (y1 < 0) 0 else y1
                y2 = if (y2 >= height) (height - 1) else y2

                val regionSize = regionItems[3].toInt()

                val pt = regionItems[4].split(",")
                if (pt.size < 2) {
                    "region text pos error:${item}"
                    return null
                }
                val mx = pt[0].toInt()
                val my = pt[1].toInt()
                val ri =
                    RegionInfo(regionIndex, colorIndex, x1, x2, y1, y2, regionSize, mx, my)
                // A repeated region index replaces the earlier entry.
                sparseArray.put(ri.regionIndex, ri)
            }
        } catch (e: Throwable) {
            return null
        }
        return sparseArray
    }


    /**
     * The external files directory string is joined with no separator added.
     */
    fun getJoyPaintingRoot(): String {
        return "${AppContext.getExternalFilesDir()}joypainting-v2/"
    }

    /**
     * The source of the leftover files that unpackPaint and the path getters move into paint
     * folders.
     */
    private fun getColorByNumRoot(): String {
        return "${AppContext.getExternalFilesDir()}ColorByNum-v11/"
    }

    fun getColorByNumPath(id: String): String {
        return "${getColorByNumRoot()}${id}"
    }

    fun getPaintDir(id: String): String {
        return "${getJoyPaintingRoot()}${id}"
    }

    // The names the paint screen, the works list and the capture call these by

    fun isPaintLocal(id: String): Boolean = isPrepared(id)

    /** Unpacked, with a stored fill list: a restart or delete removes that list. */
    fun isPaintReady(id: String): Boolean = isPrepared(id) && FileUtils.fileExists(getExecutedPath(id))

    /**
     * Returns the full zip path, not just a file name.
     */
    fun zipFileName(id: String): String = getZipPath(id)

    /**
     * Uses the default deleteZip, so a successful call removes the archive. A later call then
     * finds no valid zip and returns false.
     */
    fun ensureLoaded(id: String): Boolean = unpackPaint(id)

    fun getDetailData(id: String): DetailData? = loadDetails(id)

    fun getIndicesOf(id: String): List<FilledInfo> = loadPaintedList(id)

    fun saveIndices(id: String, list: List<FilledInfo>) = storePaintedList(id, list)

    /**
     * Leaves the unpacked paint in place, so isPaintLocal stays true afterwards.
     */
    fun deleteWork(id: String) = clearCache(id)

    /**
     * Returns the thumb path, which may move the thumb in from the ColorByNum folder.
     */
    fun resolvePath(id: String): String = getThumbPath(id)

}
