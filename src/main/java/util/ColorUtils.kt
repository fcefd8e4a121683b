package util

import android.graphics.Bitmap
import android.util.SparseArray
import app.region.RegionInfo

/**
 * Region arithmetic. A pixel of a picture's region image holds RGB = (colour number << 16) | n;
 * that 24-bit value is the region's index (its key in detail.json and in the fill records), and
 * the region's colour group is index >>> 16. Outlines and background are 0.
 */
object ColorUtils {
    /** How far from a tap, in screen pixels, a region of the selected number is still taken. */
    private const val TAP_RADIUS = 24f

    /** The widest search, in image pixels, whatever the zoom. */
    private const val MAX_RADIUS = 32

    /** The region index of a region value (a pixel read with its alpha, or an index already). */
    fun keyOf(index: Int): Int = index and 0xFFFFFF

    fun toRegionIndex(index: Int): Int = keyOf(index)

    fun fromIndex(index: Int): Int = keyOf(index)

    /** The colour group (the number the player paints with) of a region. */
    fun groupOf(index: Int): Int = keyOf(index) ushr 16

    /** The region index of region `regionId` within colour group `group`. */
    fun combine(group: Int, regionId: Int): Int = (group shl 16) or (regionId and 0xFFFF)

    /**
     * The region under image point (x, y), read from the region image: 0 when the point is off the
     * image, on an outline, or on a value the picture's regions do not list.
     */
    fun getRegionIndex(x: Int, y: Int, bitmap: Bitmap, regions: SparseArray<RegionInfo>): Int {
        if (x < 0 || y < 0 || x >= bitmap.width || y >= bitmap.height) return 0
        val index = keyOf(bitmap.getPixel(x, y))
        return if (index != 0 && regions[index] != null) index else 0
    }

    /**
     * The unfilled region of colour group `group` at image point (x, y), or failing that the nearest
     * one within a tap's reach: TAP_RADIUS screen pixels at most, which is fewer image pixels (rounded
     * down) the more the picture is zoomed in (`pixelScale`: screen pixels per image pixel). Regions in `filled` are
     * skipped; 0 means none was found.
     */
    fun findFillableRegion(x: Int, y: Int, group: Int, pixelScale: Float, filled: List<Int>, bitmap: Bitmap): Int {
        if (group == 0) return 0
        val radius = (TAP_RADIUS / pixelScale.coerceAtLeast(0.01f)).toInt().coerceAtMost(MAX_RADIUS)
        var best = 0
        var bestDistance = Int.MAX_VALUE
        for (dy in -radius..radius) {
            val py = y + dy
            if (py < 0 || py >= bitmap.height) continue
            for (dx in -radius..radius) {
                val px = x + dx
                val distance = dx * dx + dy * dy
                if (px < 0 || px >= bitmap.width || distance > radius * radius || distance >= bestDistance) continue
                val index = keyOf(bitmap.getPixel(px, py))
                if (index != 0 && groupOf(index) == group && index !in filled) {
                    best = index
                    bestDistance = distance
                }
            }
        }
        return best
    }
}
