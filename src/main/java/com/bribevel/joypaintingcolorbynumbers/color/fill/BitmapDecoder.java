/*
 * Factory that keeps a file and a scale and, on each make call, builds a new MyImageDecoder from
 * them.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill;

import androidx.annotation.NonNull;

import com.bribevel.joypaintingcolorbynumbers.color.fill.decoder.MyImageDecoder;
import com.bribevel.joypaintingcolorbynumbers.color.fill.gestures.decoder.DecoderFactory;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class BitmapDecoder implements DecoderFactory {

  public final File file;
  public final float scale;

  public BitmapDecoder(File filePath,float scale) {
    file = filePath;
    this.scale = scale;
  }

  @NonNull
  @Override
  public Object make()
      throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    // A fresh decoder is built on every call, always with 0 as the first argument and the stored
    // file and scale.
    return new MyImageDecoder(0,file,scale);
  }
}
