/*
 * A CardView for dialogs whose constructors only forward their arguments to CardView.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class DialogCardView extends CardView {

    public DialogCardView(Context context) {
        super(context);
    }

    /**
     * Turns off the corner-overlap padding and turns on compat padding, so shadow space is padded
     * on every API level.
     */
    private void init() {
        setPreventCornerOverlap(false);
        setUseCompatPadding(true);
    }

    public DialogCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
