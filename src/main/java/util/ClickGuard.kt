package util

/**
 * The last click that setClickDelay let through: which view, and when.
 */
internal object ClickGuard {
    var lastViewHash = 0
    var lastClickTime = 0L
    /** A second click on the same view within this many milliseconds is dropped. */
    const val clickDelay = 500L
}
