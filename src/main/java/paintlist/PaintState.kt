package paintlist

import app.error.PaintError

/**
 * States for initial load and load-more flows, each with its own start, success and fail.
 */
sealed class PaintState {
    object LoadInitStart : PaintState()
    /**
     * A cached list can be shown while loading is still going on: sameDay is true when the cache
     * is from an earlier day and a network load follows.
     */
    data class LoadInitCached(val paintList: List<Any>, val sameDay: Boolean) : PaintState()
    data class LoadInitSuccess(val paintList: List<Any>) : PaintState()
    /**
     * The failure state still carries a list, and its error may be null.
     */
    data class LoadInitFail(val paintList: List<Any>, val errorInfo: PaintError?) : PaintState()
    object LoadMoreStart : PaintState()
    object LoadMoreEnd : PaintState()
    data class LoadMoreSuccess(val paintList: List<Any>) : PaintState()
    /**
     * A load-more failure carries no list, so existing items are not replaced.
     */
    data class LoadMoreFail(val errorInfo: PaintError?) : PaintState()
}
