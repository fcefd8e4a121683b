/*
 * Custom view that draws one image, bitmap or solid color, placed by a chosen scale type, and
 * hands all layout math and drawing to a ScaledDrawableHelper. XML attributes pick the source and
 * scale type at construction. Size changes are passed to the helper so it recomputes its matrix,
 * and the helper calls the view's invalidate whenever its state changes.
 */
package com.alsalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alsalix.framework.R;

/**
 * Implements Invalidatable through View's own invalidate(), so the helper can request redraws with
 * no extra code here.
 */
public class DrawableView extends View implements ScaledDrawableHelper.Invalidatable {

    /**
     * Maps the integer scaleType attribute to a type by array index, so this order decides which
     * type each value selects; it follows ScaleType declaration order, so 6 selects CENTER_CROP.
     */
    public static final ScaledDrawableHelper.ScaleType[] scaleTypes = {
        ScaledDrawableHelper.ScaleType.MATRIX,
        ScaledDrawableHelper.ScaleType.FIT_XY,
        ScaledDrawableHelper.ScaleType.FIT_START,
        ScaledDrawableHelper.ScaleType.FIT_CENTER,
        ScaledDrawableHelper.ScaleType.FIT_END,
        ScaledDrawableHelper.ScaleType.CENTER,
        ScaledDrawableHelper.ScaleType.CENTER_CROP,
        ScaledDrawableHelper.ScaleType.CENTER_INSIDE,
        ScaledDrawableHelper.ScaleType.CROP_TOP,
        ScaledDrawableHelper.ScaleType.CROP_BOTTOM,
        ScaledDrawableHelper.ScaleType.CROP_START,
        ScaledDrawableHelper.ScaleType.CROP_END,
    };

    public final ScaledDrawableHelper helper;

    public DrawableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        helper = new ScaledDrawableHelper();

        TypedArray a = context.obtainStyledAttributes(
            attrs,
            R.styleable.DrawableView,
            defStyleAttr, 0);

        Drawable drawable = a.getDrawable(R.styleable.DrawableView_android_src);

        // -1 marks an absent attribute and falls back to CENTER_CROP; valid indexes run from 0 to
        // 11.
        int typeIndex = a.getInt(R.styleable.DrawableView_scaleType, -1);
        ScaledDrawableHelper.ScaleType scaleType = typeIndex >= 0
            ? scaleTypes[typeIndex]
            : ScaledDrawableHelper.ScaleType.CENTER_CROP;

        a.recycle();

        // The listener is attached first so the following setters already trigger invalidation;
        // the view has no size yet, so the helper puts off its matrix until onSizeChanged.
        helper.setListener(this);
        helper.setScaleType(scaleType);
        helper.setDrawable(drawable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        helper.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Passes the new size so the helper recomputes its matrix and redraws.
        helper.setViewSize(w, h);
    }

    public void setBitmap(Bitmap bitmap) {
        helper.setBitmap(bitmap);
    }

    public void setColor(int color) {
        helper.setColor(color);
    }

    public void setDrawable(Drawable drawable) {
        helper.setDrawable(drawable);
    }

    public void setScaleType(ScaledDrawableHelper.ScaleType scaleType) {
        helper.setScaleType(scaleType);
    }
}
