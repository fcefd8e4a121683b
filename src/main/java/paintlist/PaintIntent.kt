/*
 * Sealed requests for list loading and paging, and a per-paint progress change.
 */
package paintlist

sealed class PaintIntent {
    /**
     * limit defaults to 20; isNewCategory has no default and must be passed.
     */
    data class InitListIntent(val listId: String, val limit: Int = 20, val isNewCategory: Boolean) : PaintIntent()
    data class LoadMoreIntent(val listId: String, val limit: Int) : PaintIntent()
    data class PaintChanged2(val paintId: String, val category: String, val progress: Int) : PaintIntent()
}
