/*
 * Supplies ViewPager2 with a page transformer that leaves every page as it is, because
 * transformPage does nothing at any position.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class CustomPageTransformer implements ViewPager2.PageTransformer {

    public CustomPageTransformer() {

    }

    @Override
    public void transformPage(@NonNull View page, float position) {
    }
}
