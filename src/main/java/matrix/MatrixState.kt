package matrix

import android.graphics.RectF
import kotlin.math.min

/**
 * The view transform of the picture. The picture is the quad -1..1 drawn with mvpMatrix. At
 * scale 1 it fits the view (mode 1: whole and centred, keeping its aspect; mode 0: stretched over
 * the view). Scale multiplies that, and the translation moves the picture's centre from the
 * view's centre, in view pixels with y pointing up. Sizes: the view (setViewSize) and the picture
 * in its own pixels (setSurfaceSize).
 */
class MatrixState {
    private var mode = 1
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var contentWidth = 0f
    private var contentHeight = 0f
    private var scaleX = 1f
    private var scaleY = 1f
    private var translateX = 0f
    private var translateY = 0f
    private val mvp = FloatArray(16)
    private var dirty = true

    fun setMode(mode: Int) {
        this.mode = mode
        dirty = true
    }

    fun setViewSize(width: Float, height: Float) {
        viewWidth = width
        viewHeight = height
        dirty = true
    }

    fun setSurfaceSize(width: Int, height: Int) {
        contentWidth = width.toFloat()
        contentHeight = height.toFloat()
        dirty = true
    }

    /** Recomputes the matrix from the sizes, scale and translation. */
    fun updateProjection() {
        mvp.fill(0f)
        val kx = pixelScaleX()
        val ky = pixelScaleY()
        if (viewWidth > 0 && viewHeight > 0) {
            mvp[0] = contentWidth * kx / viewWidth
            mvp[5] = contentHeight * ky / viewHeight
            mvp[12] = 2 * translateX / viewWidth
            mvp[13] = 2 * translateY / viewHeight
        } else {
            mvp[0] = 1f
            mvp[5] = 1f
        }
        mvp[10] = 1f
        mvp[15] = 1f
        dirty = false
    }

    fun mvpMatrix(): FloatArray {
        if (dirty) updateProjection()
        return mvp
    }

    fun scaleX() = scaleX

    fun scaleY() = scaleY

    fun scaleValues() = floatArrayOf(scaleX, scaleY)

    fun translationX() = translateX

    fun translationY() = translateY

    /** View pixels per picture pixel, across and down. */
    private fun fitX(): Float {
        if (contentWidth <= 0 || contentHeight <= 0) return 0f
        return if (mode == 1) min(viewWidth / contentWidth, viewHeight / contentHeight) else viewWidth / contentWidth
    }

    private fun fitY(): Float {
        if (contentWidth <= 0 || contentHeight <= 0) return 0f
        return if (mode == 1) min(viewWidth / contentWidth, viewHeight / contentHeight) else viewHeight / contentHeight
    }

    fun pixelScaleX() = fitX() * scaleX

    private fun pixelScaleY() = fitY() * scaleY

    /**
     * Sets the scale and places the picture point (px, py), in picture pixels from its top-left,
     * at the view's centre. With updateNow the matrix is recomputed at once, otherwise on its next
     * use.
     */
    fun setScale(sx: Float, sy: Float, px: Float, py: Float, updateNow: Boolean) {
        scaleX = sx
        scaleY = sy
        translateX = (contentWidth / 2 - px) * pixelScaleX()
        translateY = (py - contentHeight / 2) * pixelScaleY()
        dirty = true
        if (updateNow) updateProjection()
    }

    /** Scales by (zx, zy) about the focus point, in view pixels with y up; the focus stays put. */
    fun scaleBy(zx: Float, zy: Float, focusX: Float, focusY: Float) {
        val centerX = viewWidth / 2 + translateX
        val centerY = viewHeight / 2 + translateY
        scaleX *= zx
        scaleY *= zy
        translateX = focusX + (centerX - focusX) * zx - viewWidth / 2
        translateY = focusY + (centerY - focusY) * zy - viewHeight / 2
        dirty = true
    }

    /** Moves the picture by (dx, dy) view pixels, y up. */
    fun translateBy(dx: Float, dy: Float) {
        translateX += dx
        translateY += dy
        dirty = true
    }

    fun reset() {
        scaleX = 1f
        scaleY = 1f
        translateX = 0f
        translateY = 0f
        dirty = true
    }

    /** Where the picture lies in the view, in view pixels with y down. */
    val transformedTextureRect: RectF
        get() {
            val w = contentWidth * pixelScaleX()
            val h = contentHeight * pixelScaleY()
            val centerX = viewWidth / 2 + translateX
            val centerY = viewHeight / 2 - translateY
            return RectF(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2)
        }

    /** The part of the picture the view shows, in picture pixels from its top-left. */
    fun visibleImageRect(): RectF {
        val rect = transformedTextureRect
        val kx = pixelScaleX()
        val ky = pixelScaleY()
        if (kx <= 0 || ky <= 0) return RectF()
        return RectF(-rect.left / kx, -rect.top / ky, (viewWidth - rect.left) / kx, (viewHeight - rect.top) / ky)
    }

    companion object {
        private val IDENTITY = FloatArray(16).also { it[0] = 1f; it[5] = 1f; it[10] = 1f; it[15] = 1f }

        @JvmStatic
        fun identityMatrix() = IDENTITY
    }
}
