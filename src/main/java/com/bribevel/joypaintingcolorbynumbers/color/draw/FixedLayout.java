/*
 * FrameLayout subclass built from XML attributes; its onMeasure only passes both specs to
 * FrameLayout, so it measures exactly like a plain FrameLayout.
 */
package com.bribevel.joypaintingcolorbynumbers.color.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FixedLayout extends FrameLayout {

  public FixedLayout(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
