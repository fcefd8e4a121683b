package app.paint2

import app.paint3.PaintItem
import com.alsalix.joypainting.beans.PaintBean

/**
 * One item of the daily list: a picture with its date (year, month group and day of month), or,
 * when isLocked2 is set, the header that opens a month.
 */
class PaintCalendarItem(
    paintBean: PaintBean,
    val year: Int,
    val monthInfo: CalendarMonth,
    val day: Int,
    val isLocked2: Boolean,
) : PaintItem(paintBean) {
    /**
     * Locked items report no file path, so callers cannot open their file until the item is
     * unlocked.
     */
    override val filePath: String?
        get() {
            if (isLocked2) return null
            return super.filePath
        }

    fun getIndexOfMonth() = day

    fun getMonth() = monthInfo

    // The names the daily list reads these by
    val paint: PaintBean get() = paintBean
    val thumbnail: String? get() = filePath
    val updateTime: Long get() = fileTime
    val progress: Int get() = quality
}
