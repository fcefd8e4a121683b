/*
 * Screen actions, each tagged with a string id. LoadPaint's zip URL may be null, and FillIntent
 * carries the touch coordinates.
 */
package paintstate

import app.region.RegionProgress

/**
 * Пользовательское действие на экране.
 */
sealed class UserAction {
    data class IndicesClick(val id: String, val indicesInfo: RegionProgress) : UserAction()
    data class LongClick(val id: String, val regionColor: Int) : UserAction()
    data class LoadPaint(val id: String, val zipUrl: String?) : UserAction()
    data class FillIntent(val id: String, val regionColor: Int, val touchX: Int, val touchY: Int) : UserAction()
}
