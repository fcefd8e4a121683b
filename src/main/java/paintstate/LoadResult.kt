package paintstate

import app.error.PaintError
import paint.viewmodel.FillManager

/**
 * Failure and Loading carry the paint id, while Empty carries none.
 */
sealed class LoadResult {
    data class Failure(val id: String, val error: PaintError) : LoadResult()
    data class Loading(val id: String) : LoadResult()
    object Empty : LoadResult()
    data class Success(val paintData: FillManager) : LoadResult()
}
