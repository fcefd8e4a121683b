package calendarevents

import app.error.PaintError
import app.paint2.PaintCalendarItem

/**
 * States of the daily page's list, whose items are grouped by month (a header item opens each
 * month).
 */
sealed class CalendarState {
    object Initial : CalendarState()
    /** The whole list. */
    data class Items(val items: List<PaintCalendarItem>) : CalendarState()
    /** The config had no daily pictures, so the first page is being loaded. */
    object NoDaily : CalendarState()
    /** A next page is being loaded. */
    object Loading : CalendarState()
    /** The items a next page added. */
    data class PaintsLoaded(val items: List<PaintCalendarItem>) : CalendarState()
    data class Error(val error: PaintError) : CalendarState()
    /** The first page failed; the items already shown stay. */
    data class ErrorWithItems(val error: PaintError, val items: List<PaintCalendarItem>) : CalendarState()
}
