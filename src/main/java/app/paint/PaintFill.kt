/*
 * Draws filled regions as quads and animates each fill for animDurationMs. Fills enter pending
 * under a lock through addRegion or addFilled, and each call requests a render, which the
 * overridden requestRender marks with needsFlush. On the next draw, buildBatch turns pending into
 * a FillBatch. onPrepareDraw reuploads all batches into direct buffers and binds them as vertex
 * attributes, and expireBatches then drops finished batches. The listener hears onStart when fills
 * are queued, and onFinish once no work is left or the delayed flush task runs.
 */
package app.paint

import android.opengl.GLES20
import render.PaintRenderer
import com.alsalix.joypainting.model.FilledInfo
import glutil.BufferWriter
import util.MainHandler
import util.ColorUtils
import paint.viewmodel.FillManager
import paint.viewmodel.RegionStore
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min

class PaintFill(private val regionMesh: RegionStore) : PaintRenderer() {
    init {
        fullRedraw = true
        setTextureUnit(GLES20.GL_TEXTURE2)
        setBlendEnabled(true)
        setBlendSrcFactor(GLES20.GL_ONE)
        setBlendDstFactor(GLES20.GL_ONE_MINUS_SRC_ALPHA)
        setClearColor(0)
        setVertexShader("shader/paint_fill.vsh")
        setFragmentShader("shader/paint_fill.fsh")
    }

    private var fillColorBuffer: FloatBuffer? = null
    private var regionColorBuffer: FloatBuffer? = null
    private var animParamsBuffer: FloatBuffer? = null

    /**
     * Set whenever the batch list changes; the next onPrepareDraw rebuilds the vertex buffers from
     * every remaining batch.
     */
    private var uploadNeeded = false
    private var paintDataRef: FillManager? = null
    private var listener: FillListener? = null

    /**
     * Set by requestRender; draw builds, draws and expires batches only in a frame where it is
     * set.
     */
    private var needsFlush = false
    private var currentTime = 0f

    private var paintType = 2
    private val pending = mutableListOf<PendingInfo>()
    private val batches = mutableListOf<FillBatch>()
    private data class PendingInfo(val filledInfo: FilledInfo, val anim: Boolean)

    private var regionColorLoc = -1
    private var fillColorLoc = -1
    private var animParamsLoc = -1
    /**
     * Four vertices per region, summed over all current batches.
     */
    private var vertexCount = 4
    private var animDurationMs: Int = 300

    private val flushTask = Runnable {
        flushBatches()
    }

    override fun drawCount(): Int {
        return vertexCount
    }

    override fun sourceTextureUnit(): Int {
        return GLES20.GL_TEXTURE3
    }

    /**
     * A non-animated batch is drawn in one frame and then expired, while an animated one stays
     * until animDurationMs has passed. While any batch or pending fill remains, another render is
     * requested, which sets needsFlush again and keeps the animation frames coming.
     */
    override fun draw() {
        if (needsFlush) {
            buildBatch()
            if (batches.isNotEmpty()) {
                super.draw()
            }
            needsFlush = false
            expireBatches()
            if (!hasWork()) {
                flushBatches()
            }
        }
        if (hasWork()) {
            requestRender()
        }
    }

    fun setListener(listener: FillListener) {
        this.listener = listener
    }

    fun setAnimDuration(durationMs: Int) {
        animDurationMs = durationMs
    }

    /**
     * A zero color is ignored. When animated, a flush is scheduled animDurationMs + 500 ms later
     * (800 ms with the default 300) to report onFinish, and each call cancels the previous one
     * first.
     */
    fun addRegion(color: Int, index: Int, x: Int, y: Int, animate: Boolean) {
        if (color == 0) return
        val paintColor = ColorUtils.fromIndex(index)
        val info = FilledInfo(paintColor, color, x, y)
        synchronized(pending) {
            pending.add(PendingInfo(info, animate))
        }
        queueEvent { regionMesh.removeRemaining(paintColor) }
        notifyListener(true)
        requestRender()
        if (animate) {
            scheduleFlush(true, animDurationMs + 500L)
        }
    }

    /**
     * Unlike addRegion, this removes nothing from the region store and schedules no delayed flush.
     */
    fun addFilled(list: List<FilledInfo>, animate: Boolean) {
        synchronized(pending) {
            list.forEach {
                pending.add(PendingInfo(it, animate))
            }
        }
        notifyListener(true)
        requestRender()
    }

    fun requestRedraw() {
        fullRedraw = true
        requestRender()
    }

    /**
     * With redraw set, the stored filled list is replayed without animation.
     */
    fun setPaintData(data: FillManager, redraw: Boolean) {
        paintDataRef = data
        paintType = data.getPaintType()
        if (redraw) {
            addFilled(data.copyFilledList(), false)
        }
    }

    fun setPaintType(type: Int) {
        paintType = type
    }

    /**
     * Requests a full redraw for the next framebuffer and drops any pending flush. clear() on the
     * buffers only resets position and limit.
     */
    public override fun onFramebufferReleased() {
        super.onFramebufferReleased()
        fullRedraw = true
        needsFlush = false
        fillColorBuffer?.clear()
        regionColorBuffer?.clear()
        animParamsBuffer?.clear()
    }

    /**
     * Turns off the three attribute arrays enabled in onPrepareDraw, so they are not left enabled
     * for later draws in the same GL context.
     */
    public override fun onDrawn() {
        super.onDrawn()
        fullRedraw = false
        GLES20.glDisableVertexAttribArray(fillColorLoc)
        GLES20.glDisableVertexAttribArray(regionColorLoc)
        GLES20.glDisableVertexAttribArray(animParamsLoc)
    }

    /**
     * The time sent as curTime is kept in currentTime so expireBatches uses the same clock value
     * the shader saw. animDuration is sent in seconds, so 300 ms becomes 0.3, and each attribute
     * uses a 16-byte stride of four floats.
     */
    public override fun onPrepareDraw() {
        super.onPrepareDraw()
        currentTime = elapsedSeconds()
        setUniformInt("paintType", paintType, false)
        setUniformFloat("animDuration", animDurationMs / 1000f, false)
        setUniformFloat("curTime", currentTime, false)

        if (uploadNeeded) {
            uploadNeeded = false
            uploadBatches()
        }

        regionColorLoc = GLES20.glGetAttribLocation(program, "aRegionColor")
        regionColorBuffer?.let {
            it.position(0)
            GLES20.glEnableVertexAttribArray(regionColorLoc)
            GLES20.glVertexAttribPointer(regionColorLoc, 4, GLES20.GL_FLOAT, false, 4 * 4, it)
        }

        fillColorLoc = GLES20.glGetAttribLocation(program, "aFillColor")
        fillColorBuffer?.let {
            it.position(0)
            GLES20.glEnableVertexAttribArray(fillColorLoc)
            GLES20.glVertexAttribPointer(fillColorLoc, 4, GLES20.GL_FLOAT, false, 4 * 4, it)
        }

        animParamsLoc = GLES20.glGetAttribLocation(program, "aAnimParams")
        animParamsBuffer?.let {
            it.position(0)
            GLES20.glEnableVertexAttribArray(animParamsLoc)
            GLES20.glVertexAttribPointer(animParamsLoc, 4, GLES20.GL_FLOAT, false, 4 * 4, it)
        }
    }

    override fun requestRender() {
        needsFlush = true
        super.requestRender()
    }

    private inner class FillBatch(
        val count: Int,
        val regionColorArray: FloatArray,
        val filledColorArray: FloatArray,
        val vertexArray: FloatArray,
        val textureArray: FloatArray,
        val animArray: FloatArray,
        val timestamp: Float
    )

    companion object {
        private val startTime = System.currentTimeMillis()
    }

    /**
     * Direct, native-order storage is what glVertexAttribPointer needs for client-side arrays;
     * each float takes 4 bytes.
     */
    private fun toFloatBuffer(values: List<FloatArray>): FloatBuffer {
        var total = 0
        values.forEach { total += it.size }
        val buffer = ByteBuffer.allocateDirect(total * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        values.forEach { buffer.put(it) }
        buffer.position(0)
        return buffer
    }

    /**
     * Moves every pending fill into one new batch under the same lock the add methods use. For
     * example, 3 pending fills give 48 floats in each color or anim array and 24 in each position
     * array. A fill with no region in the store keeps zeros in its slots.
     */
    private fun buildBatch() {
        synchronized(pending) {
            if (pending.isEmpty()) return
            val loadInfos = regionMesh
            val total = pending.size
            // One quad per region: 4 vertices with 4 color/anim floats and 2 position floats each
            val regionBuffer = FloatArray(total * 16)
            val colorBuffer = FloatArray(total * 16)
            val vertexBuffer = FloatArray(total * 8)
            val texBuffer = FloatArray(total * 8)
            val animBuffer = FloatArray(total * 16)
            val regionInfo = pending.size
            var animated = false
            var timestamp = -1f
            repeat(regionInfo) { index ->
                val pendingInfo = pending[index]
                animated = animated || pendingInfo.anim
                val info = pendingInfo.filledInfo
                val paintIndex = paintDataRef!!.getIndexValue(info.b)
                val paintColor = ColorUtils.combine(paintIndex, info.a)
                val region = loadInfos.getRegion(info.a)
                region?.let {
                    val x1 = it.x1
                    val x2 = it.x2
                    val y1 = it.y1
                    val y2 = it.y2
                    val width = this.width
                    val height = this.height
                    BufferWriter.fillTexCoords(
                        x1,
                        x2,
                        y1,
                        y2,
                        width,
                        height,
                        texBuffer,
                        index * 8
                    )
                    BufferWriter.fillVertices(
                        x1,
                        x2,
                        y1,
                        y2,
                        width,
                        height,
                        vertexBuffer,
                        index * 8
                    )
                    BufferWriter.fillColorQuad(paintColor, regionBuffer, index * 16)
                    BufferWriter.fillColorQuad(info.b, colorBuffer, index * 16)
                    val max = width - 1f
                    val maxY = height - 1f
                    // Scale is the region's diagonal over the shorter side: a 300 x 400 region on
                    // a 1024 x 1024 target gives 500 / 1024 ≈ 0.49.
                    val scale = hypot((x2 - x1).toDouble(), (y2 - y1).toDouble())
                        .toFloat() / min(width, height)
                    // A coordinate of 0 or less counts as absent and the region center is used
                    // instead: with x1 = 100, x2 = 300 and width 1024, centerX = 200 / 1023 ≈
                    // 0.196.
                    val centerX = if (info.x > 0) info.x / max else (x1 + x2) / 2f / max
                    val centerY = if (info.y > 0) info.y / maxY else (y1 + y2) / 2f / maxY
                    val regionTime = if (pendingInfo.anim) elapsedSeconds() else -1f
                    if (pendingInfo.anim) timestamp = regionTime
                    BufferWriter.fillColor(centerX, centerY, scale, regionTime, animBuffer, index * 16)
                }
            }
            // The batch timestamp is taken from the last animated region; -1 marks a batch with no
            // animation.
            val batch = FillBatch(
                total,
                regionBuffer,
                colorBuffer,
                vertexBuffer,
                texBuffer,
                animBuffer,
                if (animated) timestamp else -1f
            )
            uploadNeeded = true
            batches.add(batch)
            pending.clear()
        }
    }

    /**
     * Concatenates all live batches in list order into fresh buffers, so removing any batch forces
     * a full reupload. Two batches of 3 and 2 fills give vertexCount = 20.
     */
    private fun uploadBatches() {
        val vertices = ArrayList<FloatArray>()
        val texCoords = ArrayList<FloatArray>()
        val regionColors = ArrayList<FloatArray>()
        val fillColors = ArrayList<FloatArray>()
        val animParams = ArrayList<FloatArray>()
        var total = 0
        batches.forEach {
            total += it.count
            vertices.add(it.vertexArray)
            texCoords.add(it.textureArray)
            regionColors.add(it.regionColorArray)
            fillColors.add(it.filledColorArray)
            animParams.add(it.animArray)
        }
        vertexBuffer = toFloatBuffer(vertices)
        textureBuffer = toFloatBuffer(texCoords)
        regionColorBuffer = toFloatBuffer(regionColors)
        fillColorBuffer = toFloatBuffer(fillColors)
        animParamsBuffer = toFloatBuffer(animParams)
        vertexCount = total * 4
    }

    /**
     * A batch is removed when its timestamp is not positive, or when its age reaches
     * animDurationMs. With 300 ms, a batch stamped at 12.0 s leaves once currentTime reaches 12.3
     * s. currentTime falls back to the clock when onPrepareDraw has not set it.
     */
    private fun expireBatches() {
        val iterator = batches.iterator()
        while (iterator.hasNext()) {
            val batch = iterator.next()
            if (currentTime <= 0f) currentTime = elapsedSeconds()
            val delta = kotlin.math.abs(currentTime - batch.timestamp)
            val shouldRemove = batch.timestamp <= 0f || delta >= animDurationMs / 1000f
            if (shouldRemove) {
                uploadNeeded = true
                iterator.remove()
            }
        }
    }

    /**
     * Always cancels the queued flush first, so at most one waits; with delay false it only
     * cancels.
     */
    private fun scheduleFlush(delay: Boolean, delayMs: Long = 0L) {
        MainHandler.removeCallbacks(flushTask)
        if (delay) MainHandler.postDelayed(2, flushTask, delayMs)
    }

    /**
     * Reached from draw when no work is left, or from the delayed task; either way the pending
     * timer is cancelled and onFinish is reported.
     */
    private fun flushBatches() {
        scheduleFlush(false)
        notifyListener(false)
    }

    /**
     * Counts seconds since class load rather than since the epoch, so the Float keeps sub-second
     * precision.
     */
    private fun elapsedSeconds(): Float {
        return abs(System.currentTimeMillis() - startTime) / 1000f
    }

    fun hasWork(): Boolean {
        return batches.isNotEmpty() || pending.isNotEmpty()
    }

    private fun notifyListener(started: Boolean) {
        if (started) {
            listener?.onStart()
        } else {
            listener?.onFinish()
        }
    }
}
