/*
 * Adds the app's look to SmartTabLayout: default tabs get the app typeface and vertical margins
 * from a dimension resource. When App.instance.scrollTabsToEnd is set at construction, the first
 * layout that has children scrolls the strip toward its end, once.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class LibraryTabLayout extends SmartTabLayout {

    /**
     * Copied from App.instance.scrollTabsToEnd by initSettings and cleared after the first scroll,
     * so later layouts leave the user's scroll position alone.
     */
    public boolean needScrollToEnd = false;
    public final Context context;

    public LibraryTabLayout(Context context) {
        super(context);
        initSettings();
        this.context = context;
    }

    public LibraryTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
        this.context = context;
    }

    public LibraryTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
        this.context = context;
    }

    @Override
    public TextView createDefaultTabView(CharSequence title) {
        TextView textView = super.createDefaultTabView(title);
        // With no app typeface, setTypeface(null, BOLD) falls back to the platform's default
        // typeface in bold.
        if (App.instance.typeface != null) {
            textView.setTypeface(App.instance.typeface);
        } else {
            textView.setTypeface(App.instance.typeface, Typeface.BOLD);
        }
        // Edits the params the base class gave the tab in place; both margins use the same
        // dimension.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(2131165614);
        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(2131165614);
        return textView;
    }

    public final void initSettings() {
        needScrollToEnd = App.instance.scrollTabsToEnd;

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needScrollToEnd && b != null && getChildCount() > 0) {
            try {
                needScrollToEnd = false;
                // Scroll x is the first child's width times the child count, for example 200 × 2 =
                // 400; needScrollToEnd is cleared first so a failing scroll is not retried.
                scrollTo(getChildAt(0).getWidth() * getChildCount(), 0);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
