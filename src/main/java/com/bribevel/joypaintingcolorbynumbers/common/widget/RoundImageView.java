/*
 * Clips an image view's drawing to a rounded rectangle whose four corners can each have their own
 * radius. init reads the radii from layout attributes, and onLayout records the view size. onDraw
 * builds the clip path from that size minus padding and then lets the image draw inside it.
 * setLibraryBannerRadius overwrites all four corners with one dimension, which the next onDraw
 * picks up.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.bribevel.joypaintingcolorbynumbers.R;

import app.utils.common.AppUtils;

public class RoundImageView extends AppCompatImageView {

    /**
     * Corner radii in pixels; onDraw uses each as both the horizontal and vertical radius of its
     * corner.
     */
    public int leftTopRadius;
    public int rightTopRadius;
    public int leftBottomRadius;
    public int rightBottomRadius;

    public int radius;

    /**
     * Captured in onLayout and 0 until the first layout, so an earlier draw clips to an empty area
     * and nothing shows.
     */
    public float  width;
    public float  height;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public RoundImageView(Context context) {
        this(context, null, 0);
        init(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("Recycle")
    private void init(Context context, AttributeSet attrs) {

        TypedArray styledAttrs = null;
        // Every corner attribute falls back to this dimension, so a corner equal to it after
        // reading is treated as unset.
        int defaultRadius = (int) AppUtils.getDimension(2131165732);
        if (attrs != null) {
            styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.Round_Angle_Image_View);
            radius = styledAttrs.getDimensionPixelOffset(2, defaultRadius);
            leftTopRadius = styledAttrs.getDimensionPixelOffset(1, defaultRadius);
            rightTopRadius = styledAttrs.getDimensionPixelOffset(4, defaultRadius);
            leftBottomRadius = styledAttrs.getDimensionPixelOffset(0, defaultRadius);
            rightBottomRadius = styledAttrs.getDimensionPixelOffset(3, defaultRadius);
        }

        // Corners left at the default fall back to the common radius
        if (leftTopRadius == defaultRadius) {
            // Example: default 8, common radius 16: an unset corner reads 8 and becomes 16, one
            // set to 4 stays 4, and one set to exactly 8 also becomes 16. Without attributes the
            // corners stay 0 and change only when the default is 0.
            leftTopRadius = radius;
        }

        if (rightTopRadius == defaultRadius) {
            rightTopRadius = radius;
        }

        if (leftBottomRadius == defaultRadius) {
            leftBottomRadius = radius;
        }

        if (rightBottomRadius == defaultRadius) {
            rightBottomRadius = radius;
        }

        if (styledAttrs != null) {
            styledAttrs.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clears no paint flags and turns on bitmap filtering for every draw, so the scaled image
        // is smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));

        Path path = new Path();

        // Pairs of x and y radii in the order addRoundRect expects: top-left, top-right,
        // bottom-right, bottom-left.
        float[] radius = {leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius};
        // Inset by padding so the rounded corners match the image content area rather than the
        // outer view bounds.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), width-getPaddingRight(), height-getPaddingBottom());
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    public void setLibraryBannerRadius() {
        leftTopRadius = (int) AppUtils.getDimension(2131165738);
        leftBottomRadius = (int) AppUtils.getDimension(2131165738);
        rightTopRadius = (int) AppUtils.getDimension(2131165738);
        rightBottomRadius = (int) AppUtils.getDimension(2131165738);
    }
}
