package paintlist

/**
 * Sent when a category's list has been replaced from outside (the library page's config), so the
 * page showing that category reloads it.
 */
data class SelectionEvent(val categoryId: String)
