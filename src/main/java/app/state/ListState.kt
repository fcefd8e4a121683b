/*
 * The state of a typed list: idle, loading, failed, or loaded items.
 */
package app.state

import app.error.PaintError

sealed class ListState<out T> {
    object Idle: ListState<Nothing>()
    object Loading: ListState<Nothing>()
    data class Error(val errorInfo: PaintError): ListState<Nothing>()
    data class Success<T>(val list: List<T>): ListState<T>()
}
