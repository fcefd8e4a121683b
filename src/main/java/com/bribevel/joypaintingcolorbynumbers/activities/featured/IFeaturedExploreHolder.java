/*
 * A bare holder that only wraps the given item view, with no fields or binding of its own.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class IFeaturedExploreHolder extends RecyclerView.ViewHolder {

    public IFeaturedExploreHolder(@NonNull View itemView) {
        super(itemView);
    }
}
