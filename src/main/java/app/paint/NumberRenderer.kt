/*
 * Draws each remaining region's number as textured quads cut from a digit atlas. drawAll reads the
 * visible rectangle and scale from the matrix and filters regions with isVisible. drawNumber then
 * splits each number into digits and culls it against the view. drawDigit sets the matrices,
 * rewrites the shared texture and vertex buffers for one glyph and draws one strip. setFrustum,
 * translate, setBounds and reset keep the matrix in step with the picture, and while disabled,
 * most public methods return at once.
 */
package app.paint

import android.graphics.RectF
import android.opengl.GLES20
import matrix.MatrixState
import render.GlRendererBase
import glutil.BufferWriter
import paint.viewmodel.FillManager
import paint.viewmodel.RegionStore
import util.DensityUtils
import app.region.RegionInfo
import kotlin.math.max
import kotlin.math.min

class NumberRenderer(private val regionMesh: RegionStore) : GlRendererBase() {
    /**
     * The view transform for the numbers, kept in step with the picture's.
     */
    private val matrix = MatrixState().also { it.setMode(1) }
    private val vertexCoords = FloatArray(8)
    private val texCoords = FloatArray(8)
    private var fontTexture = 0
    /**
     * Above a scale of 14.5 every number is shown, whatever its region size.
     */
    private var zoomThreshold = 15f
    private var scaleFactor = 0.8f
    private var enabled = true
    private var paintData: FillManager? = null
    /**
     * Replaced in resize; this starting value applies only before the first resize.
     */
    private var minSize = 20f
    /**
     * Reset at the start of each drawAll and counts labels drawn, not glyphs.
     */
    private var drawnCount = 0

    init {
        setBlendEnabled(true)
        this.setBlendSrcFactor(1)
        this.setBlendDstFactor(771)
        this.setVertexShader("shader/vertex_mvp.vsh")
        this.setFragmentShader("shader/frag.fsh")
    }

    override fun draw() {
        if (!enabled) return
        // A zero program means the shaders are not built yet, so nothing is drawn.
        if (this.program == 0) return
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glViewport(0, 0, this.width, this.height)
        if (isBlendEnabled()) {
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(this.blendSrc(), this.blendDst())
        }
        GLES20.glUseProgram(this.program)
        // Locations are stored in fields so drawDigit can point each attribute at its buffer.
        this.positionLoc = GLES20.glGetAttribLocation(this.program, "aPosition")
        this.texCoordLoc = GLES20.glGetAttribLocation(this.program, "aTextureCoord")
        GLES20.glEnableVertexAttribArray(this.positionLoc)
        GLES20.glEnableVertexAttribArray(this.texCoordLoc)
        // Buffers and the font texture must be bound before drawAll issues one draw per digit.
        this.bindBuffers()
        this.bindTextures()
        this.drawAll()
        if (isBlendEnabled()) {
            GLES20.glDisable(GLES20.GL_BLEND)
        }

        GLES20.glDisableVertexAttribArray(this.positionLoc)
        GLES20.glDisableVertexAttribArray(this.texCoordLoc)
        this.unbind()
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glUseProgram(0)
    }

    override fun resize(w: Int, h: Int) {
        if (!enabled) return
        super.resize(w, h)
        matrix.setViewSize(w.toFloat(), h.toFloat())
        matrix.updateProjection()
        // Screen-space minimum divided by the texture-to-view ratio. Example: if dpToPx gives 48,
        // the texture is 2000x1500 and the view 1080x1920, the ratio is 1500/1920 = 0.78125, so
        // minSize is 61.44.
        minSize =
            DensityUtils.dpToPx(16f) / (min(this.textureWidth(), this.textureHeight())
                .toFloat() / max(w, h))
    }

    fun drawDigit(digit: Int, x: Float, y: Float, size: Float) {
        val mvp = GLES20.glGetUniformLocation(this.program, "uMVPMatrix")
        val texMat = GLES20.glGetUniformLocation(this.program, "uTexMatrix")
        // The MVP matrix carries the current zoom and pan, so glyphs follow the picture.
        GLES20.glUniformMatrix4fv(mvp, 1, false, matrix.mvpMatrix(), 0)
        GLES20.glUniformMatrix4fv(texMat, 1, false, MatrixState.identityMatrix(), 0)
        // Each glyph overwrites the same shared buffers, so both attribute pointers are set again
        // before every draw.
        this.updateTexCoords(digit)
        GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, this.texBuffer)
        this.updateVertices(x, y, size)
        GLES20.glVertexAttribPointer(this.positionLoc, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer)
        // Four vertices make the quad built in updateVertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

    }

    /**
     * Glyph height is 1.1 times the region's numberHeight(), and each glyph is 0.6 of that wide.
     * Multi-digit labels are culled as one box and centred on the region's labelX(), labelY() point.
     */
    fun drawNumber(region: RegionInfo, visibleRect: RectF) {
        val size = region.numberHeight() * 1.1f
        val spacing = size * 0.6f
        // Numbers below 10, including 0, take the else branch and draw as one glyph.
        if (region.number() >= 10) {
            val digits = ArrayList<Int>()
            var value = region.number()
            // Digits are taken from the low end and inserted at the front, so 123 becomes [1, 2,
            // 3].
            while (value != 0) {
                digits.add(0, value % 10)
                value /= 10
            }
            // Example: 3 digits with spacing 6 give an 18-wide box, with x = labelX - 9, and the
            // first glyph centred at labelX - 6.
            val x = region.labelX() - digits.size * spacing / 2f
            val startX = x + spacing / 2f

            val top = region.labelY() - size / 2f
            // The whole label is culled as one box, so either all its digits are drawn or none.
            if (intersects(
                    visibleRect,
                    x,
                    top,
                    x + digits.size * spacing,
                    top + size
                )
            ) {
                var index = 0
                for (i in digits.indices) {
                    drawDigit(digits[i], startX + index * spacing, region.labelY(), size)
                    index++
                }
                drawnCount++
            }
        } else if (intersects(
                visibleRect,
                region.labelX() - spacing / 2f,
                region.labelY() - size / 2f,
                region.labelX() + spacing / 2f,
                region.labelY() + size / 2f
            )
        ) {
            drawDigit(region.number(), region.labelX(), region.labelY(), size)
            drawnCount++
        }
    }


    fun drawAll() {
        this.drawnCount = 0
        val visibleRect = matrix.visibleImageRect()
        val regions = regionMesh.getRemainingRegions()
        // Only the x scale is used for the size test.
        val scale = matrix.scaleX()
        val size = regions.size()
        for (index in 0 until size) {
            val region = regions.valueAt(index)
            // Null entries in the region collection are skipped.
            if (region != null && this.isVisible(region.numberHeight(), scale)) {
                this.drawNumber(region, visibleRect)
            }
        }
    }

    fun isVisible(regionSize: Int, scale: Float): Boolean {
        if (scale > this.zoomThreshold - 0.5f) return true
        // Example: numberHeight 20 at scale 2 gives 40, which is hidden while minSize is 61.44.
        return scale * regionSize.toFloat() >= this.minSize
    }

    fun intersects(
        rect: RectF,
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float
    ): Boolean {
        // Strict comparisons, so a box that only touches an edge of the rectangle is culled.
        return x1 < rect.right && rect.left < x2 && y1 < rect.bottom && rect.top < y2
    }

    fun setFrustum(l: Float, r: Float, t: Float, b: Float) {
        if (!enabled) return
        // Transform calls made while disabled are dropped, not queued.
        matrix.scaleBy(l, r, t, b)
    }

    fun translate(dx: Float, dy: Float) {
        if (!enabled) return
        matrix.translateBy(dx, dy)
    }

    override fun reset() {
        if (!enabled) return
        matrix.reset()
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }


    fun setPaintData(paintData: FillManager) {
        this.paintData = paintData
    }

    fun setBounds(left: Float, top: Float, right: Float, bottom: Float, smooth: Boolean) {
        if (!enabled) return
        matrix.setScale(left, top, right, bottom, smooth)
    }

    fun updateTexCoords(digit: Int) {
        // The atlas is read as 5 columns by 2 rows: digits 0 to 4 use the top half and 5 to 9 the
        // bottom. Example: digit 7 gives u from 0.4 to 0.6 and v from 0.5 to 1.0.
        val u = (if (digit > 4) (digit - 5).toFloat() else digit.toFloat()) * 0.2f
        val u2 = u + 0.2f
        val v = if (digit > 4) 0.5f else 0f
        val v2 = v + 0.5f
        // Corner order is bottom-left, bottom-right, top-left, top-right, matching updateVertices;
        // the bottom corners take v2.
        texCoords[0] = u
        texCoords[1] = v2
        texCoords[2] = u2
        texCoords[3] = v2
        texCoords[4] = u
        texCoords[5] = v
        texCoords[6] = u2
        texCoords[7] = v
        this.texBuffer.clear()
        this.texBuffer.put(this.texCoords)
        this.texBuffer.position(0)
    }

    fun updateVertices(x: Float, y: Float, size: Float) {
        // Glyph width is 0.6 of size, so the half-width is 0.3 of size.
        val halfW = 0.6f * size / 2f
        val halfH = size / 2f
        // Pixels are mapped to 0..1 and then to -1..1, with y flipped because pixel y grows
        // downward. Example: x 100, size 20, width 200 give l = 94/200 = 0.47, which becomes
        // -0.06.
        val l = (x - halfW) / this.widthF()
        val t = 1f - (y - halfH) / this.heightF()
        val r = (x + halfW) / this.widthF()
        val b = 1f - (y + halfH) / this.heightF()

        vertexCoords[0] = -1f + l * 2f
        vertexCoords[1] = -1f + b * 2f
        vertexCoords[2] = -1f + r * 2f
        vertexCoords[3] = vertexCoords[1]
        vertexCoords[4] = vertexCoords[0]
        vertexCoords[5] = -1f + t * 2f
        vertexCoords[6] = vertexCoords[2]
        vertexCoords[7] = vertexCoords[5]
        this.vertexBuffer.clear()
        this.vertexBuffer.put(this.vertexCoords)
        this.vertexBuffer.position(0)

    }

    override fun loadTextures() {
        if (!enabled) return
        super.loadTextures()
        // The font texture is loaded once and reused by later loadTextures calls.
        if (fontTexture == 0) {
            fontTexture = BufferWriter.loadTexture("font/font_number.png")
        }
        this.setTextureIds(intArrayOf(fontTexture))
        // The matrix gets the texture size after super.loadTextures has run.
        matrix.setSurfaceSize(this.textureWidth(), this.textureHeight())
    }

    override fun setSize(width: Int, height: Int) {
        if (!enabled) return
        super.setSize(width, height)
    }
}
