package paintstate

import app.region.RegionProgress

/**
 * Результат выполнения пользовательского действия.
 * Все data class содержат id работы/картинки.
 */
sealed class FillEvent {
    /**
     * Carries both the region's color and the fill color, plus the touch point.
     */
    data class FillColor(
        val id: String,
        val regionColor: Int,
        val fillColor: Int,
        val touchX: Int,
        val touchY: Int
    ) : FillEvent()
    data class IndicesSelected(
        val id: String,
        val indicesInfo: RegionProgress,
        val fromIndicesList: Boolean
    ) : FillEvent()
    /**
     * nextIndices is nullable, so this event may have no following entry.
     */
    data class IndicesFilled(
        val id: String,
        val curIndices: RegionProgress,
        val nextIndices: RegionProgress?
    ) : FillEvent()
    data class FillSuccess(val id: String) : FillEvent()
}
