/*
 * Holds five typefaces loaded from asset font files by initTypeFace. The getters return null until
 * that method has run, and RubikTextView reads them through the app-wide instance.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TypeFaceManage {
  public Typeface mLightType;
  public Typeface mMediumType;
  public Typeface mRegularType;
  public Typeface mBoldType;
  public Typeface mItalicType;

  public Typeface getmRegularType() {
    return mRegularType;
  }

  public Typeface getmLightType() {
    return mLightType;
  }

  public Typeface getmMediumType() {
    return mMediumType;
  }

  public Typeface getmBoldType() {
    return mBoldType;
  }

  public Typeface getmItalicType() {
    return mItalicType;
  }

  public void initTypeFace(Context context) {
    AssetManager am = context.getAssets();

    // Each call parses a font file from the app's assets, and the fields keep the results for all
    // later getter calls.
    mLightType = Typeface.createFromAsset(am, "Rubik-Light.ttf");
    mMediumType = Typeface.createFromAsset(am, "Rubik-Medium.ttf");
    mRegularType = Typeface.createFromAsset(am, "Rubik-Regular.ttf");
    mBoldType = Typeface.createFromAsset(am, "Rubik-Bold.ttf");
    mItalicType = Typeface.createFromAsset(am, "Rubik-Italic.ttf");
  }
}
