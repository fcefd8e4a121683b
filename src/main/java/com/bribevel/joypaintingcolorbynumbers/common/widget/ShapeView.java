/*
 * Builds a GradientDrawable from layout attributes and installs it as a view's background.
 * applyAttributes reads fill, gradient, shape, corner, stroke and elevation values into the one
 * drawable this object owns. setColor and setGradientColors later change that same drawable, so
 * the view's background updates in place.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.bribevel.joypaintingcolorbynumbers.R;

public class ShapeView {

    public final GradientDrawable drawable = new GradientDrawable();

    // Corner flags: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left
    private float[] makeCornerRadii(final int corner, final int radius) {
        // Each corner takes two entries, x then y; example: corner 5 (flags 1 and 4) with radius
        // 10 gives {10,10,0,0,10,10,0,0}.
        final float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        if (hasFlag(corner, 1)) {
            radii[0] = radii[1] = radius;
        }

        if (hasFlag(corner, 2)) {
            radii[2] = radii[3] = radius;
        }

        if (hasFlag(corner, 4)) {
            radii[4] = radii[5] = radius;
        }

        if (hasFlag(corner, 8)) {
            radii[6] = radii[7] = radius;
        }

        return radii;
    }

    private boolean hasFlag(final int mask, final int flag) {
        return (mask & flag) == flag;
    }

    public void applyAttributes(final View view, final Context context, final AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);

        final int shape = array.getInt(5, GradientDrawable.RECTANGLE);
        final int bgColor = array.getColor(3, Color.WHITE);
        final int strokeColor = array.getColor(7, Color.TRANSPARENT);
        final int strokeWidth = array.getDimensionPixelSize(8, 0);
        final int cornerRadius = array.getDimensionPixelSize(1, 0);
        // -1 means the same radius on all corners
        final int corner = array.getInt(0, -1);
        final int gradientStart = array.getColor(6, Color.WHITE);
        final int gradientEnd = array.getColor(2, Color.WHITE);
        final int gradientOrientation = array.getColor(4, GradientDrawable.Orientation.TOP_BOTTOM.ordinal());
        final boolean elevate = array.getBoolean(9, false);

        array.recycle();

        // A gradient is used when either end differs from white, so a white-to-white gradient
        // cannot be requested and the solid bgColor applies instead.
        if (gradientStart != Color.WHITE || gradientEnd != Color.WHITE) {
            drawable.setColors(new int[]{gradientStart, gradientEnd});
            // Value 0, the ordinal of TOP_BOTTOM and the default, gives top-to-bottom; any other
            // value gives left-to-right.
            drawable.setOrientation(gradientOrientation == GradientDrawable.Orientation.TOP_BOTTOM.ordinal() ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT);
        } else {
            drawable.setColor(bgColor);
        }

        // Shapes outside RECTANGLE through RING are ignored, leaving the drawable's default
        // rectangle.
        if (shape >= GradientDrawable.RECTANGLE && shape <= GradientDrawable.RING) {
            drawable.setShape(shape);
        }

        if (corner == -1) {
            drawable.setCornerRadius(cornerRadius);
        } else {
            final float[] cornerRadii = makeCornerRadii(corner, cornerRadius);
            drawable.setCornerRadii(cornerRadii);
        }

        // The stroke width takes effect only together with a non-transparent stroke colour.
        if (strokeColor != Color.TRANSPARENT) {
            drawable.setStroke(strokeWidth, strokeColor);
        }

        view.setBackground(drawable);

        if (elevate) {
            // Elevation is in pixels, so this is 4 pixels whatever the screen density.
            view.setElevation(4f);
        }
    }

    public void setColor(@ColorInt int backgroundColor) {
        drawable.setColor(backgroundColor);
    }

    public void setGradientColors(@ColorInt int gradientStart, @ColorInt int gradientEnd) {
        drawable.setColors(new int[]{gradientStart, gradientEnd});
    }
}
