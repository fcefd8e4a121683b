package contract

/**
 * Requests to the collection set page's view model, each for one collection set id.
 */
sealed class CollectionSetIntent {
    /** The first page, from the cache when one is kept, else from the server. */
    data class Load(val id: String) : CollectionSetIntent()
    data class LoadMore(val id: String) : CollectionSetIntent()
}
