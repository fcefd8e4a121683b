/*
 * A RecyclerView that halves fling velocity while slowScroll is true, which is the default, so
 * flings travel a shorter distance.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SlowScrollRecyclerView extends RecyclerView {
    public boolean slowScroll = true;

    public SlowScrollRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public void setSlowScroll(boolean use){
        this.slowScroll = use;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!this.slowScroll){
            return super.fling(velocityX, velocityY);
        }
        else {
            // The int cast truncates toward zero, e.g. 3001 px/s becomes 1500.
            return super.fling((int)(velocityX * 0.5), (int)(velocityY * 0.5));
        }
    }
}
