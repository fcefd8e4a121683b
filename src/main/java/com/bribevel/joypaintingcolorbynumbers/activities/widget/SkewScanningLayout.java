/*
 * A LinearLayout that pulses its own scale and can paint a bitmap, clipped to a rounded rectangle,
 * over its children. startScanning reads the fixed sizes from the layout params and decodes the
 * skew_src drawable, scaled to the layout height. It then builds a repeating 3-second animator
 * whose values go to applyScale. onSizeChanged builds the rounded mask that dispatchDraw
 * composites. dispatchDraw only draws the overlay after startScanning has set a positive
 * originalHeight, and it needs maskBitmap from onSizeChanged. applyScale passes scales to the
 * ScanningCallback at intervals of 100 ms or more, tracked in lastTime.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bribevel.joypaintingcolorbynumbers.R;

import app.common.utils.AppUtils;

public class SkewScanningLayout extends LinearLayout {
    public int backgroundResId;
    public Bitmap scanBitmap;
    public Paint bitmapPaint;
    public PorterDuffXfermode xfermode;
    /**
     * Horizontal position at which dispatchDraw draws scanBitmap. startScanning sets it to minus
     * the bitmap width, which puts the bitmap's right edge at the layout's left edge.
     */
    public float offsetX;
    public Bitmap maskBitmap;
    public Paint maskPaint;
    public int cornerRadius;
    public int originalWidth;
    public int originalHeight;
    public int scrollEnd;
    public ValueAnimator animator;
    public ScanningCallback scanningCallback;
    /**
     * Set when scanning starts and after each callback. applyScale measures the 100 ms throttle
     * from this value.
     */
    public long lastTime = 0;

    public SkewScanningLayout(Context context) {
        super(context);
        initPaints();
    }

    @RequiresApi(api = 11)
    public SkewScanningLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @RequiresApi(api = 11)
    public SkewScanningLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkewScanningLayout);
        // Falls back to the create-button drawable when the skew_src attribute is absent.
        backgroundResId = typedArray.getResourceId(R.styleable.SkewScanningLayout_skew_src, R.drawable.create_button_btn);
        // Defaults to 7 dp, in pixels. onSizeChanged uses this pixel value directly for the mask
        // corners.
        cornerRadius = (int) typedArray.getDimensionPixelOffset(R.styleable.SkewScanningLayout_skew_radius, (int) AppUtils.dp2px(context, 7));
        typedArray.recycle();
        initPaints();
    }

    public final void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setDither(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setFilterBitmap(true);
        maskPaint.setAntiAlias(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @RequiresApi(api = 14)
    public void startScanning() {
        // The bitmap and animator are built only on the first call. Later calls restart the
        // existing animator.
        if (animator == null) {
            lastTime = System.currentTimeMillis();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Copies the width and height from the layout params rather than the measured size. A
            // layout constant such as MATCH_PARENT is negative, which leaves originalHeight at 0
            // or below, and dispatchDraw then skips the overlay.
            originalWidth = layoutParams.width;
            originalHeight = layoutParams.height;

            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), backgroundResId);
            // Scale factor that makes the bitmap exactly as tall as the layout. For example, a 60
            // px image in a 90 px layout gives 1.5, and the width is scaled by the same 1.5 to
            // keep the aspect ratio.
            float outHeight = (float) layoutParams.height / (float) decodeResource.getHeight();

            //由于小于原图的高度，需要放大图像 如果大于原图高度，则缩小图像
            Matrix matrix = new Matrix();
            matrix.postScale(outHeight, outHeight);
            scanBitmap = Bitmap.createBitmap(decodeResource, 0, 0, decodeResource.getWidth(), decodeResource.getHeight(), matrix, true);


            offsetX = -scanBitmap.getWidth();
            scrollEnd = originalWidth + scanBitmap.getWidth();


            AnimatorSet animatorSet = new AnimatorSet();
            // These values are scales applied to the whole layout. With linear timing over 3000 ms
            // and five segments, each segment takes 600 ms. The last segment shrinks the layout
            // from 1 to 0, and then the repeat jumps back to 1.
            animator=ValueAnimator.ofFloat(1.f,1.183f,1.f,1.183f,1.f,0.f);
            animator.setDuration(3000);

            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(getAnimatorUpdateListener());

        }
        animator.start();

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);


        if (originalHeight > 0) {
            // Offscreen layer limited to originalHeight. The children are already drawn below it,
            // so the mask only cuts the bitmap drawn into this layer, not the children.
            int count = canvas.saveLayer(0.f, 0.f, getWidth(), originalHeight, bitmapPaint,
                    Canvas.ALL_SAVE_FLAG
            );

            // Draw the bitmap
            canvas.drawBitmap(scanBitmap, offsetX, 0, bitmapPaint);

            // Draw the mask
            bitmapPaint.setXfermode(xfermode);
            // DST_IN keeps the scan bitmap only where the mask is opaque, which is inside the
            // white rounded rectangle.
            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
            // Cleared because the paint is shared, so the next scan-bitmap draw is not masked.
            bitmapPaint.setXfermode(null);

            canvas.restoreToCount(count);
        }

    }

    @NonNull
    @RequiresApi(api = 11)
    private ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is passed on as the scale for both axes.
                float offsetX = (float) animation.getAnimatedValue();
                applyScale(SkewScanningLayout.this, offsetX);
            }
        };
    }

    /**
     * Returns the time of the last callback, or of the call that started scanning.
     */
    public long getLastWaitTime() {
        return lastTime;
    }

    @RequiresApi(api = 11)
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips zero sizes, because Bitmap.createBitmap rejects a width or height of 0.
        if (getWidth() > 0 && getHeight() > 0) {
            Log.e("SkewScanningLayout", getWidth() + "  " + getHeight());
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);

            // Create the rectangle
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            // cornerRadius is already in pixels. Opaque white marks the area that dispatchDraw
            // keeps.
            maskCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, maskPaint);
        }
    }

    /**
     * Sets both axes on every frame, then calls back only if a callback is set and at least 100 ms
     * have passed since lastTime. lastTime only advances when the callback runs, so without a
     * callback every later frame passes the time check.
     */
    public static void applyScale(SkewScanningLayout skewScanningLayout,float scale){
        skewScanningLayout.setScaleX(scale);
        skewScanningLayout.setScaleY(scale);
        if (System.currentTimeMillis()-skewScanningLayout.lastTime>=100){
            if (skewScanningLayout.scanningCallback!=null){
                skewScanningLayout.scanningCallback.onScanning(scale);
                skewScanningLayout.lastTime = System.currentTimeMillis();
            }
        }
    }

    public void setScanningCallBack(ScanningCallback scanningCallback) {
        this.scanningCallback = scanningCallback;
    }

    /**
     * Receives the current scale, throttled by applyScale.
     */
    public interface ScanningCallback {
        void onScanning(float scale);
    }
}
