package app.ui

/** Highlight style of the remaining areas: 1 blue tiles, 2 grey tiles, 3 flat grey. */
object HighlightAreasUtils {
    /** A remote style takes over when it names one of the known styles; anything else keeps the current one. */
    fun merge(current: Int, remote: String?): Int =
        remote?.trim()?.toIntOrNull()?.takeIf { it in 1..3 } ?: current
}
