/*
 * Turns a tap on the switch area into a 500 ms linear slide of whichever arrow image is showing,
 * and the matching slide listener completes the swap. A tap on the left half moves the first image
 * only while it is the one showing, a tap on the right half moves the second only while it shows,
 * and any other tap does nothing.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

public class CustomSwitchTouchListener implements View.OnTouchListener {
    public final CustomSwitch customSwitch;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final LinearLayout switchLayout;

    public CustomSwitchTouchListener(CustomSwitch customSwitch, ImageView mLeftImageView, ImageView mRightImageView, LinearLayout switchLayout) {
        this.customSwitch = customSwitch;
        this.firstImage = mLeftImageView;
        this.secondImage = mRightImageView;
        this.switchLayout = switchLayout;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Widths are read on the first touch because the views may not be laid out earlier. While
        // the switch still reports zero, this block runs again on the next touch.
        if (customSwitch.switchWidth == 0) {
            customSwitch.switchWidth = customSwitch.getWidth();
            if (customSwitch.thumbWidth == 0) {
                customSwitch.thumbWidth = firstImage.getWidth();
                if (customSwitch.thumbWidth == 0) {
                    customSwitch.thumbWidth = secondImage.getWidth();
                }
            }
        }
        if (customSwitch.switchWidth > 0 && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float mLastTouchX = event.getX();
            // Halving is integer division, so a 201 px switch splits at 100. With a 200 px switch
            // and a 60 px thumb, the second image slides to x = 140, putting its right edge at the
            // switch's edge.
            if (mLastTouchX >= customSwitch.switchWidth / 2 && secondImage.getVisibility() == View.VISIBLE && firstImage.getVisibility() == View.GONE) {
                final float firstX=secondImage.getX();
                secondImage.animate().x(customSwitch.switchWidth - customSwitch.thumbWidth).setDuration(500).setInterpolator(new LinearInterpolator()).setListener(new CustomSwitchSlideRightListener(CustomSwitchTouchListener.this, firstX)).start();
            } else if (mLastTouchX < customSwitch.switchWidth / 2 && secondImage.getVisibility() == View.GONE && firstImage.getVisibility() == View.VISIBLE) {
                final float firstX=firstImage.getX();
                // With the same widths the target is 60 - 200 = -140, so the first image moves
                // left until most of it lies outside the switch.
                firstImage.animate().x(customSwitch.thumbWidth - customSwitch.switchWidth).setDuration(500).setInterpolator(new LinearInterpolator()).setListener(new CustomSwitchSlideLeftListener(CustomSwitchTouchListener.this,firstX)).start();
            }
        }
        // Returning true keeps the gesture's later events coming here; only the down event starts
        // a slide.
        return true;
    }
}
