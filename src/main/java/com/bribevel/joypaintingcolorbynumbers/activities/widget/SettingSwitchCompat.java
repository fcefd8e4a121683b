/*
 * A SwitchCompat whose thumb drawable and track tint follow its checked state. Every constructor
 * calls init, which installs a checked-change listener. When the switch is checked, the listener
 * sets the "on" thumb and a theme-coloured track. Otherwise it sets the "off" thumb and a
 * white-tinted track. The look only updates when the checked state changes after init. Calling
 * setOnCheckedChangeListener from outside replaces this listener and drops the styling.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.bribevel.joypaintingcolorbynumbers.R;

public class SettingSwitchCompat extends SwitchCompat {
    public SettingSwitchCompat(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    /**
     * Neither argument is read here; the method only installs the listener.
     */
    private void init(Context context, AttributeSet attrs){
        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ColorStateList colorStateList;
                if (isChecked){
                    SettingSwitchCompat.this.setThumbResource(R.drawable.selector_button_switch_open_on);
                    colorStateList=getResources().getColorStateList(R.color.colorThemeAlpha4Transparent);
                }else{
                    SettingSwitchCompat.this.setThumbResource(R.drawable.selector_button_switch_open_off);
                    colorStateList=getResources().getColorStateList(R.color.colorWhiteAlpha2Transparent);
                }
                // Runs after either branch, so the track tint always matches the thumb chosen just
                // above.
                SettingSwitchCompat.this.setTrackTintList(colorStateList);
            }
        });
    }

    public SettingSwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SettingSwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
}
