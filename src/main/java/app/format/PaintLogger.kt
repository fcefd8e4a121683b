package app.format

import com.bribevel.joypaintingcolorbynumbers.R
import util.AppContext

/**
 * Texts for the paint lists.
 */
object PaintLogger {

    /** The name of a month (0 = January), short ("Jan") or full ("January"). */
    fun formatMonth(month: Int, short: Boolean): String {
        val names = AppContext.get().resources.getStringArray(if (short) R.array.months_short else R.array.months)
        return names[month]
    }
}
