/*
 * Extends the AppCompat switch so its thumb and track follow the checked state, and copies a few
 * private drawing fields of SwitchCompat into public fields. init sets four 20 dp values and
 * installs a listener that swaps the thumb drawable and track tint on each toggle. draw lets the
 * parent paint first. Then, while the copied track is still null, it reads the thumb, the track
 * and the switch bounds from SwitchCompat by reflection.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SwitchCompat;

import com.bribevel.joypaintingcolorbynumbers.R;

import app.common.utils.AppUtils;

import java.lang.reflect.Field;

public class CustomSwitchCompat extends SwitchCompat {
    /**
     * Copy of SwitchCompat's thumb drawable taken in draw; it is null before then.
     */
    public Drawable mThumbDrawable;
    public Drawable mTrackDrawable;
    /**
     * This and the next three fields hold SwitchCompat's switch bounds as read in draw, and are
     * zero before then.
     */
    public int mSwitchBottom;
    public int mSwitchTop;
    public int mSwitchRight;
    public int mSwitchLeft;
    /**
     * init sets each of the four mRect values to 20 dp, converted to pixels by AppUtils.dp2px.
     */
    public float mRectLeft;
    public float mRectTop;
    public float mRectRight;
    public float mRectBottom;

    public CustomSwitchCompat(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CustomSwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomSwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A styled array must be recycled once done; this one is released right after the four
        // values are set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchCompat);
        mRectTop = AppUtils.dp2px(context, 20.0F);
        mRectBottom = AppUtils.dp2px(context, 20.0F);
        mRectLeft = AppUtils.dp2px(context, 20.0F);
        mRectRight = AppUtils.dp2px(context, 20.0F);
        array.recycle();
        // Set once here; a listener that a caller sets replaces it. Checked gives a white thumb
        // and the second track colours; unchecked gives a black thumb and the first track colours.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ColorStateList colorStateList;
                if (isChecked) {
                    setThumbResource(R.drawable.switch_thumb_white);
                    colorStateList = getResources().getColorStateList(R.color.color_sel_track_second);
                } else {
                    setThumbResource(R.drawable.switch_thumb_black);
                    colorStateList = getResources().getColorStateList(R.color.color_sel_track_first);
                }
                setTrackTintList(colorStateList);
            }
        });
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void draw(Canvas canvas) {
        // Painting happens before the reflection scan, so the frame is drawn even if the scan
        // fails.
        super.draw(canvas);
        // Read SwitchCompat's private drawing state via reflection once
        if (mTrackDrawable == null) {
            // getDeclaredFields on the direct superclass returns only the fields SwitchCompat
            // itself declares, not those of its ancestors.
            Class clazz = CustomSwitchCompat.class.getSuperclass();
            try {
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    String name = field.getName();
                    // Names are matched with contains, so the first branch whose text appears in a
                    // field's name takes that field.
                    if (name.contains("mTrackDrawable")) {
                        field.setAccessible(true);
                        // Values are copied once. Later changes in the parent, including a thumb
                        // set by the checked listener, do not reach these copies. If the track is
                        // null, the scan repeats on every draw.
                        mTrackDrawable = (Drawable) field.get(this);
                    } else if (name.contains("mThumbDrawable")) {
                        field.setAccessible(true);
                        mThumbDrawable = (Drawable) field.get(this);
                    } else if (name.contains("mSwitchLeft")) {
                        field.setAccessible(true);
                        mSwitchLeft = (int) field.get(this);
                    } else if (name.contains("mSwitchTop")) {
                        field.setAccessible(true);
                        mSwitchTop = (int) field.get(this);
                    } else if (name.contains("mSwitchRight")) {
                        field.setAccessible(true);
                        mSwitchRight = (int) field.get(this);
                    } else if (name.contains("mSwitchBottom")) {
                        field.setAccessible(true);
                        mSwitchBottom = (int) field.get(this);
                    }
                }
            } catch (IllegalAccessException e) {
                // Only IllegalAccessException is handled. The trace is printed, fields read before
                // the failure keep their values, and draw returns normally.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
