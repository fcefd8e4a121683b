/*
 * Detects taps on the coloring image: a down event records time and position, also stored in
 * FillColorViewTouchPoint for long presses, and an up event within 30 px on each axis and under
 * 500 ms, with no second finger seen, is converted by calcualte and passed to clickEvent.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class FillColorViewTouchListener implements View.OnTouchListener {

  public final FillColorImageView colorImageView;
  public long downTime = 0;
  public float mX, mY;
  public final long longClickTime = 500;
  public boolean isPointerTwoDown;

  public final float[] mPoint;

  public FillColorViewTouchListener(FillColorImageView colorImageView) {
    this.colorImageView = colorImageView;

    mPoint = new float[2];
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {

    // 261 is ACTION_POINTER_DOWN for pointer index 1, 1 is ACTION_UP and 0 is ACTION_DOWN.
    if (event.getAction() == 261) {
      isPointerTwoDown = true;
      return false;
    } else if (event.getAction() == 1) {
      if (!isPointerTwoDown) {
        float xMax = event.getX();
        float yMax = event.getY();

        colorImageView.lastClickX = xMax;
        colorImageView.lastClickY = yMax;

        float dx = Math.abs(mX - xMax);
        float dy = Math.abs(mY - yMax);
        // E.g. down at (100, 100) and up at (120, 90) after 300 ms gives dx 20 and dy 10, so it
        // counts as a tap.
        if (dx <= 30 && dy <= 30) {
          if (System.currentTimeMillis() - downTime < longClickTime) {

            mPoint[0] = xMax;
            mPoint[1] = yMax;
            colorImageView.calcualte(mPoint);
            PointF mCenter = new PointF(mPoint[0], mPoint[1]);

            colorImageView.clickEvent((int)mCenter.x, (int)mCenter.y);
            return true;
          }
        }
      }
      isPointerTwoDown = false;
      return false;
    } else if (event.getAction() == 0) {
      downTime = System.currentTimeMillis();
      mX = event.getX();
      mY = event.getY();

      FillColorViewTouchPoint.pointX = mX;
      FillColorViewTouchPoint.pointY = mY;
    }
    return true;
  }
}
