/*
 * Parses yyyy-MM-dd'T'HH:mm:ssZ text into a ZonedDateTime on API 26 and later; older devices get
 * null.
 */
package app.datetime

import android.os.Build
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object IsoDateParser {
    fun parseIsoDate(isoDate: String): ZonedDateTime? {
        return if (Build.VERSION.SDK_INT >= 26) {
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").parse(isoDate, ZonedDateTime::from)
        } else null
    }
}
