/*
 * A FrameLayout that writes one debug log line for the first touch event it dispatches. Every
 * event, including that one, goes on to FrameLayout unchanged.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DailyFrameLayout extends FrameLayout {
    /**
     * Cleared after the first log line; setting it back to true makes the next event log again.
     */
    public boolean firstTouch=true;
    public DailyFrameLayout(@NonNull Context context) {
        super(context);
    }

    public DailyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (firstTouch){
            Log.d("DailyFrameLayout", "dispatchTouchEvent");
            firstTouch=false;
        }
        return super.dispatchTouchEvent(event);
    }
}
