package com.alsalix.widget.loading

/**
 * How a loading spinner is drawn. The `loadingStyle` attribute holds the ordinal.
 */
enum class LoadingStyle {
    /** Dots on a circle, lit one after another round the ring. */
    CIRCLE,
}
