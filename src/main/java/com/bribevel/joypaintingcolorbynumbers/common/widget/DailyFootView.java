/*
 * Builds a full-width footer in code with a centred, indeterminate ProgressBar tinted from a
 * colour resource. Each call returns a new view.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DailyFootView {

    public static View get(Context context){
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context);
        int pro_size = context.getResources().getDimensionPixelSize(2131165421);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pro_size,pro_size);
        layoutParams.gravity = Gravity.CENTER;
        // The vertical margins are a third of the bar size. For example, a 48 px bar gets 16 px
        // above and 16 px below.
        layoutParams.topMargin = layoutParams.bottomMargin = pro_size/3;
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(context.getResources().getColor(2131099755)));
        frameLayout.addView(progressBar,layoutParams);
        return frameLayout;
    }
}
