/*
 * Static last touch-down coordinates, written by the touch listener, read on long press.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill;

public class FillColorViewTouchPoint {

  /**
   * x轴坐标
   */
  public static float pointX;
  /**
   * y轴坐标
   */
  public static float pointY;
}
