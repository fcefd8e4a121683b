/*
 * Item decoration that leaves a fixed gap under every item and none above it. The gap is read
 * once, in pixels, from a dimension resource through the application instance, so App.instance
 * must be set before construction.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;

public class FeatureListDecoration extends RecyclerView.ItemDecoration  {

    public final int mDecoration;


    public FeatureListDecoration() {
        mDecoration = App.instance.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.feature_layout_list_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        
        outRect.top = 0;
        outRect.bottom = mDecoration;
    }
}
