package app.paint2

import app.paint3.PaintItem
import com.alsalix.joypainting.beans.PaintBean

class PaintCalendarItem(
    paintBean: PaintBean,
    private val day: Int,
    private val month: CalendarMonth,
    private val indexOfMonth: Int,
    private val locked: Boolean,
) : PaintItem(paintBean) {
    /**
     * Locked items report no file path, so callers cannot open their file until the item is
     * unlocked.
     */
    override fun getFilePath(): String? {
        if (locked) return null
        return super.getFilePath()
    }

    fun getIndexOfMonth() = indexOfMonth

    fun getMonth() = month

    fun getDay() = day

    fun isLocked(): Boolean {
        return locked
    }
}
