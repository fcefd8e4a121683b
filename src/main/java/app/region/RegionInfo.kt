package app.region

/**
 * One region of a picture, as detail.json lists it: its index, its colour number, its bounds
 * (x1..x2, y1..y2, in image pixels, top-left origin), its label size and the point where its number is drawn.
 */
class RegionInfo(
    val regionIndex: Int,
    val colorIndex: Int,
    val x1: Int,
    val x2: Int,
    val y1: Int,
    val y2: Int,
    val regionSize: Int,
    val mx: Int,
    val my: Int
) {
    /** The label point, where the region's number is drawn and where a hint zooms to. */
    val left: Float get() = mx.toFloat()
    val top: Float get() = my.toFloat()

    fun labelX(): Float = mx.toFloat()

    fun labelY(): Float = my.toFloat()

    /** The number drawn in the region: its colour number. */
    fun number(): Int = colorIndex

    /** The height of the drawn number, in image pixels. */
    fun numberHeight(): Int = regionSize
}
