package app.gift

/**
 * What the painting view and its host say to the paint screen.
 */
interface PaintViewListener {
    /** The textures could not be loaded. */
    fun onTextureError()

    /** The painting is loaded and drawn. */
    fun onLoadSuccess()

    /** Shows the zoom-back button while the picture is zoomed past the view. */
    fun setBottomVisible(visible: Boolean)

    fun stopRender()

    /** A tap filled region [action] at picture pixel (x, y). */
    fun onPaintAction(action: Int, x: Int, y: Int)

    /** A long press on region [indices]. */
    fun onIndicesProgress(indices: Int)

    fun exitPaint()

    fun onFinished()
}
