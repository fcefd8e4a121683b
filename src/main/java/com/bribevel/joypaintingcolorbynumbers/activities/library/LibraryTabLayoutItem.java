/*
 * A tab view with two stacked text views, one for the unselected look and one for the selected
 * look. Text and icon are always written to both views, and setSelected only changes which one is
 * visible, so switching tabs never changes the tab's content or size.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bribevel.joypaintingcolorbynumbers.R;

public class LibraryTabLayoutItem extends ConstraintLayout {


    public LibraryTabLayoutItem(Context context) {
        super(context);
    }

    public LibraryTabLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryTabLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Puts the same icon on both text views so it stays in place when selection changes.
     */
    public void setDrawableLeft(int logoId) {
        TextView gray = findViewById(R.id.library_tab_tv_no_selected);
        TextView yellow = findViewById(R.id.library_tab_tv_selected);
        applyTextDrawable(gray, logoId);
        applyTextDrawable(yellow, logoId);
    }

    private void applyTextDrawable(TextView textView, int logoId) {

        Drawable imgIcon = getResources().getDrawable(logoId);
        // setCompoundDrawables draws using the drawable's own bounds, so width and height are set
        // here from dimension resources or the icon would have no size.
        imgIcon.setBounds(0, 0,
                (int)getContext().getResources().getDimension(2131165616),
                (int)getContext().getResources().getDimension(2131165615));
        textView.setCompoundDrawables(imgIcon, null, null,null);
        textView.setCompoundDrawablePadding((int)getContext().getResources().getDimension(2131165769));
    }

    public void setText(CharSequence text) {
        TextView gray = findViewById(R.id.library_tab_tv_no_selected);
        TextView yellow = findViewById(R.id.library_tab_tv_selected);
        gray.setText(text);
        yellow.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // INVISIBLE rather than GONE keeps both views in the layout, so the tab's size does not
        // change when it is selected.
        findViewById(R.id.library_tab_tv_no_selected).setVisibility(selected ? INVISIBLE : VISIBLE);
        findViewById(R.id.library_tab_tv_selected).setVisibility(selected ? VISIBLE : INVISIBLE);
        super.setSelected(selected);
    }
}
