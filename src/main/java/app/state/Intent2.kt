package app.state

/**
 * Actions for the list; each carries the id of the list it targets.
 */
sealed class Intent2 {
    data class InitListIntent(val id: String): Intent2()
    data class LoreMoreIntent(val id: String): Intent2()
    data class PaintItemChanged(val id: String, val progress: Int): Intent2()
}
