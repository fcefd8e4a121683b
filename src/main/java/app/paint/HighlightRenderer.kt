/*
 * Draws the region highlight layer in one of two modes: mode 0 tiles a loaded texture and mode 1
 * uses a flat colour. setTexturePath clears the loaded flag and queues loadTexture, which sets the
 * tile scale from the layer size over the bitmap size. setUniforms sends the region alpha and the
 * mode, then either the tile factor or the colour. highlightMode decides both whether onPrepared
 * loads a texture and which uniforms go out.
 */
package app.paint

import android.opengl.GLES20
import render.PaintRenderer
import glutil.BufferWriter
import paint.viewmodel.FillManager
import paint.viewmodel.RegionStore
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

class HighlightRenderer(private val regionMesh: RegionStore) : PaintRenderer() {

    /**
     * Set only after loadTexture gets a nonzero id; setTexturePath clears it so the next load does
     * not return early.
     */
    private val loaded = AtomicBoolean(false)
    private val tileFactor = FloatArray(2)
    /**
     * Starts as opaque white (all ones) until setHighlightColor writes a colour into it.
     */
    private val highlightColor = FloatArray(4).also { Arrays.fill(it, 1f) }

    private var textureId = 0
    private var textureSlot = 0
    private var texturePath: Any? = null
    private var tileScaleX = 1f
    private var tileScaleY = 1f
    private var regionAlpha = 0f
    private var highlightMode = 0
    private var paintData: FillManager? = null

    init {
        // Uses texture unit 1 as the base; the tile texture goes on unit 2 (see sourceTextureUnit).
        setTextureUnit(GLES20.GL_TEXTURE1)
        setBlendEnabled(true)
        setBlendSrcFactor(1)
        setBlendDstFactor(771)
        setDepthMask(0)
        setFragmentShader("shader/paint_region.fsh")
    }

    fun loadTexture() {
        // A new path always passes this check, because setTexturePath clears loaded before queuing
        // the load.
        if (loaded.get() && textureId != 0) return
        BufferWriter.deleteTextures(textureId)
        val bmp = BufferWriter.loadBitmap(texturePath)
        // Example: a layer 1024 wide over a 256-wide bitmap gives 4, so the tile spans a quarter
        // of the layer.
        tileScaleX = width / bmp.width.toFloat()
        tileScaleY = height / bmp.height.toFloat()
        // Resource ids arrive as Int and file paths as other types; the bitmap decoded from a
        // path is recycled after upload.
        textureId = BufferWriter.loadTextureOptions(texturePath, texturePath !is Int)
        if (textureId != 0) {
            loaded.set(true)
            // Reapplies the slot so the texture id list gains the new id after it.
            if (textureSlot != 0) setTextureSlot(textureSlot)
        } else {
            loaded.set(false)
        }
    }

    fun setHighlightColor(color: Int) {
        // Mode 1 makes setUniforms send highlightColor instead of tileFactor, and makes onPrepared
        // skip texture loading.
        highlightMode = 1
        BufferWriter.putColor(highlightColor, color)
        requestRender()
    }

    fun setTexturePath(path: Any) {
        highlightMode = 0
        loaded.set(false)
        texturePath = path
        queueEvent {
            loadTexture()
        }
    }

    fun setPaintData(data: FillManager) {
        paintData = data
    }

    fun setAlpha(alpha: Int) {
        // Maps 0..255 onto 0..1, so 128 gives about 0.502; it is sent as curRegionGroup.
        regionAlpha = alpha / 255f
        requestRender()
    }

    fun setTextureSlot(slot: Int) {
        textureSlot = slot
        // The slot always comes first; this layer's own texture is appended only once one has
        // loaded.
        if (textureId != 0) setTextureIds(intArrayOf(slot, textureId))
        else setTextureIds(intArrayOf(slot))
    }

    override fun sourceTextureUnit() = GLES20.GL_TEXTURE2

    override fun onPrepared() {
        super.onPrepared()
        // Only tile mode needs a texture.
        if (highlightMode == 0) loadTexture()
    }

    override fun setUniforms() {
        super.setUniforms()
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "curRegionGroup"), regionAlpha)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "highlightMode"), highlightMode)
        if (highlightMode == 0) {
            val loc = GLES20.glGetUniformLocation(program, "tileFactor")
            tileFactor[0] = tileScaleX
            tileFactor[1] = tileScaleY
            GLES20.glUniform2fv(loc, 1, tileFactor, 0)
        } else {
            GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "highlightColor"), 1, highlightColor, 0)
        }
    }
}
