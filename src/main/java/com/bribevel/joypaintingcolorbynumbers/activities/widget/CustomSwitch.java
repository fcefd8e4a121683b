/*
 * Builds a switch from two arrow images. The inner switch area of the inflated layout gets a touch
 * listener that slides one image across, and slide listeners swap which image shows when the slide
 * ends.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bribevel.joypaintingcolorbynumbers.R;

public class CustomSwitch extends LinearLayout {

    // Measured lazily on the first touch
    public int switchWidth;
    /**
     * Zero means unmeasured. It is filled from the first image's width, or from the second's if
     * that is zero.
     */
    public int thumbWidth;

    public CustomSwitch(Context context) {
        super(context);
        initView(context);
    }

    public CustomSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public CustomSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each call adds another copy of the inflated layout, so each constructor calls it once. The
     * null root drops the layout root's own layout attributes.
     */
    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_custom_switch, null);
        ImageView mLeftImageView = view.findViewById(R.id.img_arrow_left);
        ImageView mRightImageView = view.findViewById(R.id.img_arrow_right);
        LinearLayout switchLayout = view.findViewById(R.id.switch_layout);
        switchLayout.setOnTouchListener(new CustomSwitchTouchListener(this, mLeftImageView, mRightImageView, switchLayout));
        addView(view);
    }

}
