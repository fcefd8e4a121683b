package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Halves fling velocity while slowScroll is true, which is the default.
 */
public class SlowScrollFeaturedRecyclerView extends RecyclerView {
    public float startX, startY, lastX, lastY;
    public boolean slowScroll = true;

    public SlowScrollFeaturedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * config default slowScroll
     *
     * @param slowScroll whether fling speed is halved
     */
    public void setSlowScroll(boolean slowScroll) {
        // Only flings after this call are affected; a fling already running keeps its speed.
        this.slowScroll = slowScroll;
    }

    /**
     * Adjust the velocity to make the fling effect take effect
     * @param velocityX2 x-slide speed
     * @param velocityY2 y slide speed
     * @return Whether to take over the roll event
     */
    @Override
    public boolean fling(int velocityX2, int velocityY2) {
        //Keep the normal scroll speed when slow scrolling is off
        if (!slowScroll) return super.fling(velocityX2, velocityY2);
        //Modify scroll speed
        double velocityX = 0.5 * velocityX2;
        // For example, 3000 px/s becomes 1500. The int cast truncates toward zero, so -3 becomes
        // -1. A halved value below the minimum fling velocity produces no fling.
        double velocityY = 0.5 * velocityY2;
        return super.fling((int) velocityX, (int) velocityY);
    }

}
