package app.network

import app.error.PaintError

/**
 * Result of a call: either data, which may be null, or a PaintError.
 */
sealed class ApiResult {
    data class Success(val data: Any?) : ApiResult()
    data class Failed(val error: PaintError) : ApiResult()
}
