/*
 * Contract for decoding the image at a content Uri into a whole Bitmap, with any failure thrown to
 * the caller.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill.gestures.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface ImageDecoder {
  @NonNull
  Bitmap decode(Context context, @NonNull Uri uri) throws Exception;
}
