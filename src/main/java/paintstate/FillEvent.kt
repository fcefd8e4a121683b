package paintstate

import app.region.RegionProgress

/**
 * Результат выполнения пользовательского действия.
 * Все data class содержат id работы/картинки.
 */
sealed class FillEvent {
    /**
     * Carries the filled region (color) and its colour group's fill colour (idx), plus the touch
     * point.
     */
    data class FillColor(
        val id: String,
        val color: Int,
        val idx: Int,
        val x: Int,
        val y: Int
    ) : FillEvent()
    data class IndicesSelected(
        val id: String,
        val info: RegionProgress,
        val showPreview: Boolean
    ) : FillEvent()
    /**
     * data (the next group) is nullable, so this event may have no following entry.
     */
    data class IndicesFilled(
        val id: String,
        val prev: RegionProgress,
        val data: RegionProgress?
    ) : FillEvent()
    data class FillSuccess(val id: String) : FillEvent()
}
