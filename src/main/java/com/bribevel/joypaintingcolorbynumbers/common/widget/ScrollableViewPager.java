/*
 * View pager whose swiping can be switched off with setPagingEnabled. While disabled, both touch
 * hooks return false, so swipes are neither intercepted from children nor consumed by the pager.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollableViewPager extends ViewPager {

  public boolean mPagingEnabled = true;

  public ScrollableViewPager(@NonNull Context context) {
    super(context);
  }

  public ScrollableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Exceptions thrown by the pager's own touch handling are swallowed and reported as not
    // handled.
    try {
      return this.mPagingEnabled && super.onInterceptTouchEvent(event);
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      return this.mPagingEnabled && super.onTouchEvent(event);
    } catch (Exception e) {
      return false;
    }
  }

  public void setPagingEnabled(boolean enabled) {
    this.mPagingEnabled = enabled;
  }
}
