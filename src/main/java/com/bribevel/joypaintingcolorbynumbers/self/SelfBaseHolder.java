/*
 * Plain RecyclerView view holder that only wraps the given item view and adds no fields or binding
 * of its own.
 */
package com.bribevel.joypaintingcolorbynumbers.self;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SelfBaseHolder extends RecyclerView.ViewHolder {
    public SelfBaseHolder(@NonNull View itemView) {
        super(itemView);
    }
}
