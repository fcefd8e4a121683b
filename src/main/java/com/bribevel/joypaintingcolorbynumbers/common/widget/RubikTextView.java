/*
 * Text view that applies one of the shared typefaces, chosen by an integer attribute, and can add
 * a shadow in a fixed colour. Each constructor runs init, which reads the attributes only when the
 * app-wide typeface holder exists. It then hands the font index to setFontType and, if asked, sets
 * the shadow.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;

public class RubikTextView extends AppCompatTextView {
  public static final int textColor = Color.parseColor("#E94383");

  public RubikTextView(Context context) {
    super(context);
    init(context,null);
  }

  public RubikTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context,attrs);
  }

  public RubikTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context,attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if(App.instance.typeFaceManage != null){
      int fontType = 0;
      boolean hasShadow = false;

      if(attrs != null){
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RubikTextView);
         fontType = a.getInt(0, 0);
         hasShadow = a.getBoolean(1, false);
        a.recycle();
      }
      setFontType(fontType);
      if (hasShadow == false) {
        return;
      }
      // Screens with density above 2 get a shadow radius of 2 instead of 1; both are offset one
      // pixel right and down.
      if (getResources().getDisplayMetrics().density > 2) {
        setShadowLayer(2, 1, 1, textColor);
      } else
        setShadowLayer(1, 1, 1, textColor);
    }
  }

  public void setFontType(int value) {
    TypeFaceManage manage = App.instance.typeFaceManage;
    Typeface type = null;

    if (manage != null) {
      // Index 3 and any value outside 0, 1, 2, 4 and 5 leave type null, so the current typeface is
      // kept; a null typeface from the holder is skipped the same way.
      switch (value) {
        case 0:
          type = manage.getmRegularType();
          break;
        case 1:
          type = manage.getmMediumType();
          break;
        case 2:
          type = manage.getmLightType();
          break;
        case 4:
          type = manage.getmBoldType();
          break;
        case 5:
          type = manage.getmItalicType();
          break;
      }
      if (type != null) {
        setTypeface(type);
      }
    }
  }
}
