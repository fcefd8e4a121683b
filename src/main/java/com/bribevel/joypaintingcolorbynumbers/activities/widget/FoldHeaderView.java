/*
 * A header layout whose title, subtitle and count texts are set by bindHeader, which finds its
 * child views on the first call and reuses them afterwards.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;

public class FoldHeaderView extends LinearLayout  {
    public boolean initialized = false;
    public RubikTextView titleView;
    public RubikTextView subtitleView;
    public RubikTextView flagView;
    public ConstraintLayout container;

    /**
     * The title, subtitle and count views must already be children of this view when bindHeader is
     * first called. A view missing at that point stays null, and every later call throws
     * NullPointerException on it. The total is written in decimal, so 12 becomes "12".
     */
    public void bindHeader(String title,String subtitle,int total) {
        // Views are looked up once, on first bind
        if (!initialized) {
            container = findViewById(R.id.container);
            titleView = findViewById(R.id.title);
            subtitleView = findViewById(R.id.secTitle);
            flagView = findViewById(R.id.tv_featured_flag);
            initialized = true;
        }

        titleView.setText(title);
        subtitleView.setText(subtitle);
        flagView.setText(String.valueOf(total));
    }

    public FoldHeaderView(Context context) {
        super(context);
    }

    public FoldHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public FoldHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
