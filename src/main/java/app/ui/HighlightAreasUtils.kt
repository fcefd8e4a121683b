package app.ui

/** Highlight style of the remaining areas: 1 blue tiles, 2 grey tiles, 3 flat grey. */
object HighlightAreasUtils {
    /**
     * Nothing is merged, whatever the name and RemoteConfigOverseas say: a style is one value, so a
     * remote style that names a known one replaces the current one; anything else keeps it.
     */
    fun merge(current: Int, remote: String?): Int =
        remote?.trim()?.toIntOrNull()?.takeIf { it in 1..3 } ?: current
}
