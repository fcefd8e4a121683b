/*
 * A FrameLayout that writes a debug log line on the first touch event it dispatches, then hands
 * that event and every later one to the normal FrameLayout dispatch unchanged.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ThemeFrameLayout extends FrameLayout {
    /**
     * Cleared after the first dispatch, so each instance logs only once.
     */
    public boolean firstDispatch = true;
    public ThemeFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ThemeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(firstDispatch){
            Log.d("FeatureFrameLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
