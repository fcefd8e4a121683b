/*
 * Spaces a two-column grid. Each item from position 1 on gets 4 dp above and below, 18 dp on its
 * outer side and 4 dp on its inner side, and the item at position 0 gets no extra offsets here.
 */
package com.bribevel.joypaintingcolorbynumbers.self;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * self grid item divider.
 *
 */
public class SelfItemDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpacing;
    public int verticalSpacing;

    public SelfItemDecoration(Context context) {
        horizontalSpacing = dpToPx(context, 18);
        verticalSpacing = dpToPx(context, 4);
    }

    /**
     * help method.
     * transform dp value to px value
     */
    private int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // densityDpi over 160 scales dp to px: at 480 dpi, 18 dp gives 54 px and 4 dp gives 12 px.
        return Math.round(displayMetrics.densityDpi * dp / 160f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildPosition(view);
        // Counting starts at position 1: positions 1 and 3 give column 0, while 2 and 4 give
        // column 1.
        int column = (position - 1) % 2;
        if (position >= 1) {
            if (column == 0) {
                outRect.left = horizontalSpacing;
                outRect.right = verticalSpacing;
            } else {
                outRect.left = verticalSpacing;
                outRect.right = horizontalSpacing;
            }

            outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
        }
    }
}
