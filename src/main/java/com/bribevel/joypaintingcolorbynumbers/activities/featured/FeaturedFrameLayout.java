/*
 * A FrameLayout that writes one debug log entry the first time a touch event is dispatched to it.
 * Every event, including the first, then goes to the normal FrameLayout dispatch unchanged.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FeaturedFrameLayout extends FrameLayout {

  public boolean isFirstTouch = true;

  public FeaturedFrameLayout(@NonNull Context context) {
    super(context);
  }

  public FeaturedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public FeaturedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The flag is cleared after the first log, so each instance logs at most once in its lifetime.
    if(isFirstTouch){
      Log.d("FeatureFrameLayout","dispatchTouchEvent");
      isFirstTouch = false;
    }
    return super.dispatchTouchEvent(ev);
  }

}
