package render

import android.opengl.GLES20
import android.util.Log
import glutil.BufferWriter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.min

/**
 * One GL layer of the painting: a shader program read from asset files, a quad, its input
 * textures and its blend state, drawn to the screen. Three sizes matter: the render target
 * (width/height, set by setSize; the viewport), and the picture (set by onViewportChanged or
 * setImageSize), in whose pixels regions and taps are measured. Input texture i is bound to
 * sampler "uTexture<i>": the first on textureUnit, the rest from sourceTextureUnit() on. Every GL
 * call runs on the GL thread; queueEvent hands work to it.
 *
 * @param offscreen true when the layer draws into a texture, whose row 0 is the picture's top row
 * like a bitmap's; false when it draws to the screen, where the quad's top edge shows row 0.
 */
open class GlRendererBase(private val offscreen: Boolean = true) {
    var program = 0
        protected set
    var width = 0
        protected set
    var height = 0
        protected set
    val viewportWidth get() = width
    val viewportHeight get() = height
    private var imageWidth = 0
    private var imageHeight = 0
    val gridWidth get() = imageWidth
    val gridHeight get() = imageHeight

    private var inputTextures = IntArray(0)
    private var firstUnit = GLES20.GL_TEXTURE0
    private var blendEnabled = false
    private var blendSrc = GLES20.GL_ONE
    private var blendDst = GLES20.GL_ONE_MINUS_SRC_ALPHA
    private var depthMask = 1
    private var vertexShader = "shader/vertex.vsh"
    private var fragmentShader = "shader/frag.fsh"

    protected var vertexBuffer: FloatBuffer = floatBuffer(QUAD)
    protected var textureBuffer: FloatBuffer = floatBuffer(if (offscreen) QUAD_TEXTURE else QUAD_TEXTURE_FLIPPED)
    protected val texBuffer get() = textureBuffer
    protected var positionLoc = -1
    protected var texCoordLoc = -1

    private var frameContext: FrameContext? = null
    private val tasks = ConcurrentLinkedQueue<() -> Unit>()

    /** True once the program exists and both the viewport and the picture have a size. */
    val isReady: Boolean
        get() = program != 0 && width > 0 && height > 0 && imageWidth > 0 && imageHeight > 0

    open fun handleEvent(e: FrameContext) {
        frameContext = e
    }

    open fun requestRender() {
        frameContext?.requestRender()
    }

    protected fun notifyLoaded() {
        frameContext?.onLoaded()
    }

    /** Runs the task on the GL thread before the layer next draws. */
    fun queueEvent(task: () -> Unit) {
        tasks.add(task)
        requestRender()
    }

    protected fun runQueued() {
        while (true) {
            val task = tasks.poll() ?: break
            task()
        }
    }

    fun setBlendEnabled(enabled: Boolean) {
        blendEnabled = enabled
    }

    fun isBlendEnabled() = blendEnabled

    fun setBlendSrcFactor(factor: Int) {
        blendSrc = factor
    }

    fun setBlendDstFactor(factor: Int) {
        blendDst = factor
    }

    fun blendSrc() = blendSrc

    fun blendDst() = blendDst

    fun setDepthMask(mask: Int) {
        depthMask = mask
    }

    fun setVertexShader(path: String) {
        vertexShader = path
    }

    fun setFragmentShader(path: String) {
        fragmentShader = path
    }

    fun setTextureUnit(unit: Int) {
        firstUnit = unit
    }

    /** The unit of the second input texture; the ones after it follow. */
    protected open fun sourceTextureUnit() = firstUnit + 1

    fun setTextureIds(ids: IntArray) {
        inputTextures = ids
        requestRender()
    }

    open fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /** Sets the viewport size and makes sure the program (and the layer's textures) exist. */
    open fun resize(w: Int, h: Int) {
        setSize(w, h)
        ensureProgram()
    }

    /** Tells the layer the size of the picture it shows. */
    open fun onViewportChanged(width: Int, height: Int) {
        setImageSize(width, height)
    }

    fun setImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
    }

    fun imageWidth() = imageWidth

    fun imageHeight() = imageHeight

    fun textureWidth() = imageWidth

    fun textureHeight() = imageHeight

    /** The picture's size as floats: the space region coordinates are given in. */
    fun widthF() = imageWidth.toFloat()

    fun heightF() = imageHeight.toFloat()

    /** The shorter viewport side; pan limits are measured against it. */
    fun referenceSize() = min(width, height).toFloat()

    /**
     * Builds the program from the two shader assets the first time; then loadTextures and
     * onPrepared run. A program that fails to build is reported to the host as an error.
     */
    protected fun ensureProgram(): Boolean {
        if (program != 0) return true
        program = try {
            BufferWriter.createProgram(BufferWriter.readString(vertexShader), BufferWriter.readString(fragmentShader))
        } catch (e: Throwable) {
            Log.w(TAG, "shader $vertexShader / $fragmentShader: $e")
            0
        }
        if (program == 0) {
            frameContext?.onError()
            return false
        }
        loadTextures()
        onPrepared()
        return true
    }

    /** Loads textures the layer owns; called once the program exists. */
    open fun loadTextures() {}

    /** Called once the program exists. */
    protected open fun onPrepared() {}

    /** Sets the layer's uniforms; the program is in use. */
    protected open fun setUniforms() {}

    /** Called before drawing, with the program in use and the quad and textures bound. */
    protected open fun onPrepareDraw() {}

    /** Called right after the draw call, before anything is unbound. */
    protected open fun onDrawn() {}

    /** Vertices to draw, 4 per quad. */
    protected open fun drawCount() = 4

    /** Draws to the screen once the program exists, after the queued tasks. */
    open fun onDraw() {
        if (!ensureProgram()) return
        runQueued()
        draw()
    }

    open fun draw() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glViewport(0, 0, width, height)
        drawQuads()
    }

    /** The draw with the current framebuffer: blend state, program, quad, textures, uniforms. */
    protected fun drawQuads() {
        if (blendEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(blendSrc, blendDst)
        } else {
            GLES20.glDisable(GLES20.GL_BLEND)
        }
        GLES20.glDepthMask(depthMask != 0)
        GLES20.glUseProgram(program)
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition")
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord")
        GLES20.glEnableVertexAttribArray(positionLoc)
        GLES20.glEnableVertexAttribArray(texCoordLoc)
        bindBuffers()
        bindTextures()
        onPrepareDraw()
        setUniforms()
        // Each quad is its own strip, so quads of a batch are not joined by extra triangles.
        for (first in 0 until drawCount() step 4) {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, first, 4)
        }
        onDrawn()
        GLES20.glDisableVertexAttribArray(positionLoc)
        GLES20.glDisableVertexAttribArray(texCoordLoc)
        if (blendEnabled) GLES20.glDisable(GLES20.GL_BLEND)
        unbind()
    }

    fun bindBuffers() {
        vertexBuffer.position(0)
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
    }

    fun bindTextures() {
        for (i in inputTextures.indices) {
            val unit = if (i == 0) firstUnit else sourceTextureUnit() + i - 1
            GLES20.glActiveTexture(unit)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextures[i])
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture$i"), unit - GLES20.GL_TEXTURE0)
        }
    }

    fun unbind() {
        for (i in inputTextures.indices) {
            GLES20.glActiveTexture(if (i == 0) firstUnit else sourceTextureUnit() + i - 1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glUseProgram(0)
    }

    /** A uniform missing from the shader is skipped; with warn set it is also logged. */
    fun setUniformInt(name: String, value: Int, warn: Boolean) {
        val loc = GLES20.glGetUniformLocation(program, name)
        if (loc >= 0) GLES20.glUniform1i(loc, value) else if (warn) Log.w(TAG, "no uniform $name")
    }

    fun setUniformFloat(name: String, value: Float, warn: Boolean) {
        val loc = GLES20.glGetUniformLocation(program, name)
        if (loc >= 0) GLES20.glUniform1f(loc, value) else if (warn) Log.w(TAG, "no uniform $name")
    }

    /**
     * Forgets the GL objects of a lost context; the program is built again before the next draw.
     */
    open fun reset() {
        program = 0
        tasks.clear()
    }

    companion object {
        private const val TAG = "GlRenderer"

        /** Bottom-left, bottom-right, top-left, top-right: one triangle strip. */
        private val QUAD = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
        private val QUAD_TEXTURE = floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)
        private val QUAD_TEXTURE_FLIPPED = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)

        fun floatBuffer(values: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(values)
                position(0)
            }
    }
}
