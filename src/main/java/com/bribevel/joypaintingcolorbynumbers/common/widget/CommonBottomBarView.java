/*
 * A bottom bar of four BottomBarItemView tabs inflated from a layout and kept in itemViews in a
 * fixed order. That order is the position index used by clicks, the ViewPager and the listener.
 * Tapping a tab checks it, unchecks the others and reports its position to mOnTabSelected.
 * Selecting a page in an attached ViewPager checks the matching tab without calling that listener.
 * Tab 0 starts checked.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.bribevel.joypaintingcolorbynumbers.R;

import java.util.ArrayList;

public class CommonBottomBarView extends RelativeLayout {
    public final static String TAG = "CommonBottomBarView";

    /**
     * The order artworks, editor, draft, setting gives positions 0 to 3.
     */
    public ArrayList<BottomBarItemView> itemViews;

    private void init() {
        itemViews = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(2131558713, this);

        BottomBarItemView artworks = ((BottomBarItemView) view.findViewById(R.id.artworks_tab));
        artworks.initView(2131231183, 2131231184, 2131886554);
        BottomBarItemView editor = ((BottomBarItemView) view.findViewById(R.id.editor_tab));
        editor.initView(2131231173, 2131231174, 2131886553);
        BottomBarItemView draft = ((BottomBarItemView) view.findViewById(R.id.draft_tab));
        draft.initView(2131231169, 2131231171, 2131886552);
        BottomBarItemView setting = ((BottomBarItemView) view.findViewById(R.id.setting_tab));
        setting.initView(2131231188, 2131231189, 2131886555);
        itemViews.add(artworks);
        itemViews.add(editor);
        itemViews.add(draft);
        itemViews.add(setting);

        for (BottomBarItemView each : itemViews) {
            // The listener goes through BottomBarItemView's overridden setOnClickListener, so it
            // runs on the gesture detector's single tap.
            each.setOnClickListener(v -> doCheckedState(v));
        }
        // Runs before any mOnTabSelected can be set, so the first tab is checked without notifying
        // anyone.
        setCheckPos(0);
    }

    private void doCheckedState(View clicked) {
        for (int i = 0; i < itemViews.size(); i++) {
            // Tabs are matched by view id, so each tab needs a distinct id. For example, tapping
            // the draft tab gives true only at i = 2.
            setCheckedAndTabSelected(i, itemViews.get(i).getId() == clicked.getId());
        }
    }

    private void setCheckedAndTabSelected(int position, boolean isChecked) {
        // Only the checked position is reported, and the returned boolean is ignored. Tapping the
        // tab that is already checked reports it again, even though setChecked returns early.
        if (isChecked && mOnTabSelected != null) {
            mOnTabSelected.onTabSelected(position, isChecked);
        }
        itemViews.get(position).setChecked(isChecked);
    }

    public void setCheckPos(int checkPos) {
        for (int i = 0; i < itemViews.size(); i++) {
            // Does not notify mOnTabSelected. A checkPos outside 0 to 3 unchecks every tab.
            itemViews.get(i).setChecked(checkPos == i);
        }
    }

    public CommonBottomBarView(Context context) {
        super(context);
        init();
    }

    public CommonBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewPager mViewPager;

    public void setupViewPager(ViewPager pager) {
        mViewPager = pager;
        // setOnPageChangeListener keeps a single listener, so it replaces any listener set earlier
        // through this same method on the pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates only the visuals. If a tab listener moves the pager, the resulting page
                // change does not call that listener again.
                setCheckPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public onTabSelected mOnTabSelected;

    public interface onTabSelected {
        boolean onTabSelected(int position, boolean isSelected);
    }

    public void setOnTabSelectedListener(onTabSelected onTabSelected) {
        mOnTabSelected = onTabSelected;
    }
}
