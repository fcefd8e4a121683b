package util

import java.util.Calendar

/**
 * Calendar-day arithmetic on epoch milliseconds, in the device's time zone.
 */
object TimeUtils {
    /** True when both times fall on the same calendar day. */
    fun isSameDay(time1: Long, time2: Long): Boolean = daysBetween(time1, time2) == 0

    /** Whole calendar days from time2 to time1 (negative when time1 is the earlier day). */
    fun daysBetween(time1: Long, time2: Long): Int {
        val day1 = startOfDay(time1)
        val day2 = startOfDay(time2)
        return Math.round((day1 - day2) / 86_400_000.0).toInt()
    }

    private fun startOfDay(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }
}
