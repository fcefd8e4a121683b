package app.gift

/**
 * The paint screen's brush: PaintFragment calls init when it is created, refresh once the picture
 * has loaded and release on exit. The brush keeps no state of its own, so each step does nothing.
 */
class BrushController {
    fun init() {
    }

    fun refresh() {
    }

    fun release() {
    }
}
