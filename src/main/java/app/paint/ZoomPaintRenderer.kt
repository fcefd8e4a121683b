/*
 * Draws the coloured picture with a GL program driven by an orthographic matrix, and draws a
 * NumberRenderer mesh over it that is kept in step with the picture under zoom and pan. Gesture
 * calls run at once when the renderer is ready and are queued otherwise; every scale or
 * translation given to orthoMatrix is repeated on paintMesh so the two stay aligned. Zoom is held
 * between minScale and maxScale, a pan beyond the margins is halved, and correctPosition animates
 * the picture back inside them. Region focus and reset run ValueAnimators that set the shared
 * animating flag, which the animator listeners and a delayed backup task clear.
 */
package app.paint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Point
import android.graphics.RectF
import android.opengl.GLES20
import app.region.RegionInfo
import app.ui.isNearZero
import matrix.MatrixState
import render.FrameContext
import render.GlRendererBase
import com.bribevel.joypaintingcolorbynumbers.R
import util.MainHandler
import util.ResourceUtils
import paint.viewmodel.FillManager
import paint.viewmodel.RegionStore

class ZoomPaintRenderer(
    regionMesh: RegionStore
) : GlRendererBase(false) {

    private var paintData: FillManager? = null
    private var lineType = 0
    // 是否正在动画
    private var animating = false
    /**
     * Receives the same events, sizes, scales and translations as orthoMatrix, so any new
     * transform path must update both or the numbers drift off the picture.
     */
    private val paintMesh = NumberRenderer(regionMesh)
    private var meshEnabled = true
    private var enableSmoothLine = 0
    private var overlayAlpha = 1f
    private var interactive = true
    /**
     * Zoom level above which smooth lines are switched on; it stays 2 until onViewportChanged
     * derives it from the fit scale.
     */
    private var fitScale = 2f
    /**
     * A single instance, so MainHandler.remove can withdraw a pending clear before a new one is
     * posted.
     */
    private val clearAnimatingTask = Runnable { this.animating = false }


    // --- 矩阵状态策略 ---
    private val orthoMatrix = MatrixState()

    // --- 变换参数 ---
    private var minScale = 0.8f
    /**
     * Upper zoom bound for applyZoom, and also the fixed zoom that focusRegion and animateToRegion
     * go to.
     */
    private var maxScale = 15f
    /**
     * Fraction of referenceSize() used as the horizontal margin; with 0.5 and a reference size of
     * 1000 the margin is 500.
     */
    private var leftMarginRatio = 0.5f
    private var bottomMarginRatio = 0.5f
    /**
     * Scale that animateRegionFocus returns the picture to.
     */
    private val initialZoom = 0.9f

    init {
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending: the output is src +
        // dst × (1 − srcAlpha).
        setBlendEnabled(true)
        setBlendSrcFactor(GLES20.GL_ONE)
        setBlendDstFactor(GLES20.GL_ONE_MINUS_SRC_ALPHA)
        orthoMatrix.setMode(1)
        setVertexShader("shader/vertex_mvp.vsh")
        setFragmentShader("shader/paint_result.fsh")
    }

    /**
     * Forwards each event to the mesh after the base class has handled it.
     */
    override fun handleEvent(e: FrameContext) {
        super.handleEvent(e)
        paintMesh.handleEvent(e)
    }

    override fun onDraw() {
        super.onDraw()
        if (meshEnabled) {
            // Drawn after super.onDraw(), so the mesh lands on top of what that call draws.
            paintMesh.draw()
        }
    }

    // The arguments are the picture's size; width and height below are the layer's viewport.
    override fun onViewportChanged(imageW: Int, imageH: Int) {
        super.onViewportChanged(imageW, imageH)
        val screenRatio = width.toFloat() / height.toFloat()
        val imageRatio = imageWidth().toFloat() / imageHeight()
        val dynamicScale = when {
            imageRatio > screenRatio -> {
                // When the image is wider relative to the screen than the screen is, width fixes
                // the fit; for example a 1000x2000 screen with a 1000x1000 image uses 1000/1000 =
                // 1.
                width.toFloat() / imageWidth()
            }
            else -> {
                height.toFloat() / imageHeight()
            }
        }
        // The extra 0.5 puts the smooth-line threshold above the fit; a fit scale of 1 gives a
        // threshold of 1.5.
        fitScale = dynamicScale + 0.5f
        orthoMatrix.setViewSize(width.toFloat(), height.toFloat())
        orthoMatrix.updateProjection()
        paintMesh.setImageSize(imageWidth(), imageHeight())
        paintMesh.resize(width, height)
    }

    /**
     * Computes the pan needed to bring a picture edge that has left the margin back to it, then
     * animates that pan. For example, with a margin of 500 and the picture's right edge at 300, dx
     * = 200. When both horizontal tests hold, the left-edge result replaces the right-edge one.
     * Vertically, a bottom edge below the margin gives a negative dy, and a top edge above
     * viewportHeight minus the margin gives a positive one.
     */
    fun correctPosition() {
        if (!isReady) return
        val targetRect = transformedRect
        val maxMarginLeft = referenceSize() * leftMarginRatio
        val maxMarginBottom = referenceSize() * bottomMarginRatio
        var dx = 0f
        var dy = 0f
        if (targetRect.right < maxMarginLeft) {
            dx = maxMarginLeft - targetRect.right
        }
        if (targetRect.left > maxMarginLeft) {
            dx = maxMarginLeft - targetRect.left
        }
        if (targetRect.bottom < maxMarginBottom) {
            dy = targetRect.bottom - maxMarginBottom
        } else if (targetRect.top > viewportHeight - maxMarginBottom) {
            dy = targetRect.top - (viewportHeight - maxMarginBottom)
        }
        // No animation starts when both offsets are near zero.
        if (!dx.isNearZero() || !dy.isNearZero()) {
            animatePanTo(dx, dy)
        }
    }

    override fun setUniforms() {
        super.setUniforms()
        val hProjectionMatrix = GLES20.glGetUniformLocation(program, "uMVPMatrix")
        val hTextureMatrix = GLES20.glGetUniformLocation(program, "uTexMatrix")
        GLES20.glUniformMatrix4fv(hProjectionMatrix, 1, false, orthoMatrix.mvpMatrix(), 0)
        // The texture matrix is always identity, so texture coordinates reach the shader
        // unchanged.
        GLES20.glUniformMatrix4fv(hTextureMatrix, 1, false, MatrixState.identityMatrix(), 0)
        setUniformInt("lineType", lineType,false)
        setUniformInt("enableSmoothLine", enableSmoothLine,false)
        setUniformFloat("overlayAlpha", overlayAlpha, false)
    }

    fun setMeshEnabled(enabled: Boolean) {
        meshEnabled = enabled
        // Unlike setLineType, this redraws at once; lineType only shows on the next render.
        requestRender()
    }

    fun setRegionSmooth(enabled: Boolean) {
        paintMesh.setEnabled(enabled)
    }

    fun setLineType(lineType: Int) {
        this.lineType = lineType
    }

    /** The coloured picture's opacity, from the alpha byte of an ARGB colour (-1 is opaque). */
    fun setOverlayAlpha(color: Int) {
        overlayAlpha = Color.alpha(color) / 255f
        requestRender()
    }

    /** While not interactive, zoom and pan requests are ignored. */
    fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
    }

    fun setPaintData(paintData: FillManager) {
        this.paintData = paintData
        // The line mode comes from the fill manager's status when data is attached, and
        // setLineType can change it later.
        lineType = paintData.status
        paintMesh.setPaintData(paintData)
        requestRender()
    }

    private fun updateSmoothFlag() {
        enableSmoothLine = when {
            // Gives 1 only while the x scale is strictly above fitScale; a scale exactly at the
            // threshold keeps smooth lines off.
            getScale() > fitScale -> 1
            else -> 0
        }
    }

    /**
     * Reports the x scale only; applyZoom can scale the two axes by different factors.
     */
    fun getScale(): Float = orthoMatrix.scaleX()

    /** View pixels per picture pixel at the current zoom. */
    fun getPixelScale(): Float = orthoMatrix.pixelScaleX()

    fun screenToPixel(screenX: Float, screenY: Float, isCorrect: Boolean): Point {
        val point = Point(-1, -1)
        if (!isReady) return point
        val uvRect = orthoMatrix.transformedTextureRect
        val testRect = RectF(uvRect)
        if (!isCorrect) {
            // With isCorrect false, the negative inset grows the hit rectangle by 20dp on every
            // side, so near misses still map to an edge cell.
            val m = -ResourceUtils.getDimensionPixelSize3(R.dimen.dp_20).toFloat()
            testRect.inset(m, m)
        }
        if (testRect.contains(screenX, screenY)) {
            val safeScreenX = (screenX - uvRect.left) / uvRect.width()
            // Normalises the tap to 0..1 across the picture; for example, left 100, width 500 and
            // screenX 355 give 0.51, which is cell 25 in a 50-wide grid.
            val safeScreenY = (screenY - uvRect.top) / uvRect.height()
            // Truncating gives the cell the tap lies in; results are then clamped into 0 until
            // gridWidth-1. The point stays at -1,-1 when the tap misses or the renderer is not
            // ready.
            point.x = (safeScreenX * gridWidth).toInt()
            point.y = (safeScreenY * gridHeight).toInt()
            if (point.x < 0) point.x = 0 else if (point.x >= gridWidth) point.x = gridWidth - 1
            if (point.y < 0) point.y = 0 else if (point.y >= gridHeight) point.y = gridHeight - 1
        }
        return point
    }


    fun setZoomAtPoint(
        zoomX: Float,
        zoomY: Float,
        focusX: Float,
        focusY: Float
    ) {
        if (!interactive) return
        if (isReady) {
            // Flips y so that view row 0 becomes viewportHeight − 1; with a height of 1000, focusY
            // 0 becomes 999. In the queued branch, viewportHeight is read when the task runs, not
            // when it is queued.
            applyZoom(zoomX, zoomY, focusX, viewportHeight - focusY - 1)
        } else {
            queueEvent {
                applyZoom(zoomX, zoomY, focusX, viewportHeight - focusY - 1)
            }
        }
        requestRender()
    }

    fun panBy(dx: Float, dy: Float) {
        if (!interactive) return
        if (isReady) {
            // When the renderer is not ready, the pan is deferred through queueEvent; a redraw is
            // requested in both cases.
            applyPan(dx, dy)
        } else {
            queueEvent {
                applyPan(dx, dy)
            }
        }
        requestRender()
    }


    /**
     * With true, animates the scale towards initialZoom and the translation towards zero over
     * duration; with false, resets both transforms at once.
     */
    fun zoomToRegion(switchToFilled: Boolean, duration: Long) {
        if (switchToFilled) {
            animateRegionFocus(duration)
        } else {
            orthoMatrix.reset()
            paintMesh.reset()
        }
        requestRender()
    }

    fun focusRegion(regionInfo: RegionInfo, animate: Boolean) {
        if (animate) {
            animateToRegion(regionInfo.left, regionInfo.top)
        } else {
            val targetZoom = maxScale
            val virtualCenterX = imageWidth() / 2f
            val virtualCenterY = imageHeight() / 2f
            // uvRect is read after this call, so it holds the size of the picture at maxScale,
            // which the offset conversion below needs.
            orthoMatrix.setScale(targetZoom, targetZoom, virtualCenterX, virtualCenterY, true)

            val uvRect = orthoMatrix.transformedTextureRect

            // 计算从图片中心指向目标点的像素差值
            val cx = textureWidth() / 2f
            val cy = textureHeight() / 2f
            val diffX = cx - regionInfo.left
            val diffY = regionInfo.top - cy

            // 将像素差值转换为位移
            val moveX = (diffX / textureWidth()) * uvRect.width()
            // For example, with a texture width of 1000, regionLeft 300 and a zoomed width of
            // 15000, diffX = 200 and moveX = 0.2 × 15000 = 3000.
            val moveY = (diffY / textureHeight()) * uvRect.height()
            orthoMatrix.translateBy(moveX, moveY)
            // Gives the mesh the same scale, centre and translation as the matrix so it stays over
            // the picture.
            paintMesh.setBounds(targetZoom, targetZoom, imageWidth() / 2f, imageHeight() / 2f, false)
            paintMesh.translate(moveX, moveY)
        }
        requestRender()
    }

    val transformedRect: RectF
        get() = orthoMatrix.transformedTextureRect

    private fun applyZoom(zoomX: Float, zoomY: Float, focusX: Float, focusY: Float) {
        var zX = zoomX
        var zY = zoomY
        val currentZoom = orthoMatrix.scaleValues()
        // The bound is checked against the scale before this step, so one step can go past it: 14
        // × 1.2 gives 16.8, and only further zoom-in is blocked after that. A factor below 1 is
        // dropped once the scale is at or under minScale.
        if ((zX > 1 && currentZoom[0] >= maxScale) || (zX < 1 && currentZoom[0] <= minScale)) zX = 1f
        if ((zY > 1 && currentZoom[1] >= maxScale) || (zY < 1 && currentZoom[1] <= minScale)) zY = 1f
        // Skips the matrix, mesh and smooth-flag update when both factors are effectively 1.
        if (!(zX - 1).isNearZero() || !(zY - 1).isNearZero()) {
            orthoMatrix.scaleBy(zX, zY, focusX, focusY)
            paintMesh.setFrustum(zX, zY, focusX, focusY)
            updateSmoothFlag()
        }
    }

    fun applyPan(dx: Float, dy: Float) {
        val targetRect = orthoMatrix.transformedTextureRect
        // Only dx is negated before clamping; dy is passed through unchanged.
        val correctedDx = clampX(-dx, targetRect)
        val correctedDy = clampY(dy, targetRect)
        orthoMatrix.translateBy(correctedDx, correctedDy)
        paintMesh.translate(correctedDx, correctedDy)
    }

    private fun clampX(dx: Float, rect: RectF): Float {
        val maxMarginLeft = referenceSize() * leftMarginRatio
        var newDx = dx
        // Halves rather than blocks a move that takes the picture further past the margin; with
        // the right edge at 400, a margin of 500 and dx −20, the move becomes −10. correctPosition
        // computes the pan that moves it back.
        if (rect.right <= maxMarginLeft && newDx < 0) newDx/=2f
        if (rect.left >= maxMarginLeft && newDx > 0) newDx/=2f
        return newDx
    }

    private fun clampY(dy: Float, rect: RectF): Float {
        val maxMarginBottom = referenceSize() * bottomMarginRatio
        var newDy = dy
        if (rect.bottom <= maxMarginBottom && newDy > 0) newDy/=2f
        // The vertical rules mirror clampX: further movement out of the bottom margin or the top
        // margin is halved.
        if (rect.top >= viewportHeight - maxMarginBottom && newDy < 0) newDy/=2f
        return newDy
    }

    override fun onPrepared() {
        super.onPrepared()
        // The matrix's surface size is the picture size, not the view size given to setViewSize.
        orthoMatrix.setSurfaceSize(imageWidth(), imageHeight())
    }

    private fun animateToRegion(regionLeft: Float, regionTop: Float) {
        // Start values are captured before setScale, because the setScale call below changes the
        // matrix at once to measure the zoomed rectangle; the first animation frame then sets the
        // matrix from these start values.
        animating = true
        val fromScaleX = orthoMatrix.scaleX()
        val fromScaleY = orthoMatrix.scaleY()
        val fromTransformX = orthoMatrix.translationX()
        val fromTransformY = orthoMatrix.translationY()
        val targetZoom = maxScale
        orthoMatrix.setScale(targetZoom, targetZoom, imageWidth() / 2f, imageHeight() / 2f, true)
        val uvRect = orthoMatrix.transformedTextureRect
        // The same pixel-offset-to-translation conversion as in focusRegion, using the rectangle
        // measured at maxScale.
        val toTransformX =
            (textureWidth()/ 2f - regionLeft) / textureWidth() * uvRect.width()
        val toTransformY = (regionTop - textureHeight() / 2f) / textureHeight() * uvRect.height()
        val toScaleX = maxScale
        val toScaleY = maxScale
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 350
        animator.addUpdateListener {
            // The deltas are passed as from − to, so onZoomAnimationUpdate's from − delta × value
            // interpolates; at value 1 it gives exactly the target.
            onZoomAnimationUpdate(
                fromScaleX, fromScaleX - toScaleX,
                fromScaleY, fromScaleY - toScaleY,
                fromTransformX, fromTransformX - toTransformX,
                fromTransformY, fromTransformY - toTransformY,
                this, it
            )
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                MainHandler.remove(clearAnimatingTask)
                animating = false
                // On cancel, both transforms are reset to their defaults instead of being left
                // mid-way.
                orthoMatrix.reset()
                paintMesh.reset()
                updateSmoothFlag()
                requestRender()
            }

            override fun onAnimationEnd(animation: Animator) {
                MainHandler.remove(clearAnimatingTask)
                animating = false
            }
        })
        animator.start()
        MainHandler.remove(clearAnimatingTask)
        // Backup clear 100 ms after the planned 350 ms end, so animating also drops if neither
        // listener callback runs; removing first keeps only one pending clear.
        MainHandler.postDelayed(
            2,
            clearAnimatingTask,
            100 + 350L
        )
    }

    private fun animatePanTo(toX: Float, toY: Float) {
        animating = true
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 350
        // Each animation gets its own accumulator, so it holds the translation that run has
        // already applied.
        val lastTranslation = Translation()
        animator.addUpdateListener { onPanAnimationUpdate(toX, toY, lastTranslation, this, it) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                MainHandler.remove(clearAnimatingTask)
                animating = false
                requestRender()
            }

            override fun onAnimationEnd(animation: Animator) {
                MainHandler.remove(clearAnimatingTask)
                animating = false
            }
        })
        animator.start()
        MainHandler.remove(clearAnimatingTask)
        MainHandler.postDelayed(
            2,
            clearAnimatingTask,
            100 + 350L
        )
    }

    private fun animateRegionFocus(duration: Long) {
        animating = true
        val fromScaleX = orthoMatrix.scaleX()
        val fromScaleY = orthoMatrix.scaleY()
        // Deltas towards initialZoom; from a scale of 5 the delta is 4.1, and 5 − 4.1 × 1 = 0.9 at
        // the end.
        val toX = fromScaleX - initialZoom
        val toY = fromScaleY - initialZoom
        val fromTransformX = orthoMatrix.translationX()
        val fromTransformY = orthoMatrix.translationY()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        animator.addUpdateListener {
            onAnimationUpdate(
                fromScaleX, toX,
                fromScaleY, toY,
                fromTransformX, fromTransformY,
                this, it
            )
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                MainHandler.remove(clearAnimatingTask)
                animating = false
                orthoMatrix.reset()
                paintMesh.reset()
                updateSmoothFlag()
                requestRender()
            }

            override fun onAnimationEnd(animation: Animator) {
                MainHandler.remove(clearAnimatingTask)
                animating = false
            }
        })
        animator.start()
        MainHandler.remove(clearAnimatingTask)
        // Unlike the fixed 350 ms animations, this backup delay follows the caller's duration.
        MainHandler.postDelayed(
            2,
            clearAnimatingTask,
            duration + 100
        )
    }

    /**
     * Set when any of the three animations starts and cleared by cancel, end or the delayed task.
     */
    fun isAnimating(): Boolean = animating

    /**
     * Holds the running pan total of one animation, so each frame applies only the change since
     * the previous frame.
     */
    class Translation { var x = 0f; var y = 0f }

    companion object {
        /**
         * Sets the scale about the picture centre and the translation to from − delta × value on
         * both the matrix and the mesh, then updates the smooth-line flag and redraws.
         */
        fun onZoomAnimationUpdate(
            fromScaleX: Float, toScaleX: Float,
            fromScaleY: Float, toScaleY: Float,
            fromTransformX: Float, toTransformX: Float,
            fromTransformY: Float, toTransformY: Float,
            renderer: ZoomPaintRenderer,
            animation: ValueAnimator
        ) {
            val value = animation.animatedValue as Float
            val tempScaleX = fromScaleX - toScaleX * value
            val tempTransformX = fromTransformX - toTransformX * value
            val tempTransformY = fromTransformY - toTransformY * value
            renderer.orthoMatrix.setScale(
                tempScaleX,
                fromScaleY - toScaleY * value,
                renderer.imageWidth() / 2f,
                renderer.imageHeight() / 2f, false
            )
            renderer.orthoMatrix.translateBy(tempTransformX, tempTransformY)
            renderer.paintMesh.setBounds(
                tempScaleX,
                fromScaleY - toScaleY * value,
                renderer.imageWidth() / 2f,
                renderer.imageHeight() / 2f, false
            )
            renderer.paintMesh.translate(tempTransformX, tempTransformY)
            renderer.updateSmoothFlag()
            renderer.requestRender()
        }

        fun onAnimationUpdate(
            fromScaleX: Float, toScaleX: Float,
            fromScaleY: Float, toScaleY: Float,
            fromTransformX: Float, fromTransformY: Float,
            renderer: ZoomPaintRenderer,
            animation: ValueAnimator
        ) {
            val value = animation.animatedValue as Float
            // Interpolates the translation linearly to zero: from 200, value 0.25 gives 150.
            val tempTransformX = fromTransformX - fromTransformX * value
            val tempTransformY = fromTransformY - value * fromTransformY
            renderer.orthoMatrix.setScale(
                fromScaleX - toScaleX * value,
                fromScaleY - toScaleY * value,
                renderer.imageWidth() / 2f,
                renderer.imageHeight() / 2f, false
            )
            renderer.orthoMatrix.translateBy(tempTransformX, tempTransformY)
            renderer.paintMesh.setBounds(
                fromScaleX - toScaleX * value,
                fromScaleY - toScaleY * value,
                renderer.imageWidth() / 2f,
                renderer.imageHeight() / 2f, false
            )
            renderer.paintMesh.translate(tempTransformX, tempTransformY)
            renderer.updateSmoothFlag()
            renderer.requestRender()
        }

        /**
         * Applies only the increment since the last frame; with toX 100, frames at values 0.3 and
         * 0.7 translate by 30 and then by 40, reaching 100 in total at value 1.
         */
        fun onPanAnimationUpdate(
            toX: Float, toY: Float,
            lastTranslation: Translation,
            renderer: ZoomPaintRenderer,
            animation: ValueAnimator
        ) {
            val value = animation.animatedValue as Float
            val newTransformX = toX * value
            val newTransformY = value * toY
            renderer.orthoMatrix.translateBy(
                newTransformX - lastTranslation.x,
                newTransformY - lastTranslation.y
            )
            renderer.paintMesh.translate(
                newTransformX - lastTranslation.x,
                newTransformY - lastTranslation.y
            )
            lastTranslation.x = newTransformX
            lastTranslation.y = newTransformY
            renderer.requestRender()
        }
    }

}
