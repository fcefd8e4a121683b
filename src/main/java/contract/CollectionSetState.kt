package contract

import app.error.PaintError
import com.alsalix.joypainting.explore.model.CollectionInfo

/**
 * States of the collection set page. The view model is shared by the activity, so each state with
 * data carries the collection set id it belongs to.
 */
sealed class CollectionSetState {
    object Idle : CollectionSetState()
    object Loading : CollectionSetState()
    object LoadingMore : CollectionSetState()
    data class Loaded(val id: String, val items: List<CollectionInfo>) : CollectionSetState()
    data class MoreLoaded(val id: String, val items: List<CollectionInfo>) : CollectionSetState()
    data class Failed(val id: String, val error: PaintError) : CollectionSetState()
}
