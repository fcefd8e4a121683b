/*
 * Text button whose background is a ShapeView drawable, built from its layout attributes at
 * construction.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alsalix.joypainting.widget.RubikTextView;

public class ShapeButton extends RubikTextView {

  /**
   * Kept so the background colours can be changed after construction.
   */
  public final ShapeView shapeView = new ShapeView();

  public ShapeButton(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    shapeView.applyAttributes(this, context, attrs);
  }
}
