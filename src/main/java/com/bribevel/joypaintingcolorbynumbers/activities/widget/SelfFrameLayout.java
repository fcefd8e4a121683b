/*
 * A FrameLayout that hands every touch event to the normal dispatch. It writes a debug log line
 * only for the first event it receives, tracked by the public firstTouch flag.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SelfFrameLayout extends FrameLayout {

    /**
     * Starts true and is cleared after the first dispatch. Later events skip logging unless
     * something sets it back to true.
     */
    public boolean firstTouch=true;

    public SelfFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SelfFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstTouch) {
            Log.d("SelfFrameLayout","dispatchTouchEvent");
            firstTouch=false;
        }
        return super.dispatchTouchEvent(ev);
    }

}
