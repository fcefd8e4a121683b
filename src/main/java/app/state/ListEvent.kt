/*
 * A sealed set of list events: plain loading, empty and idle markers, plus first-load and
 * load-more outcomes tagged with an id.
 */
package app.state

import app.error.PaintError

sealed class ListEvent {
    object Loading: ListEvent()
    object Empty: ListEvent()
    object Idle: ListEvent()
    data class InitSuccess(val id: String, val list: List<Any>): ListEvent()
    data class InitError(val id: String, val errorInfo: PaintError): ListEvent()
    data class LoadMoreSuccess(val id: String, val list: List<Any>): ListEvent()
    data class LoadMoreError(val id: String, val errorInfo: PaintError): ListEvent()
}
