/*
 * A CoordinatorLayout behavior that moves a FoldHeaderView along with an AppBarLayout as the bar
 * collapses. Each time the bar changes, onDependentViewChanged loads the margin dimensions if they
 * are still unset. It then computes collapse progress as the bar's scrolled distance divided by
 * its total scroll range. That progress interpolates the child's y position and left margin
 * between their expanded and collapsed values.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.google.android.material.appbar.AppBarLayout;

public class ViewBehavior extends CoordinatorLayout.Behavior<FoldHeaderView> {
    public final Context mContext;
    public int mStartMarginLeft;
    public int mEndMargintLeft;
    public boolean isHide;
    public int mStartMarginBottom;
    public int mMarginRight;

    /**
     * This (Context, AttributeSet) signature lets the behavior be named in layout XML. attrs is
     * not read.
     */
    public ViewBehavior(Context context, AttributeSet attrs) {
        mContext = context;
    }

    /**
     * Loads each dimension lazily: any field still 0 is read from resources. A dimension whose
     * resource value is itself 0 is read again on every call.
     */
    private void shouldInitProperties(FoldHeaderView child, View dependency){
        if (mStartMarginLeft==0){
            mStartMarginLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.fold_margin_left_start);
        }
        if (mEndMargintLeft==0){
            mEndMargintLeft=mContext.getResources().getDimensionPixelOffset(R.dimen.fold_margin_left);
        }
        if (mStartMarginBottom==0){
            mStartMarginBottom= mContext.getResources().getDimensionPixelOffset(R.dimen.paint_toolbar_toolbar_title_margin_bottom);
        }
        if (mMarginRight==0){
            mMarginRight=mContext.getResources().getDimensionPixelOffset(R.dimen.paint_toolbar_max_width);
        }
    }

    /**
     * The action bar height in pixels, taken from the theme's actionBarSize. Returns 0 when the
     * theme does not resolve that attribute.
     */
    public int getToolbarHeight() {
        final TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mContext.getResources().getDisplayMetrics());
        return actionBarHeight;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FoldHeaderView child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FoldHeaderView child, View dependency) {
        shouldInitProperties(child, dependency);
        AppBarLayout layout = (AppBarLayout) dependency;
        int totalScrollRange = layout.getTotalScrollRange();
        // 0 when expanded and 1 when fully collapsed. For example, y = -150 with a range of 300
        // gives 0.5. A range of 0 makes this NaN or infinite.
        float progress = Math.abs(dependency.getY()) / totalScrollRange;

        // When expanded, the child sits at the bar's bottom edge minus its own height and
        // mStartMarginBottom. When fully collapsed, it is centred in a toolbar-height band that
        // ends at the bar's bottom.
        float y = dependency.getY() + dependency.getHeight() - child.getHeight() - ((getToolbarHeight() - child.getHeight()) * progress / 2) - ((1 - progress) * mStartMarginBottom);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // The left margin grows linearly with progress. For example, progress 0.5 with
        // mEndMargintLeft = 40 px adds 20 px to mStartMarginLeft.
        int mStartMarginLeftEnd = (int) (progress * mEndMargintLeft);
        layoutParams.leftMargin = mStartMarginLeftEnd + mStartMarginLeft;
        layoutParams.rightMargin = mMarginRight;
        child.setLayoutParams(layoutParams);
        child.setY(y);
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }
}
