package paintstate

import errors.PaintError
import paint.viewmodel.FillManager

/**
 * Fail and Loading carry the paint id, while Empty carries none.
 */
sealed class LoadResult {
    data class Fail(val id: String, val error: PaintError) : LoadResult()
    data class Loading(val id: String) : LoadResult()
    object Empty : LoadResult()
    data class Success(val paintData: FillManager) : LoadResult()
}
