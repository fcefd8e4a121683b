package render

import android.graphics.Color
import android.opengl.GLES20
import glutil.BufferWriter

/**
 * A GL layer that draws into its own framebuffer texture, which later layers take as an input.
 * The texture keeps what was drawn; fullRedraw clears it to the clear colour before the next draw.
 * update() draws when something asked for a render since the last draw.
 */
open class PaintRenderer : GlRendererBase(true) {
    protected var fullRedraw = true
    private val clearColor = FloatArray(4)
    var pixelFormat = GLES20.GL_RGBA
        private set
    private var framebufferId = 0
    private var framebufferTexture = 0
    var framebufferCreated = false
        private set
    private var dirty = true

    fun setClearColor(color: Int) {
        clearColor[0] = Color.red(color) / 255f
        clearColor[1] = Color.green(color) / 255f
        clearColor[2] = Color.blue(color) / 255f
        clearColor[3] = Color.alpha(color) / 255f
    }

    fun setPixelFormat(format: Int) {
        pixelFormat = format
    }

    /** RGB is stored as 5-6-5, two bytes a pixel; RGBA as four bytes. */
    fun pixelType() = if (pixelFormat == GLES20.GL_RGB) GLES20.GL_UNSIGNED_SHORT_5_6_5 else GLES20.GL_UNSIGNED_BYTE

    override fun requestRender() {
        dirty = true
        super.requestRender()
    }

    /**
     * Builds the program and the framebuffer at the current size; returns the framebuffer's
     * texture, or 0 when either could not be made.
     */
    fun prepareTextures(): Int {
        if (!ensureProgram()) return 0
        if (!framebufferCreated) createFramebuffer(width, height)
        if (!framebufferCreated) return 0
        dirty = true
        notifyLoaded()
        return framebufferTexture
    }

    /** Runs the queued tasks, then draws if a render was asked for. */
    fun update() {
        runQueued()
        if (!dirty) return
        dirty = false
        draw()
    }

    override fun draw() {
        if (!ensureProgram()) return
        if (!framebufferCreated) createFramebuffer(width, height)
        if (!framebufferCreated) return
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
        GLES20.glViewport(0, 0, width, height)
        if (fullRedraw) {
            GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3])
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        }
        drawQuads()
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /** Makes a framebuffer of the given size with one colour texture; the layer takes that size. */
    open fun createFramebuffer(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        if (framebufferCreated) releaseFramebuffer()
        setSize(width, height)
        framebufferTexture = BufferWriter.createTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, pixelFormat, width, height, 0, pixelFormat, pixelType(), null)
        val ids = IntArray(1)
        GLES20.glGenFramebuffers(1, ids, 0)
        framebufferId = ids[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, framebufferTexture, 0
        )
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        if (framebufferId == 0 || framebufferTexture == 0 || status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            deleteObjects()
            return
        }
        framebufferCreated = true
        fullRedraw = true
        onFramebufferCreated()
    }

    fun releaseFramebuffer() {
        if (!framebufferCreated) return
        deleteObjects()
        framebufferCreated = false
        onFramebufferReleased()
    }

    private fun deleteObjects() {
        if (framebufferId != 0) GLES20.glDeleteFramebuffers(1, intArrayOf(framebufferId), 0)
        BufferWriter.deleteTextures(framebufferTexture)
        framebufferId = 0
        framebufferTexture = 0
    }

    protected open fun onFramebufferCreated() {}

    protected open fun onFramebufferReleased() {}

    /** After a lost context the framebuffer ids are stale: they are forgotten, not deleted. */
    override fun reset() {
        super.reset()
        if (framebufferCreated) {
            framebufferId = 0
            framebufferTexture = 0
            framebufferCreated = false
            onFramebufferReleased()
        }
        dirty = true
    }
}
