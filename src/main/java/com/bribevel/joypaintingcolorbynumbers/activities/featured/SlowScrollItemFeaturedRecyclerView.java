package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Always scales fling velocity by 0.7; the slowScroll field is never consulted.
 */
public class SlowScrollItemFeaturedRecyclerView extends RecyclerView {
    public float startX, startY, lastX, lastY;
    public final boolean slowScroll = true;

    public SlowScrollItemFeaturedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adjust the velocity to make the fling effect take effect
     * @param velocityX2 x slide speed
     * @param velocityY2 y slide speed
     * @return Whether to take over the roll event
     */
    @Override
    public boolean fling(int velocityX2, int velocityY2) {
        // Modify scroll speed
        double velocityX = 0.7 * velocityX2;
        // For example, 2000 px/s becomes 1400. The int cast truncates, so 5 becomes 3.
        double velocityY = 0.7 * velocityY2;
        return super.fling((int) velocityX, (int) velocityY);
    }
}
