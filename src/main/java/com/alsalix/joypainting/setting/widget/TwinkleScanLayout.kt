/*
 * A LinearLayout that, while attached, loops a 3000 ms animation: two scale pulses of the whole
 * view, then a light bitmap sweeping left to right across its children. The sweep is clipped to a
 * rounded rectangle. `startScan` runs `initScan` once. `initScan` records the pixel size from the
 * layout params, scales the drawable to that height and builds the animator. `updateScan` either
 * scales the view or moves `bitmapOffset`. `dispatchDraw` composites the light over the children
 * through a mask that `onSizeChanged` rebuilds. Detaching cancels the animator and writes the
 * recorded size back to the layout params.
 */
package com.alsalix.joypainting.setting.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.R.styleable

class TwinkleScanLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object DpHelper {

        /**
         * Rounds to nearest: 7 dp at density 2.75 gives 19.25 + 0.5 = 19.75, which becomes 19 px.
         */
        fun dp2px(context: Context, dp: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }
    }

    private var drawableRes = 0
    private var cornerRadius = 0
    private var savedWidth = 0f
    private var xfermode: PorterDuffXfermode? = null

    private lateinit var mBitmap: Bitmap
    private lateinit var mRounderBitmap: Bitmap
    private lateinit var bitmapPaint: Paint
    private lateinit var maskPaint: Paint
    private var animatorSet: AnimatorSet? = null
    private var scanAnimator: ValueAnimator? = null

    /**
     * X of the light bitmap's left edge. At -width it sits fully off the left side.
     */
    private var bitmapOffset = 0f
    private var startOffset = 0f
    /**
     * Distance from fully off-left to fully off-right: the bitmap width plus the view's recorded
     * width.
     */
    private var scanRange = 0
    private var originalWidth = 0
    private var originalHeight = 0

    private var startTime: Long = 0

    init {
        val attributes = context.obtainStyledAttributes(attrs, styleable.TwinkleScanLayout)
        // Attribute index 0 is the light drawable and index 1 is the corner radius, which defaults
        // to 7 dp.
        drawableRes = attributes.getResourceId(0, R.drawable.twinkle_light)
        cornerRadius = attributes.getDimensionPixelOffset(1, DpHelper.dp2px(context, 7f))
        attributes.recycle()
        initPaints()
    }

    private val animatorUpdateListener: ValueAnimator.AnimatorUpdateListener
        get() = ValueAnimator.AnimatorUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            setScale(scale)
        }

    fun stopScan() {
        // Requires `startScan` to have run first, otherwise the `!!` throws.
        scanAnimator!!.cancel()

        val layoutParams = layoutParams
        layoutParams.width = originalWidth
        layoutParams.height = originalHeight
        setLayoutParams(layoutParams)
    }

    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Zero before `initScan`. Layout params of wrap_content or match_parent are negative, so
        // no light is drawn for them either.
        if (originalHeight <= 0) return


        // The offscreen layer starts empty, so DST_IN trims only the light. The children already
        // drawn below are untouched when the layer is restored.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), originalHeight.toFloat(), bitmapPaint)

        canvas.drawBitmap(mBitmap, bitmapOffset, 0f, bitmapPaint)
        // The xfermode applies only to the mask draw and is cleared so the next frame's light
        // draws normally.
        bitmapPaint.xfermode = xfermode
        canvas.drawBitmap(mRounderBitmap, 0f, 0f, bitmapPaint)
        bitmapPaint.xfermode = null

        canvas.restoreToCount(saveCount)
    }

    fun createMask() {
        "$width  $height"

        // Sized to the current view size; callers must ensure both sides are positive, because
        // createBitmap rejects zero.
        mRounderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mRounderBitmap)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(
            rect, cornerRadius.toFloat(),
            cornerRadius.toFloat(), maskPaint
        )
    }

    fun initPaints() {
        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bitmapPaint.isDither = true
        bitmapPaint.isFilterBitmap = true
        bitmapPaint.isAntiAlias = true

        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint.isDither = true
        maskPaint.style = Paint.Style.FILL
        maskPaint.color = Color.WHITE
        maskPaint.isFilterBitmap = true
        maskPaint.isAntiAlias = true

        // DST_IN keeps the light only where the mask is opaque, which is inside the rounded
        // rectangle.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    fun initScan() {
        this.startTime = System.currentTimeMillis()
        val layoutParams = layoutParams
        // These must be exact pixel sizes for the scaling below. For example, a height of 120 and
        // a drawable 60 high give a scale of 2.
        originalWidth = layoutParams.width
        originalHeight = layoutParams.height
        savedWidth = originalWidth.toFloat()

        val srcBmp = BitmapFactory.decodeResource(resources, drawableRes)
        val scale = layoutParams.height.toFloat() / srcBmp.height
        val matrix = Matrix()
        matrix.postScale(scale, scale)

        mBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.width, srcBmp.height, matrix, true)
        startOffset = -mBitmap.width.toFloat()
        bitmapOffset = startOffset
        // Example: a bitmap 80 wide and a view 300 wide give scanRange 380.
        scanRange = mBitmap.width + originalWidth
        animatorSet = AnimatorSet()

        // Six keyframes give five 600 ms segments. There are two 1 → 1.183 → 1 pulses over 0–2400
        // ms, then 1 → 0 over 2400–3000 ms drives the sweep.
        scanAnimator = ValueAnimator.ofFloat(1f, 1.183f, 1f, 1.183f, 1f, 0f)
        scanAnimator?.apply {
            duration = 3000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { updateScan(it) }
        }
    }

    private fun updateScan(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        // Values of 1 or more belong to the pulses. Sweep values below 1 are not applied as scale,
        // so the view keeps its last pulse scale.
        if (scale >= 1f) {
            setScale(scale)
            return
        }
        // With range 380 and width 80: at 1 the offset is -80, just off the left; at 0.5 it is
        // 110; at 0 it is 300, just off the right.
        this.bitmapOffset = (1 - scale) * this.scanRange - this.mBitmap.width
        postInvalidate()
    }

    fun setScale(scale: Float) {
        scaleX = scale
        scaleY = scale
        System.currentTimeMillis()
    }

    fun startScan() {
        // Built only once; later attaches reuse the same bitmap and animator.
        if (this.scanAnimator == null) {
            initScan()
        }
        this.scanAnimator!!.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startScan()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScan()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero-sized layout would make `createBitmap` throw.
        if (width <= 0 || height <= 0) return
        createMask()
    }
}
