package com.bribevel.joypaintingcolorbynumbers.color.fill.gestures.decoder;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * Each make() call yields a new non-null instance; reflection failures surface as the checked
 * exceptions declared.
 */
public interface DecoderFactory<T> {
  /**
   * Produce a new instance of a class.
   *
   * @return the instance.
   */
  @NonNull
  T make()throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
