/*
 * Intents for a collection, each keyed by id: load the first list, load more, or report one item's
 * new progress.
 */
package app.state

sealed class CollectionIntent {
    data class InitListIntent(val id: String): CollectionIntent()
    data class LoadMoreIntent(val id: String): CollectionIntent()
    data class PaintItemChanged(val id: String, val progress: Int): CollectionIntent()
}
