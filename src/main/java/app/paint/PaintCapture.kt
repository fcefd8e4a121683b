/*
 * Renders the painting into an offscreen framebuffer, reads it back through a pixel pack buffer
 * and writes it to an RGB_565 image file, optionally posting a PaintChanged event. requestCapture
 * sets the request flags and asks for a render. tryCapture then creates the framebuffer if needed
 * and draws, and onDrawn hands off to readPixels. A readback spans two frames: the first
 * glReadPixels only fills the buffer, and the second maps and copies it. Encoding runs through
 * MainHandler, and its result reaches storeResult.
 */
package app.paint

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLES30
import app.gift.CaptureListener
import render.FrameContext
import render.PaintRenderer
import com.alsalix.joypainting.model.PaintChanged
import com.alsalix.joypainting.model.PaintManager
import com.alsalix.joypainting.nativelib.NativeLib
import util.MainHandler
import app.imagesave.ImageEncoder
import app.imagesave.StoredImage
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.IntBuffer
import kotlin.jvm.internal.Ref
import paint.viewmodel.FillManager
import app.paint3.PercentStore
import app.util.PaintEventBus

class PaintCapture(callback: FrameContext) : PaintRenderer() {
    private var paintData: FillManager? = null
    private var enabled = true

    /**
     * Blending with ONE and ONE_MINUS_SRC_ALPHA treats source colors as already multiplied by
     * their alpha.
     */
    init {
        setBlendEnabled(true)
        setBlendSrcFactor(GLES20.GL_ONE)
        setBlendDstFactor(GLES20.GL_ONE_MINUS_SRC_ALPHA)
        setTextureUnit(GLES20.GL_TEXTURE5)
        setPixelFormat(GLES20.GL_RGB)
        setClearColor(-1)
        handleEvent(callback)
        setFragmentShader("shader/paint_capture.fsh")
    }

    private var captureWidth = 1024
    private var captureHeight = 1024
    private var sizeDirty = false
    /**
     * Set by requestCapture and cleared by readPixels once the buffer has been mapped; tryCapture
     * does nothing while it is false.
     */
    private var captureRequested = false
    private var savePending = false
    /**
     * Allows a single PaintChanged post per request; storeResult clears it on first use.
     */
    private var storeEnabled = false
    private var lineType = 0


    private var paintId: String? = null
    private var paintIndex = -1
    private var skipFirstRead = true
    /**
     * Zero means no pixel buffer exists; readPixels and deletePbo check for it.
     */
    private var pboId = 0
    private var pboSize = 0

    fun setListener(listener: CaptureListener) {
        // The listener is not kept.
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setLineType(type: Int) {
        lineType = type
    }

    fun setPaintId(paintId: String?) {
        this.paintId = paintId
    }

    fun setPaintData(data: FillManager) {
        paintData = data
    }

    fun setPaintIndex( index: Int) {
        paintIndex = index
    }

    public override fun draw() {
        if (!enabled) return
        super.draw()
    }

    fun tryCapture() {
        if (!enabled) return
        if (!captureRequested) return
        if (paintData == null || paintData!!.getPaintingId() == null) return

        // The framebuffer is created lazily. On a resize, the old framebuffer and its pixel buffer
        // are dropped before the new one is made.
        if (!framebufferCreated || sizeDirty) {
            if (sizeDirty && framebufferCreated) {
                releaseFramebuffer()
                deletePbo()
            }
            createFramebuffer(captureWidth, captureHeight)
            sizeDirty = false
        }
        draw()
    }

    fun deletePbo() {
        if (pboId != 0) {
            GLES20.glDeleteBuffers(1, intArrayOf(pboId), 0)
            pboId = 0
        }
    }

    /**
     * A null image, from a failed or throwing encode, posts nothing, and neither does a request
     * made without store.
     */
    private fun storeResult(name: String, image: StoredImage?) {
        if (image == null || !storeEnabled) return
        storeEnabled = false
        if (paintData != null) {
            val percent = PercentStore.getPercent(name)
            val info = PaintChanged(name, paintId, percent, 0, paintData!!.getPaintType(), paintIndex)
            PaintEventBus.post(info)
        }
    }

    fun isCaptureRequested() : Boolean {
        return captureRequested
    }

    fun isSavePending() : Boolean {
        return savePending
    }

    /**
     * Sized from the current framebuffer, so it must run after the framebuffer exists: 1024 x 1024
     * at two bytes gives 2,097,152 bytes.
     */
    private fun createPbo() {
        deletePbo()
        // RGB565: two bytes per pixel
        pboSize = width * height * 2
        val ids = IntArray(1)
        GLES20.glGenBuffers(1, ids, 0)
        pboId = ids[0]
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboId)
        GLES20.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pboSize, null, GLES30.GL_STATIC_READ)
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0)
    }

    private fun readPixels() {
        if (pboId == 0) return
        val startTime = System.currentTimeMillis()
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboId)
        // With a pack buffer bound, glReadPixels writes into that buffer rather than into client
        // memory, and can return before the copy finishes.
        NativeLib.glReadPixels(0, 0, width, height, pixelFormat, pixelType())

        // The first read only fills the pixel buffer; it is mapped on the next frame.
        if (skipFirstRead) {
            skipFirstRead = false
            GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0)
            requestRender()
            return
        }

        // Flags are cleared before mapping, so a requestCapture made during encoding starts a
        // fresh two-frame read.
        savePending = false
        captureRequested = false

        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboId)
        val rawBuffer = GLES30.glMapBufferRange(
            GLES30.GL_PIXEL_PACK_BUFFER,
            0,
            pboSize,
            GLES30.GL_MAP_READ_BIT
        )
        // The mapped data is copied before the buffer is unmapped, and the copy is handed to the
        // worker.
        val pixelCopy = if (rawBuffer is ByteBuffer) {
            val copy = ByteBuffer.allocate(rawBuffer.remaining())
            copy.put(rawBuffer)
            copy.rewind()
            copy
        } else rawBuffer
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER)
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0)

        "readPixelBuffer cost :" + (System.currentTimeMillis() - startTime)
        // Without a painting id the copy is dropped, and since the flags are already cleared the
        // request ends with no file.
        val name = paintData?.getPaintingId() ?: return
        // The encode step stores its result here and the callback reads it.
        val storeInfo = Ref.ObjectRef<StoredImage?>()
        MainHandler.runOnWithCallback(
            1,
            { storeInfo.element = encodeBitmap(name, pixelCopy) },
            { storeResult(name, storeInfo.element) })
    }

    /**
     * When disabled, any outstanding request is cancelled. Resetting skipFirstRead makes each
     * capture spend one frame filling the buffer before mapping it.
     */
    fun requestCapture(save: Boolean, store: Boolean) {
        if (!enabled) {
            savePending = false
            captureRequested = false
            return
        }
        storeEnabled = store
        savePending = save
        captureRequested = true
        skipFirstRead = true
        requestRender()
    }

    public override fun onFramebufferCreated() {
        if (!enabled) return
        super.onFramebufferCreated()
        createPbo()
    }

    public override fun onFramebufferReleased() {
        super.onFramebufferReleased()
        deletePbo()
    }

    public override fun onDrawn() {
        super.onDrawn()
        readPixels()
    }

    public override fun onPrepareDraw() {
        super.onPrepareDraw()
        setUniformInt("lineType", lineType, false)
    }

    override fun createFramebuffer(width: Int, height: Int) {
        if (!enabled) {
            return
        }
        super.createFramebuffer(width, height)
    }

    /**
     * A buffer that is neither IntBuffer nor ByteBuffer leaves the bitmap unfilled. Any Throwable
     * is swallowed and null is returned, which storeResult treats as nothing to post.
     */
    private fun encodeBitmap(name: String, rawBuffer: Buffer): StoredImage? {
        val encodeStart = System.currentTimeMillis()
        var image: StoredImage? = null
        try {
            val path = PaintManager.resolvePath(name)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            if (rawBuffer is IntBuffer) {
                bitmap.copyPixelsFromBuffer(IntBuffer.wrap(rawBuffer.array()))
            } else if (rawBuffer is ByteBuffer) {
                bitmap.copyPixelsFromBuffer(rawBuffer)
            }
            image = ImageEncoder.writeFile(bitmap, path, false, 70)
        } catch (e: Throwable) {
        }
        "capture store cost time : " + (System.currentTimeMillis() - encodeStart)
        return image
    }
}
