/*
 * Cursor reads that return the default for a negative index, such as -1 from getColumnIndex for a
 * missing column, or when the read throws.
 */
package app.ui

import android.database.Cursor

fun Cursor.getStringOrDefault(columnIndex: Int, defValue: String?): String? {
    if (columnIndex < 0) {
        return defValue
    }
    // getOrDefault replaces only a thrown read, so a null from getString is returned as null.
    return runCatching { getString(columnIndex) }.getOrDefault(defValue)
}

fun Cursor.getLongOrDefault(columnIndex: Int, defValue: Long): Long {
    if (columnIndex < 0) {
        return defValue
    }
    return runCatching { getLong(columnIndex) }.getOrNull() ?: defValue
}

fun Cursor.getIntOrDefault(columnIndex: Int, defValue: Int): Int {
    if (columnIndex < 0) {
        return defValue
    }
    return runCatching { getInt(columnIndex) }.getOrNull() ?: defValue
}
