/*
 * Holder for placeholder rows, view type 4; the adapter does no binding for it, and it only looks
 * up its card view.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.common.widget.SquareCardView;

public class DailyPlaceHolder extends DailyViewHolder {

    public SquareCardView cardView;

    public DailyPlaceHolder(@NonNull View itemView) {
        super(itemView);
        this.cardView = itemView.findViewById(R.id.cardViewNew);
    }
}
