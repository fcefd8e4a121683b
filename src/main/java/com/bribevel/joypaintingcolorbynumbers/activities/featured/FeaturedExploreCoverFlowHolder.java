/*
 * Holds the banner, see-all row and title of a collection-set row, found once by id, plus the last
 * accepted tap time, which the adapter uses to ignore repeat taps within 400 ms.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.youth.banner.Banner;

public class FeaturedExploreCoverFlowHolder extends IFeaturedExploreHolder{
    public Banner banner;
    public LinearLayout llSeeAll;
    public RubikTextView title;
    public long lastClickTime = 0;
    public FeaturedExploreCoverFlowHolder(@NonNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
        llSeeAll = itemView.findViewById(R.id.ll_see_all);
        title = itemView.findViewById(R.id.title);

    }
}
