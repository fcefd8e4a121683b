/*
 * Common base for every holder in the daily list. The adapter's onViewRecycled calls recycle,
 * which does nothing unless a subclass overrides it.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DailyViewHolder extends RecyclerView.ViewHolder {
    public DailyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void recycle() {
    }

    @Deprecated
    public void reset() {
    }
}
