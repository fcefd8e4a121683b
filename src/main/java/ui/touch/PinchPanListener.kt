package ui.touch

/**
 * The gestures PinchPanDetector reports, in view pixels.
 */
interface PinchPanListener {
    /** A long press at the point. */
    fun onPress(downX: Float, downY: Float)

    /** A drag by (previous - current) position since the last report. */
    fun onScroll(deltaX: Float, deltaY: Float)

    fun onSingleTap(tapX: Float, tapY: Float)

    /** A pinch scaled by (scaleX, scaleY) about the focus point. */
    fun onTransform(scaleX: Float, scaleY: Float, focusX: Float, focusY: Float)
}
