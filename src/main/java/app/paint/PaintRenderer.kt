/*
 * Coordinates the painting's GL layers around one RegionStore shared by the overlay, fill and
 * highlight layers. setPaintData stores the data and clears ready. draw or onSizeChanged then
 * calls prepare, which loads textures through loadPaint, sizes the layers, passes texture ids from
 * layer to layer and sets ready. Each ready frame runs queued tasks, may trigger a capture,
 * updates the highlight and fill layers, then draws the overlay. Fill events are forwarded to the
 * listener on the main looper, and Callback reports loading, errors, the region bitmap and redraw
 * requests.
 */
package app.paint

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.RectF
import android.opengl.GLES20
import android.os.Handler
import android.os.Looper
import render.FrameContext
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.model.PaintManager
import glutil.BufferWriter
import com.alsalix.joypainting.model.FilledInfo
import app.gift.CaptureListener
import paint.viewmodel.FillManager
import paint.viewmodel.RegionStore
import util.FileUtils
import app.storage.SettingsPrefs
import java.util.Arrays
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class PaintRenderer(
    private val callback: Callback
) : FrameContext, FillListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guarded by its own lock in pollTask and drained by runPending at the start of each ready
     * frame.
     */
    private val pendingTasks = LinkedList<Runnable>()
    /**
     * True only after prepare gets through every texture step; reset and setPaintData clear it.
     */
    private val ready = AtomicBoolean(false)

    private var currentData: FillManager? = null
    private var listener: FillListener? = null

    private var paintTexture = 0
    private var textureId = 0
    private var overlayTexture = 0

    private var bitmap: Bitmap? = null
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var viewWidth = 0
    private var viewHeight = 0

    private var paintLoaded = false
    /**
     * Volatile, so a write made on any thread is seen by the thread reading it in needsUpdate.
     */
    @Volatile private var busy = false

    /**
     * One store shared by three layers, so they all see the same region state.
     */
    private val regionMesh = RegionStore()
    private val overlayLayer = ZoomPaintRenderer(regionMesh)
    private val regionLayer = PaintFill(regionMesh)
    private val highlightLayer = HighlightRenderer(regionMesh)
    private val outlineLayer = PaintCapture(this)
    private val clearColor = FloatArray(4)

    private var needsRedraw = false
    private var sizeLevel = 0
    private var autoRefresh = false

    init {
        overlayLayer.handleEvent(this)
        regionLayer.handleEvent(this)
        // This renderer also receives fill events from regionLayer through the FillListener
        // overrides below.
        regionLayer.setListener(this)
        highlightLayer.handleEvent(this)
        // The clear colour stays opaque white until setBackgroundColor replaces it.
        Arrays.fill(clearColor, 1f)
        needsRedraw = true
        sizeLevel = 1
        autoRefresh = true
    }

    fun hasData() = currentData != null

    override fun onLoaded() {
        // If a capture is waiting, a redraw is requested so draw can attempt it.
        if (outlineLayer.isCaptureRequested()) {
            requestRender()
        }
        // The listener field is read when the post runs, so one swapped in meanwhile receives the
        // event.
        mainHandler.post { listener?.onLoaded() }
    }

    override fun onError() {
        mainHandler.post { listener?.onError() }
    }

    override fun onStart() {
        mainHandler.post { listener?.onStart() }
    }

    override fun onFinish() {
        mainHandler.post { listener?.onFinish() }
    }

    fun setListener(l: FillListener?) {
        listener = l
    }

    override fun requestRender() {
        callback.onRedraw()
    }

    /**
     * Failure paths call postReady, which reports the error to the UI side. Previously created
     * textures are released before new ones are created.
     */
    fun loadPaint() {
        val data = currentData ?: return
        val paintId = data.getPaintingId()
        // The previous textures are released before anything is reloaded; the two ids are zeroed
        // so a failed step cannot leave stale ids.
        BufferWriter.deleteTextures(paintTexture, textureId, overlayTexture)
        textureId = 0
        overlayTexture = 0
        val pm = PaintManager
        // paintId!! throws when the data has no painting id.
        paintTexture = BufferWriter.loadTexture(pm.getOriginPath(paintId!!))
        if (paintTexture == 0) {
            paintLoaded = false
            postReady()
            return
        }
        // The overlay texture is loaded only when its file exists and the status or paint type
        // allows it. Otherwise overlayTexture stays 0.
        if (FileUtils.fileExists(pm.getColoredPath(paintId)) &&
            (data.isStatusReady() || data.isPaintTypeTwo())) {
            overlayTexture = BufferWriter.loadTextureOptions(pm.getColoredPath(paintId), true)
        }
        bitmap = BufferWriter.loadBitmap(pm.getRegionPath(paintId))
        bitmap?.let {
            bitmapWidth = it.width
            bitmapHeight = it.height
            // The region bitmap's size is recorded here and later sizes the highlight and fill
            // layers.
            textureId = BufferWriter.uploadBitmap(it, 0, 9728, 33071, false)
        }
        // Also true when the bitmap failed to decode, because textureId was zeroed above.
        if (textureId == 0) {
            paintLoaded = false
            postReady()
            return
        }
        // Regions are built only after both required textures have loaded.
        regionMesh.initRegions(data.getDetailRegions(), data.copyFilledList())
        postBitmap()
        paintLoaded = true
    }

    fun postDone() {
        mainHandler.post { callback.onPaintLoaded() }
    }

    fun postReady() {
        mainHandler.post { callback.onPaintError() }
    }

    fun postBitmap() {
        mainHandler.post { bitmap?.let { callback.onBitmapReady(it) } }
    }

    fun draw() {
        // prepare is retried on each frame until ready; it returns early while the view has no
        // size.
        if (!ready.get() && hasData()) prepare()
        with(clearColor) { GLES20.glClearColor(this[0], this[1], this[2], this[3]) }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        if (hasData() && ready.get()) {
            runPending()
            // Any capture is attempted before the layers update for this frame.
            if (needsUpdate()) outlineLayer.tryCapture()
            highlightLayer.update()
            regionLayer.update()
            overlayLayer.onDraw()
            // postDone fires once on the first ready frame after setPaintData or requestRedraw.
            if (needsRedraw) {
                needsRedraw = false
                postDone()
            }
        }
    }

    fun onSizeChanged(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        // When autoRefresh is on, each size change replays the filled list without animation.
        currentData?. takeIf { autoRefresh }?.let { regionLayer.addFilled(it.copyFilledList(), false) }
        prepare()
    }

    fun requestRedraw() {
        needsRedraw = true
    }

    fun reset() {
        bitmapWidth = 0
        bitmapHeight = 0
        viewWidth = 0
        viewHeight = 0
        ready.set(false)
        overlayLayer.reset()
        regionLayer.reset()
        highlightLayer.reset()
    }

    fun clearBitmap() {
        bitmap = null
        bitmapWidth = 0
        bitmapHeight = 0
        viewWidth = 0
        viewHeight = 0
    }

    fun prepare() {
        // Preconditions: data is set, not yet ready, and the view has a positive size. If loading
        // fails, ready stays false and the next draw tries again.
        if (!hasData() || ready.get() || viewWidth <= 0 || viewHeight <= 0) return
        loadPaint()
        if (!paintLoaded) return
        highlightLayer.setSize(bitmapWidth, bitmapHeight)
        // The highlight layer gets the region texture as its slot.
        highlightLayer.setTextureSlot(textureId)
        val highlightTex = highlightLayer.prepareTextures()
        if (highlightTex == 0) {
            ready.set(false)
            postReady()
            return
        }

        with(regionLayer) {
            setSize(bitmapWidth, bitmapHeight)
            // With a coloured overlay, the fill layer takes two textures; without one, it switches
            // to paint type 1 and takes only the region texture.
            if (overlayTexture != 0) setTextureIds(intArrayOf(textureId, overlayTexture))
            else {
                setPaintType(1)
                setTextureIds(intArrayOf(textureId))
            }
        }

        val fillTex = regionLayer.prepareTextures()
        // A non-positive id from the fill layer means failure.
        if (fillTex <= 0) {
            ready.set(false)
            postReady()
            return
        }
        if (overlayTexture == 0) {
            overlayLayer.setLineType(0)
            outlineLayer.setLineType(0)
        }

        overlayLayer.setSize(viewWidth, viewHeight)
        overlayLayer.onViewportChanged(bitmapWidth, bitmapHeight)
        if (overlayTexture != 0) {
            // The order is fixed: highlight output, fill output, paint texture, then the coloured
            // texture only when it exists.
            overlayLayer.setTextureIds(intArrayOf(highlightTex, fillTex, paintTexture, overlayTexture))
            outlineLayer.setTextureIds(intArrayOf(fillTex, paintTexture, overlayTexture))
        } else {
            overlayLayer.setTextureIds(intArrayOf(highlightTex, fillTex, paintTexture))
            outlineLayer.setTextureIds(intArrayOf(fillTex, paintTexture))
        }
        ready.set(true)
    }

    fun setOptions(enabled: Boolean, smooth: Boolean) {
        outlineLayer.requestCapture(enabled, smooth)
        requestRender()
    }

    fun setAutoRefresh(value: Boolean) {
        autoRefresh = value
    }

    fun setBackgroundColor(color: Int) {
        BufferWriter.putColor(clearColor, color)
        overlayLayer.setOverlayAlpha(color)
        requestRender()
    }

    fun setTouchListener(listener: CaptureListener) {
        outlineLayer.setListener(listener)
    }

    fun setNumberFont(path: String?) {
        outlineLayer.setPaintId(path)
    }

    fun setHighlightAlpha(alpha: Int) {
        highlightLayer.setAlpha(alpha)
        requestRender()
    }

    fun setGridVisible(value: Boolean) {
        overlayLayer.setMeshEnabled(value)
    }

    fun setNumbersVisible(value: Boolean) {
        outlineLayer.setEnabled(value)
    }

    fun setOverlayVisible(value: Boolean) {
        overlayLayer.setRegionSmooth(value)
    }

    fun setInteractive(value: Boolean) {
        overlayLayer.setInteractive(value)
    }

    fun setRegionAlpha(duration: Int) {
        regionLayer.setAnimDuration(duration)
    }

    fun setNumberSize(size: Int) {
        outlineLayer.setPaintIndex(size)
    }

    fun setOverlayAlpha(alpha: Int) {
        overlayLayer.setOverlayAlpha(alpha)
    }

    fun setPaintData(data: FillManager, skipAnim: Boolean) {
        // The same data while ready is ignored; anything else makes prepare run again.
        if (data == currentData && ready.get()) return
        needsRedraw = true
        currentData = data
        sizeLevel = data.getPaintType()
        outlineLayer.setPaintData(data)
        regionLayer.setPaintData(data, skipAnim)
        highlightLayer.setPaintData(data)
        overlayLayer.setPaintData(data)
        // The highlight tile or colour is re-read from settings each time data is set.
        updateHighlightTile()
        ready.set(false)
        requestRender()
    }

    fun setAnimation(enable: Boolean, duration: Long) {
        overlayLayer.zoomToRegion(enable, duration)
    }

    fun selectRegion(number: Int): Boolean {
        regionMesh.getRemainingRegion(number)?.let {
            overlayLayer.focusRegion(it, true)
            return true
        }
        return false
    }

    fun setRegionRect(color: Int, number: Int, x: Int, y: Int, overlap: Boolean) {
        regionLayer.addRegion(color, number, x, y, overlap)
        requestRender()
    }

    fun setRegions(points: List<FilledInfo>, anim: Boolean) {
        regionLayer.addFilled(points, anim)
        requestRender()
    }

    fun needsUpdate(): Boolean {
        if (!outlineLayer.isCaptureRequested()) return false
        // A pending save forces a capture even during animation or while busy; otherwise capture
        // waits until both are idle.
        if (outlineLayer.isSavePending()) return true
        return !isAnimating() && !busy
    }

    fun clearRegions() {
        regionLayer.requestRedraw()
    }

    fun getZoom() = overlayLayer.getScale()

    fun getPixelScale() = overlayLayer.getPixelScale()

    fun runPending() {
        // Tasks run outside the lock, so a task that queues another sees it run in the same frame.
        while (true) {
            val task = pollTask() ?: break
            task.run()
        }
    }

    fun pollTask(): Runnable? {
        synchronized(pendingTasks) {
            return pendingTasks.poll()
        }
    }

    fun getRegionMesh() = regionMesh

    fun screenToPoint(x: Float, y: Float, inverse: Boolean = false) = overlayLayer.screenToPixel(x, y, inverse)

    fun getVisibleRect() = overlayLayer.transformedRect

    fun setBusy() {
        busy = true
    }

    fun finishBusy() {
        busy = false
        // If a capture is waiting, a render is requested, since needsUpdate may now pass with busy
        // cleared.
        overlayLayer.correctPosition()
        if (outlineLayer.isCaptureRequested()) requestRender()
    }

    fun setViewport(x: Float, y: Float, ix: Float, iy: Float) {
        overlayLayer.setZoomAtPoint(x, y, ix, iy)
    }

    fun setOffset(dx: Float, dy: Float) {
        overlayLayer.panBy(dx, dy)
    }

    fun isAnimating() = regionLayer.hasWork() || overlayLayer.isAnimating()

    fun isAnimatingRegions() = regionLayer.hasWork()

    fun isReady() = ready.get()

    fun setHighlightColor(color: Int) {
        highlightLayer.setHighlightColor(color)
    }

    fun updateHighlightTile() {
        val areas = SettingsPrefs.highlightAreas
        // Values 1 and 2 pick a tile texture and 3 a flat colour; any other value leaves the
        // highlight layer unchanged.
        when (areas) {
            1 -> highlightLayer.setTexturePath(R.drawable.highlight_tile_blue)
            2 -> highlightLayer.setTexturePath(R.drawable.highlight_tile_grey)
            3 -> highlightLayer.setHighlightColor(SettingsPrefs.highlightColor)
            else -> {}
        }
    }

    interface Callback {
        fun onPaintLoaded()
        fun onPaintError()
        fun onBitmapReady(bitmap: Bitmap)
        fun onRedraw()
    }
}
