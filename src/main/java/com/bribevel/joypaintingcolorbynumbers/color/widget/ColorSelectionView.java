/*
 * Shows a horizontal, scrollable strip of color items. Every constructor runs initView, which
 * builds a RecyclerView in code with a horizontal LinearLayoutManager, a divider decoration and a
 * ColorSelectionAdapter, and adds it as the only child. The strip is sized from dimension
 * resources. Most public methods pass straight through to the adapter. Selection is kept in two
 * places: the selected flag on each ColorItem and the id in selectedItemNum. The enableTouch flag
 * can block all touch input to the strip.
 */
package com.bribevel.joypaintingcolorbynumbers.color.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import painting.app.core.color.palette.ColorClickListener;
import painting.app.core.color.palette.ColorItem;
import painting.app.core.plan.data.model.PlanRegion;

import java.util.List;

public class ColorSelectionView extends FrameLayout {
    /**
     * Holds the id of the last item that setItemSelected matched, not a list position, and starts
     * at 0.
     */
    public int selectedItemNum;
    public ColorSelectionAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * When false, dispatchTouchEvent returns false without calling super, so children never see
     * taps or scroll gestures.
     */
    public boolean enableTouch = true;

    public PlanRegion[] getPlanRegion() {
        return planRegion;
    }

    public void setPlanRegion(PlanRegion[] planRegion) {
        this.planRegion = planRegion;
    }

    /**
     * Kept only for callers through getPlanRegion and setPlanRegion; nothing in this view reads
     * it.
     */
    public PlanRegion[] planRegion;
    public ColorSelectionView(Context context) {
        super(context);
        initView();
    }

    public int getItemPositionAt( int position) {
        return adapter.getNextUncoloredIndex(position);
    }

    public ColorSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorSelectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Final so that subclasses cannot change a method that every constructor calls.
     */
    public final void initView() {
        Context context = getContext();
        recyclerView = new RecyclerView(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        int horizontalPadding = getResources().getDimensionPixelSize(2131165400);
        int verticalPadding = getResources().getDimensionPixelSize(2131165401);
        int colorSize = getResources().getDimensionPixelSize(2131165402);
        // The strip height is one swatch plus padding above and below; for example, padding of 8px
        // and a swatch of 40px give 56px.
        int height = verticalPadding * 2 + colorSize; //Total Height


        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        recyclerView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Lets items scroll into the padded area instead of being cut off at the padding edge.
        recyclerView.setClipToPadding(false);

        adapter = new ColorSelectionAdapter(context);
        recyclerView.setAdapter(adapter);
        // Draws the given drawable between neighboring items along the horizontal axis.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(2131231049));
        recyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuits: with touch disabled, super is skipped, and the false result tells the
        // parent the event was not consumed.
        return enableTouch && super.dispatchTouchEvent(ev);
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public ColorSelectionAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the adapter's own list, the same list whose items setItemSelected changes in place.
     */
    public List<ColorItem> getData() {
        return adapter.getDataList();
    }

    public int getFirstDisplayItemPosition() {
        return adapter.getFistDisplayItemPosition();
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getSelectedItemNum() {
        return selectedItemNum;
    }

    public RecyclerView getmRecycleView() {
        return recyclerView;
    }

    /**
     * The adapter is told to rebind every row after the new list is stored, and keepSelectedItem
     * is passed to it unchanged.
     */
    public void setData(List<ColorItem> mDataList, boolean keepSelectedItem) {
        adapter.setData(mDataList, keepSelectedItem);
        adapter.notifyDataSetChanged();
    }

    public void setItemRemoveListener(ColorSelectionAdapter.ItemRemoveListener itemRemoveListener) {
        adapter.setItemRemoveListener(itemRemoveListener);
    }

    /**
     * Every item whose id does not match is unselected, and an item whose id matches is
     * selected and a redraw requested. If no id matches, every item is
     * unselected, selectedItemNum keeps its old value, and no redraw is requested.
     */
    public void setItemSelected(int itemNum) {
        // The loop never breaks, so every item is visited, and if several items share the id, each
        // one is selected. invalidate() only redraws this view and does not notify the adapter, so
        // rows rebind only after a call such as refreshData.
        List<ColorItem> data = adapter.getDataList();
        for (int i = 0; i < data.size(); i++) {
            ColorItem item = data.get(i);
            if (item.id == itemNum) {
                item.selected = true;
                selectedItemNum = itemNum;
                invalidate();
            } else {
                item.selected = false;
            }
        }
    }

    public void setOnColorClickListener(ColorClickListener colorClickListener) {
        adapter.setOnColorClickListener(colorClickListener);
    }
}
