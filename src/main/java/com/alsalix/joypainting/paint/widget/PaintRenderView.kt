/*
 * Hosts a GL-rendered painting: a PaintRenderer draws each frame while this view forwards
 * configuration calls to it and turns touch input into renderer and listener calls. Touches go to
 * a PinchPanDetector, which calls back onScroll, onTransform, onPress and onSingleTap. Pan and
 * zoom move the renderer viewport, while taps and presses map screen points to painting
 * coordinates and look up a region index in the parsed bitmap. The renderer reports back through
 * its Callback: onBitmapReady supplies that bitmap, onRedraw asks for a frame, and load success or
 * failure is passed on to the PaintViewListener. Taps and presses do nothing until the bitmap
 * exists, and presses also need the FillManager from setPaintData.
 */
package com.alsalix.joypainting.paint.widget

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent

import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.opengl.GLTextureView

import app.gift.CaptureListener
import app.gift.PaintViewListener
import app.paint.FillListener
import app.paint.PaintRenderer
import com.alsalix.joypainting.model.FilledInfo
import paint.viewmodel.FillManager
import app.ui.ViewUtils

import ui.touch.PinchPanDetector
import ui.touch.PinchPanListener

import util.ColorUtils

class PaintRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    GLTextureView(context, attrs), PinchPanListener,
    PaintRenderer.Callback {
    /**
     * Set once in init; it receives every touch event while gestures are enabled.
     */
    private var gestureHelper: PinchPanDetector
    private var listener: PaintViewListener? = null
    private var paintData: FillManager? = null
    private var renderer: PaintRenderer

    /**
     * 是否可以填充
     */
    private var enableGesture = true

    /**
     * 当前指向的区域信息，当前指向的区域组
     */
    private var curRegionGroup = 0

    /**
     * 区域解析后的bitmap
     */
    private var renderBitmap: Bitmap? = null

    init {
        isClickable = true
        gestureHelper = PinchPanDetector(context)
        gestureHelper.setListener(this)

        // The renderer gets this view as its Callback, so its redraw, bitmap and load
        // notifications arrive in the overrides below.
        renderer = PaintRenderer(this)
        renderer.setBackgroundColor(ViewUtils.getColor(this, R.color.paint_window_bg_color))

        setRenderMode(0)

        // The render thread's sleep time is chosen by API level; setRenderSleepTime can replace it
        // later.
        setThreadSleepTime(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) 15 else 10)
    }

    fun isRendererBusy(): Boolean {
        return renderer.isAnimatingRegions()
    }

    /**
     * 设置渲染器的属性，是否带有填充动画
     */
    fun setRenderFlags(needAnim: Boolean = false, needGift: Boolean = false) {
        renderer.setOptions(needAnim, needGift)
    }

    fun resetRenderer() {
        // Gestures stay off after a reset until setEnableGesture(true) is called.
        enableGesture = false

        renderer.setNumbersVisible(false)
        renderer.setOverlayVisible(false)

        renderer.setGridVisible(false)
        renderer.clearRegions()

        renderer.setRegionAlpha(500)

        // 重置为可交互
        renderer.setInteractive(true)

        // 重置数字透明度
        renderer.setOverlayAlpha(-1)

        // 关闭自动刷新
        renderer.setAutoRefresh(false)
    }

    /**
     * 设置数据，表示绘画开始
     * @param data 绘画数据
     * @param allCompleted 填充完成
     */
    fun setPaintData(data: FillManager, allCompleted: Boolean) {
        // The data is also kept here, because tap and press handling read the filled and remaining
        // regions from it.
        paintData = data
        renderer.setPaintData(data, allCompleted)
    }

    fun setFillAnimation(enable: Boolean, duration: Long = 350L) {
        renderer.setAnimation(enable, duration)
    }

    /**
     * 尝试定位到剩余区域中的第一个
     */
    fun tryFillAtRegion(): Boolean {
        // Returns false when there is no data or no remaining region; setBottomVisible(true) fires
        // only when the renderer accepted the selection.
        val anyRegion = paintData?.getCurrentIndices()?.getRemaining()?.firstOrNull() ?: return false
        val result = renderer.selectRegion(anyRegion)
        if (result) {
            listener?.setBottomVisible(true)
        }
        return result
    }

    fun setAutoRefillWhenSurfaceChanged(refill: Boolean) {
        renderer.setAutoRefresh(refill)
    }

    fun setCaptureListener(listener: CaptureListener) {
        renderer.setTouchListener(listener)
    }

    fun setCategoryId(categoryId: String?) {
        renderer.setNumberFont(categoryId)
    }

    fun setCurRegionGroup(curRegionGroup: Int) {
        // An unchanged group skips the renderer call.
        if (curRegionGroup == this.curRegionGroup) {
            return
        }
        this.curRegionGroup = curRegionGroup

        renderer.setHighlightAlpha(curRegionGroup)
    }

    /**
     * 是否显示网格线
     */
    fun setDisplayNumber(enable: Boolean) {
        // Forwards to the renderer's grid visibility, not the number overlay.
        renderer.setGridVisible(enable)
    }

    fun setEnableCapture(enable: Boolean) {
        renderer.setNumbersVisible(enable)
    }

    fun setEnableGesture(enable: Boolean) {
        this.enableGesture = enable
    }

    fun setEnableNumber(enable: Boolean) {
        renderer.setOverlayVisible(enable)
    }

    fun setFillAnimDuration(animDuration: Int) {
        renderer.setRegionAlpha(animDuration)
    }

    fun setFillAnimListener(listener: FillListener?) {
        renderer.setListener(listener)
    }

    fun setListener(listener: PaintViewListener) {
        this.listener = listener
    }

    fun setPaintSource(source: Int) {
        renderer.setNumberSize(source)
    }

    fun setRenderBackgroundColor(backgroundColor: Int) {
        renderer.setBackgroundColor(backgroundColor)
    }

    fun setRenderSleepTime(sleepTime: Int) {
        setThreadSleepTime(sleepTime)
    }

    fun setRegionRect(left: Int, top: Int, right: Int, bottom: Int, resetZoom: Boolean) {
        renderer.setRegionRect(left, top, right, bottom, resetZoom)
    }

    fun setRegions(list: List<FilledInfo>, refreshSurface: Boolean) {
        renderer.setRegions(list, refreshSurface)
    }

    fun isTextureReady(): Boolean {
        return renderer.isReady()
    }

    override fun onRedraw() {
        requestGlRender()
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        // Stored for hit-testing; onPress and onSingleTap return early while it is still null.
        renderBitmap = bitmap
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        renderer.clearBitmap()
    }

    override fun onDrawFrame() {
        // The base frame work runs first, then the renderer draws.
        super.onDrawFrame()
        renderer.draw()
    }

    override fun onPaintError() {
        listener?.onTextureError()
    }

    override fun onPaintLoaded() {
        listener?.onLoadSuccess()
    }

    override fun onPress(downX: Float, downY: Float) {
        val bitmap = this.renderBitmap
        val fillManager = this.paintData
        if (fillManager == null || bitmap == null) {
            return
        }

        // Presses are ignored while the renderer is animating, so no index is reported then.
        if (renderer.isAnimating()) {
            // 目前在进行动画
            return
        }

        // The screen point is converted to painting coordinates, then the region under it is read
        // from the parsed bitmap and the region mesh data.
        val mapPoint = renderer.screenToPoint(downX, downY)
        val regionIndex = ColorUtils.getRegionIndex(
            mapPoint.x,
            mapPoint.y,
            bitmap,
            renderer.getRegionMesh().getRegionData()
        )

        listener?.onIndicesProgress(regionIndex)
    }

    override fun onScroll(deltaX: Float, deltaY: Float) {
        renderer.setOffset(deltaX, deltaY)
    }

    override fun onSingleTap(tapX: Float, tapY: Float) {
        val bitmap = this.renderBitmap ?: return
        val mapPoint = renderer.screenToPoint(tapX, tapY)

        // Negative mapped coordinates are rejected before any lookup.
        if (mapPoint.x < 0 || mapPoint.y < 0) return

        val curGroup = curRegionGroup
        // The lookup uses the current group, the renderer's pixel scale and the regions already
        // filled; with no paint data, the filled list is empty.
        val regionIndex = ColorUtils.findFillableRegion(
            mapPoint.x,
            mapPoint.y,
            curGroup,
            renderer.getPixelScale(),
            paintData?.getCurrentIndices()?.getFilled() ?: listOf(),
            bitmap
        )

        // Index 0 is treated as no fillable region, so the listener is not told.
        if (regionIndex == 0) return

        listener?.onPaintAction(regionIndex, mapPoint.x, mapPoint.y)
    }

    override fun onSurfaceCreated() {
        super.onSurfaceCreated()
        // A new surface asks the renderer to redraw, while a destroyed one resets the renderer
        // below.
        renderer.requestRedraw()
    }

    override fun onSurfaceDestroyed() {
        super.onSurfaceDestroyed()
        renderer.reset()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With gestures disabled, the event goes to the default View handling, so no pan, zoom or
        // tap reaches the renderer.
        if (!enableGesture)
            return super.onTouchEvent(event)

        gestureHelper.onTouch(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The renderer stays marked busy for the whole touch, from down until up or
                // cancel.
                renderer.setBusy()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                renderer.finishBusy()
            }
            else -> {
                //do nothing
            }
        }
        // Every handled event requests a frame and is consumed, so pan and zoom changes are drawn
        // right away.
        requestGlRender()
        return true
    }

    override fun onSurfaceChanged(w: Int, h: Int) {
        super.onSurfaceChanged(w, h)
        // The renderer learns the new surface size after the base class has handled the change.
        renderer.onSizeChanged(w, h)
    }


    override fun onTransform(scaleX: Float, scaleY: Float, focusX: Float, focusY: Float) {
        renderer.setViewport(scaleX, scaleY, focusX, focusY)

        val rect = renderer.getVisibleRect()
        // The bottom bar is shown only when the visible rect is larger than the view in both width
        // and height; if either side fits, it is hidden.
        if (rect.width() > this.width && rect.height() > this.height) {
            listener?.setBottomVisible(true)
        } else {
            listener?.setBottomVisible(false)
        }
    }
}
