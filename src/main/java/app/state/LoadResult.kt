/*
 * Load outcomes for a list. Unlike ListEvent, it has no load-more error case.
 */
package app.state

import app.error.PaintError

sealed class LoadResult {
    object Idle: LoadResult()
    object Loading: LoadResult()
    object Empty: LoadResult()
    data class InitSuccess(val id: String, val list: List<Any>): LoadResult()
    data class InitError(val id: String, val errorInfo: PaintError): LoadResult()

    data class LoadMoreSuccess(val id: String, val list: List<Any>): LoadResult()
}
