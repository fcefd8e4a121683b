/*
 * Holds the month header row of the daily list, looking up the month label and its container frame
 * once at construction so callers can set them directly.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bribevel.joypaintingcolorbynumbers.R;

public class DailyMonthHolder extends DailyViewHolder {
    public TextView monthText;
    public FrameLayout monthContainer;


    public DailyMonthHolder(@NonNull View itemView) {
        super(itemView);
        monthText = (TextView) itemView.findViewById(R.id.monthTxt);
        monthContainer = (FrameLayout) itemView.findViewById(R.id.monthContainer);
    }
}
