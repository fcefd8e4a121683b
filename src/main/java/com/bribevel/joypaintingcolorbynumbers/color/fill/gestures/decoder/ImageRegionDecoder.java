/*
 * Contract for a decoder opened on a Uri through init, which may throw and returns a Point, then
 * asked for bitmaps of source rectangles at a given sample size; isReady and recycle report and
 * release its state.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill.gestures.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface ImageRegionDecoder {
  @NonNull
  Point init(Context context, @NonNull Uri uri) throws Exception;

  @NonNull
  Bitmap decodeRegion(@NonNull Rect sRect, int sampleSize);

  boolean isReady();

  void recycle();
}
