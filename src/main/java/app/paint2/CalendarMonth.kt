package app.paint2

/**
 * One month's group in the daily list: the month (Calendar.MONTH), the day of month of its newest
 * picture, from which the calendar grid places the others, and how many pictures it holds.
 */
class CalendarMonth(val month: Int, val dayCount: Int) {
    var size = 0
        private set

    /** Counts one more picture in the month. */
    fun tick() {
        size++
    }
}
