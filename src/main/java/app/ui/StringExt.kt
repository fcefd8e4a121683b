/*
 * parseColorOrZero adds a missing leading # and returns 0 when parsing fails.
 */
package app.ui

import android.graphics.Color
import util.UrlUtil

fun String.parseColorOrZero(): Int {
    return try {
        if (!startsWith("#")) Color.parseColor("#$this") else Color.parseColor(this)
    } catch (e: Throwable) {
        0
    }
}

fun String.resolveText() = UrlUtil.resolve(this)
