/*
 * Extends LinearLayout so that its whole drawing, background and children both, is clipped to a
 * rounded rectangle inset by the padding. Corner radii are read from styled attributes at
 * construction, and any single corner left at the default takes the shared cornerRadius. onLayout
 * caches the size that draw uses, so before the first layout the clip rectangle is built from zero
 * width and height.
 */
package com.bribevel.joypaintingcolorbynumbers.color.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bribevel.joypaintingcolorbynumbers.R;

import base.util.ui.AppUtils;

public class RoundLinearLayout extends LinearLayout {
    /**
     * width and height are cached as floats in onLayout and read only by draw.
     */
    public float width;
    public float height;
    public int bottomRightRadius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int cornerRadius;

    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        final int DEFAULT_RADIUS = AppUtils.dpToPx(getContext(), 8.0F);
        TypedArray typedArray = null;
        if(attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.Round_Angle_Linear_Layout);
            // The integer indices pick entries of the styleable array by position, and each one
            // falls back to the 8dp default when not set.
            cornerRadius = typedArray.getDimensionPixelOffset(2, DEFAULT_RADIUS);
            topLeftRadius = typedArray.getDimensionPixelOffset(1, DEFAULT_RADIUS);
            topRightRadius = typedArray.getDimensionPixelOffset(4, DEFAULT_RADIUS);
            bottomRightRadius = typedArray.getDimensionPixelOffset(0, DEFAULT_RADIUS);
            bottomLeftRadius = typedArray.getDimensionPixelOffset(3, DEFAULT_RADIUS);
        }


        // A corner equal to the default, whether unset or set to exactly 8dp, takes cornerRadius:
        // with cornerRadius at 12dp, an unset top-left corner becomes 12dp, while one set to 4dp
        // stays 4dp. With null attrs, every field keeps 0 unless the default itself is 0.
        if(topLeftRadius == DEFAULT_RADIUS) topLeftRadius = cornerRadius;
        if(topRightRadius == DEFAULT_RADIUS) topRightRadius = cornerRadius;
        if(bottomRightRadius == DEFAULT_RADIUS) bottomRightRadius = cornerRadius;
        if(bottomLeftRadius == DEFAULT_RADIUS) bottomLeftRadius = cornerRadius;

        // The TypedArray is handed back only after all the reads are done.
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Turns on bitmap filtering for everything drawn on this canvas, and clears no flags.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG));
        Path path = new Path();
        // Holds one x and y radius pair per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, as Path.addRoundRect expects.
        float[] cornerRadius = new float[8];
        cornerRadius[0] = topLeftRadius;
        cornerRadius[1] = topLeftRadius;
        cornerRadius[2] = topRightRadius;
        cornerRadius[3] = topRightRadius;
        cornerRadius[4] = bottomRightRadius;
        cornerRadius[5] = bottomRightRadius;
        cornerRadius[6] = bottomLeftRadius;
        cornerRadius[7] = bottomLeftRadius;
        RectF rectF = new RectF(getPaddingLeft(),getPaddingTop(),width - getPaddingRight(),height - getPaddingBottom());
        path.addRoundRect(rectF, cornerRadius, Path.Direction.CW);
        // Clipping happens before super.draw, so the background and all children are cut to the
        // rounded shape and nothing shows in the padding.
        canvas.clipPath(path);
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = getWidth();
        height = getHeight();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public RoundLinearLayout(Context context) {
        // The chained constructor has already run initAttributes; running it again with the same
        // attrs gives the same radii.
        this(context,null,0);
        initAttributes(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public RoundLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public RoundLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
