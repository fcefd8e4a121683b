package calendarevents

import com.alsalix.joypainting.beans.DailyBean

/**
 * Requests to the daily page's view model. `day` and `type` are how many daily pictures one
 * request asks for (the page size).
 */
sealed class CalendarIntent {
    /** Show the config's daily pictures, or load the first page when it has none. */
    data class LoadDailyIntent(val daily: DailyBean? = null, val day: Int = 40) : CalendarIntent()
    /** The next page. */
    data class LoadPaintsIntent(val type: Int) : CalendarIntent()
    /** A picture's progress changed. */
    data class UpdatePaintIntent(val id: String, val quality: Int) : CalendarIntent()
    /** Reload the first page, e.g. when the date has changed. */
    data class SelectDayIntent(val day: Int) : CalendarIntent()
}
