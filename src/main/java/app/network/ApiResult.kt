package app.network

import app.error.PaintError

/**
 * Result of a call: either its data or a PaintError.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>() {
        /** The data, under the name the config and explore view models read it by. */
        val value: T get() = data
    }
    data class ErrorResult(val error: PaintError) : ApiResult<Nothing>()
}
