/*
 * Draws a picture in two layers: a grayscale copy fills the view, and the colour bitmap is drawn
 * over it through a rectangle that grows downward from the top. Both layers come from scaling the
 * source to the view's size, either in the first onDraw that finds no scaled bitmap or in
 * setBitmap once the view has a size. The animator then moves coverBounds.bottom from 0 to the
 * full height over two seconds, redrawing on each frame.
 */
package com.alsalix.joypainting.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bribevel.joypaintingcolorbynumbers.R
import app.ui.ViewUtils

class PartCoverImageView @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defType: Int = 0,
) :
    AppCompatImageView(context, attrSet, defType), ValueAnimator.AnimatorUpdateListener {
    private var sourceBitmap: Bitmap = (ViewUtils.getDrawable(this, R.drawable.test_cat) as BitmapDrawable).bitmap
    private var grayBitmap: Bitmap? = null
    private var scaledBitmap: Bitmap? = null
    private val grayBounds = Rect(0, 0, 0, 0)
    private val coverBounds = Rect(0, 0, 0, 0)
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 2000
        addUpdateListener(this@PartCoverImageView)
    }
    private val paint = Paint()

    /**
     * Reads every pixel into one array, replaces each with its gray value and writes the result
     * into a new RGB_565 bitmap of the same size. The input bitmap is left unchanged, and its
     * alpha is dropped.
     */
    fun toGrayscale(bmp: Bitmap): Bitmap {
        val width = bmp.width
        val height = bmp.height
        val pixels = IntArray(width * height)
        bmp.getPixels(pixels, 0, width, 0, 0, width, height)
        var r: Int
        var g: Int
        var b: Int
        var index = 0
        for (y in 0 until height) {
            for (x in 0 until width) {
                index = y * width + x
                // For the pixel 0xFF804020, r is 128, g is 64 and b is 32, so z = (38.4 + 37.76 +
                // 3.52).toInt() = 79.
                r = pixels[index] and 0xff0000 shr 16
                g = pixels[index] and 0xff00 shr 8
                b = pixels[index] and 0xff
                // weighted luminance, written back fully opaque
                val z = (0.3 * r + 0.59 * g + 0.11 * b).toInt()
                pixels[index] = 0xff000000.toInt() or (z shl 16) or (z shl 8) or z
            }
        }
        val outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        outBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return outBitmap
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        scaledBitmap?.run {
            // At progress 0.5 on a bitmap 400 px tall, bottom becomes 200, so the top half shows
            // in colour.
            coverBounds.bottom = (height * progress).toInt()
            invalidate()
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (scaledBitmap == null) {
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false)
            grayBitmap = toGrayscale(scaledBitmap!!)
            grayBounds.right = width
            grayBounds.bottom = height
            coverBounds.right = width
            animator.start()
        }
        // The same rectangle is used as source and destination, so each bitmap is drawn unscaled
        // at its own pixel positions.
        grayBitmap?.run { canvas.drawBitmap(this, grayBounds, grayBounds, paint) }
        scaledBitmap?.let { canvas.drawBitmap(it, coverBounds, coverBounds, null) }
    }

    fun setBitmap(bitmap: Bitmap){
        sourceBitmap = bitmap
        // Uses the current size. With width or height 0, as before layout, createScaledBitmap
        // throws IllegalArgumentException, so scaling is then left to onDraw.
        if (width == 0 || height == 0) {
            scaledBitmap = null
            invalidate()
            return
        }
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false)
        grayBitmap = toGrayscale(scaledBitmap!!)
        grayBounds.right = width
        grayBounds.bottom = height
        coverBounds.right = width
        animator.start()
        invalidate()
    }
}
