/*
 * Lets the user pick one of three highlight styles by tapping a preview tile: the choice is saved
 * under settings_highlightareas, and the tiles and indicator are redrawn so that only the chosen
 * tile shows its selected image. onCreate binds the views, then applies the saved type; each tap
 * logs an analytics event before applying its own type.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import appdata.settings.store.AppUtils;
import coloring.app.base.common.tools.util.PreferenceStore;

public class ShadowSettingActivity extends Activity {
    public ImageView backBtn;
    public ImageView indicatorIV;
    public ImageView blueBlockIV;
    public ImageView grayBlockIV;
    public ImageView grayIV;
    /**
     * Saves the type before redrawing, so a type outside 1 to 3 is still stored but leaves all
     * images unchanged. The image fields must already be bound, which onCreate does before its
     * first call.
     */
    public final void applyHighlight(int type) {
        PreferenceStore.putInt("settings_highlightareas", type);    // 高亮方式
        switch (type) {
            case 1:
                blueBlockIV.setImageResource(2131231141);
                grayBlockIV.setImageResource(2131231143);
                grayIV.setImageResource(2131231147);
                indicatorIV.setImageResource(2131230975);
                break;
            case 2:
                blueBlockIV.setImageResource(2131231139);
                grayBlockIV.setImageResource(2131231145);
                grayIV.setImageResource(2131231147);
                indicatorIV.setImageResource(2131230976);
                break;
            case 3:
                blueBlockIV.setImageResource(2131231139);
                grayBlockIV.setImageResource(2131231143);
                grayIV.setImageResource(2131231149);
                indicatorIV.setImageResource(2131230977);
                break;
        }
    }
    /**
     * Static entry used by the click handlers; it only forwards to applyHighlight.
     */
    public static void selectHighlight(ShadowSettingActivity activity, int type) {
        activity.applyHighlight(type);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558436);
        backBtn = findViewById(2131361992);
        indicatorIV = findViewById(2131363043);
        blueBlockIV = findViewById(2131361976);
        grayBlockIV = findViewById(2131362159);
        grayIV = findViewById(2131362555);
        // Applying the saved type also writes the same value back to preferences.
        int curType = AppUtils.getHighlightAreas(); // 读取保存的高亮选区方式

        applyHighlight(curType);

        blueBlockIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(ShadowSettingActivity.this).logEvent("setting_highlight_blueblock", null);
                selectHighlight(ShadowSettingActivity.this, 1);
            }
        });
        grayBlockIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(ShadowSettingActivity.this).logEvent("setting_highlight_grayblock", null);
                selectHighlight(ShadowSettingActivity.this, 2);
            }
        });
        grayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(ShadowSettingActivity.this).logEvent("setting_highlight_gray", null);
                selectHighlight(ShadowSettingActivity.this, 3);
            }
        });
        // Back returns to the settings screen, whose onResume redraws its preview from the type
        // saved here.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }
}
