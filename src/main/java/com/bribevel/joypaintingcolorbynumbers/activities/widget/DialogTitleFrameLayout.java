/*
 * A FrameLayout with no behaviour of its own. Its three constructors forward to FrameLayout's, so
 * it can be created in code or inflated from XML.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DialogTitleFrameLayout  extends FrameLayout {

    public DialogTitleFrameLayout(Context context) {
        super(context);
    }

    public DialogTitleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogTitleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
