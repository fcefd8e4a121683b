/*
 * Handles a long press on the coloring image by reading the region pixel under the last touch-down
 * point and selecting the palette item whose regionCode equals that pixel's red channel. The point
 * comes from FillColorViewTouchPoint, written by the touch listener, and is converted by
 * calcualte, then scaled into region-bitmap coordinates. A match selects the item, applies its
 * color, notifies colorSetListener and may scroll the palette list to it.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill;

import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bribevel.joypaintingcolorbynumbers.R;

import painting.main.core.ColorSelectionController;
import painting.main.core.ScrollToColorRunnable;
import painting.main.core.palette.data.ColorItem;

public class FillColorViewLongClickListener implements View.OnLongClickListener {
  public static final String TAG = FillColorViewTouchPoint.class.getSimpleName();

  public final FillColorImageView colorImageView;
  public int mRegionBitmapWidth = 0;
  public int mRegionBitmapHeight = 0;

  /**
   * Static, so one flag is shared by every instance; each new listener resets it to true, and
   * while false a long press only shows a toast.
   */
  public static boolean isEnableLongPress = true;
  public int[] regionPixels;

  public FillColorViewLongClickListener(FillColorImageView colorImageView) {
    this.colorImageView = colorImageView;
    isEnableLongPress = true;
  }

  @Override
  public boolean onLongClick(View v) {
    if (!isEnableLongPress) {
      // Toast duration 1 is Toast.LENGTH_LONG.
      Toast.makeText(colorImageView.getContext(), R.string.tips_progres_working, 1).show();

      return true;
    }

    float[] point = {FillColorViewTouchPoint.pointX, FillColorViewTouchPoint.pointY};

    colorImageView.calcualte(point);
    PointF mCenter = new PointF(point[0], point[1]);

    float xP = mCenter.x;
    float yP = mCenter.y;
    // Size and pixels are copied from the view on first use, and copied again on later presses
    // while either size is still 0.
    if (mRegionBitmapWidth <= 0 || mRegionBitmapHeight <= 0) {
      mRegionBitmapWidth = colorImageView.mRegionBitmapWidth;
      mRegionBitmapHeight = colorImageView.mRegionBitmapHeight;
      regionPixels = colorImageView.pixels;
    }
    // Multiplying by 0.125 divides by eight, e.g. a converted point of (80, 160) becomes (10, 20),
    // which must fall inside the region width and height.
    xP = (float) (xP * 0.125);
    yP = (float) (yP * 0.125);
    if (mRegionBitmapWidth <= 0 || mRegionBitmapHeight <= 0 || xP < 0 || yP < 0 || xP >= mRegionBitmapWidth || yP >= mRegionBitmapHeight) {
      return true;
    }
    int idx =
            ((int) yP - 1) * mRegionBitmapWidth + (int) xP - 1;
    idx = Math.abs(idx);
    ColorItem colorItem = null;
    if (idx < regionPixels.length) {
      int pixelColor = regionPixels[idx];
      // The red channel is the code compared with each item's regionCode; the first match wins and
      // sets clickIndex.
      int baseColor = Color.red(pixelColor);
      int clickIndex = 0;
      for (int i = 0; i < this.colorImageView.getColorViewMediator().colorPanel.getData().size(); i++) {
        if (this.colorImageView.getColorViewMediator().colorPanel.getData().get(i).regionCode ==
                baseColor) {
          clickIndex = i;
          colorItem = this.colorImageView.getColorViewMediator().colorPanel.getData().get(i);
          break;
        }
      }
      ColorSelectionController colorViewMediator = this.colorImageView.getColorViewMediator();
      if (colorViewMediator != null) {
        if (colorItem != null) {

          // The selection changes only when the matched color differs from the view's selected
          // block and the view's queue size is 50 or less.
          Integer currentSeStQueenId = colorViewMediator.fillColorView.getSelectedBlockNo();

          int isSelectedId = colorItem.id;

          // 当前高亮队列 > 50 时，不再往队列里放数据
          if ((currentSeStQueenId == null || currentSeStQueenId != isSelectedId)
                  && colorViewMediator.fillColorView.getCurrentQueenSize() <= 50) {

            colorViewMediator.colorPanel.setItemSelected(isSelectedId);

            colorViewMediator.colorPanel.refreshSelection();

            int selectedColorId = colorItem.id;
            int selectedColor = Color.parseColor(colorItem.color);
            colorViewMediator.applySelectedColor(selectedColorId, selectedColor);

            if (colorViewMediator.colorSetListener != null) {
              colorViewMediator.colorSetListener.onClickColorSet(clickIndex, colorItem);
            }

            // When getList2Size is above 0, panel touch is disabled before a ScrollToColorRunnable
            // is posted to move the list to clickIndex.
            if (colorViewMediator.colorPanel.getAdapter().getList2Size() > 0) {
              colorViewMediator.colorPanel.setEnableTouch(false);
              colorViewMediator.colorListView.post(new ScrollToColorRunnable(colorViewMediator, clickIndex));
            }
          }

        }
        Log.d(TAG, "dataList");
      }
      return true;
    }
    // Reached when the computed index falls outside regionPixels.
    Toast.makeText(colorImageView.getContext(), R.string.tips_progres_working, 1).show();
    return true;
  }
}
