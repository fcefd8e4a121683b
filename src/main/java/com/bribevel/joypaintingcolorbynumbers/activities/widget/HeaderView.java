/*
 * A LinearLayout that adds public fields for a title view, a container and an initialized flag.
 * Its constructors only forward to LinearLayout and leave those fields at null, null and false.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alsalix.joypainting.widget.RubikTextView;

public class HeaderView extends LinearLayout  {
    public boolean initialized = false;
    public RubikTextView titleView;
    public RelativeLayout container;

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public HeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
