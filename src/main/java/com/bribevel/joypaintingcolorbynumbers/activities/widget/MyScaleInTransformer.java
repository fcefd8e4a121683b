/*
 * Scales and shifts banner pages by their distance from the centre. The page at position 0 is
 * drawn full size, and neighbours shrink linearly to 0.85 at position ±1. Pages further out stay
 * at 0.85. Each call resets the pivot to the page centre, so pages shrink toward their middle.
 * Pages within ±1 are also pulled toward the centre by twice the margin times their offset.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.youth.banner.transformer.BasePageTransformer;

public class MyScaleInTransformer extends BasePageTransformer {
    /**
     * The smallest scale, reached at position ±1 and kept for every page beyond that.
     */
    public static final float DEFAULT_MIN_SCALE = 0.85f;
    public final float mMinScale;
    public final float marginHorizontal;

    public MyScaleInTransformer(float marginHorizontal) {
        mMinScale = DEFAULT_MIN_SCALE;
        this.marginHorizontal = marginHorizontal;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getWidth();

        page.setPivotY(page.getHeight() / 2);
        page.setPivotX(pageWidth / 2);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleX(DEFAULT_MIN_SCALE);
            page.setScaleY(DEFAULT_MIN_SCALE);

        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // On the left side the scale grows from 0.85 at -1 to 1 at 0. For example,
                // position -0.5 gives 0.85 + 0.15 × 0.5 = 0.925.
                float scaleFactor = (DEFAULT_MIN_SCALE + (1 - DEFAULT_MIN_SCALE) * (position + 1));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                page.setTranslationX(0);

                // A page on the left shifts right toward the centre, by up to twice the margin at
                // position -1.
                page.setTranslationX(-position * marginHorizontal * 2);
            } else {
                // This mirrors the left side. Position 0.4 gives 0.85 + 0.15 × 0.6 = 0.91 and a
                // translation of -0.8 × marginHorizontal, which moves the page left toward the
                // centre.
                float scaleFactor = (DEFAULT_MIN_SCALE + (1 - DEFAULT_MIN_SCALE) * (1 - position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                page.setTranslationX(0);
                page.setTranslationX(-position * marginHorizontal * 2);
            }


        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setScaleX(DEFAULT_MIN_SCALE);
            page.setScaleY(DEFAULT_MIN_SCALE);
        }
    }
}
