/*
 * Scroll listener for a RecyclerView driven by a LinearLayoutManager that asks a subclass for the
 * next page as the user nears the end, and reports which items are fully visible. Each onScrolled
 * call reads counts and positions from the layout manager. It then clears the loading flag once
 * the item count has grown past previousTotal, and may call onLoadMore and set the flag again. The
 * public fields keep state between calls, so one instance serves one list. Subclasses supply
 * onLoadMore, onShowRange and onRecycleMove.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    public int previousTotal = 0; // The total number of items in the dataset after the last load

    public boolean loading = true; // True if we are still waiting for the last set of data to load.

    public final int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.

    /**
     * Refreshed at the start of every onScrolled call and read only within that call.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Incremented before each onLoadMore, so the first request passes 1.
     */
    public int current_page = 0;

    public final LinearLayoutManager linearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = linearLayoutManager.getItemCount();
        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        // loading starts true, so the first scroll with any items only records the count
        // (previousTotal goes from 0 to, say, 20) and loads nothing. After a load, the flag stays
        // set until the item count rises above previousTotal.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Casts the view's own layout manager, so the RecyclerView must use a LinearLayoutManager
        // or this throws ClassCastException.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();

        // Loads when the last fully visible item is the second-to-last one, e.g. position 18 of 20
        // items.
        if (!loading && lastVisible == (totalItemCount - 2)) {
            current_page += 1;
            onLoadMore(current_page);
            loading = true;
        }
        // Threshold check: with 20 items, 6 on screen and the first visible at 10, 20 - 6 = 14 <=
        // 10 + 5, so a page is requested. The first branch sets loading, so at most one load fires
        // per call.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            current_page += 1;
            onLoadMore(current_page);
            loading = true;
        }

        // mFindLastCompletelyVisibleItemPosition starts at -1, so the first scroll always reports
        // a range; after that, onShowRange fires only when the last fully visible position
        // changes.
        if (mFindLastCompletelyVisibleItemPosition != linearLayoutManager.findLastCompletelyVisibleItemPosition()) {
            onShowRange(linearLayoutManager.findFirstCompletelyVisibleItemPosition(), linearLayoutManager.findLastCompletelyVisibleItemPosition());
            mFindLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (!checkPosition &&
                linearLayoutManager.findFirstVisibleItemPosition() == 0) {
            // Item 0 is on screen but partly scrolled off. checkPosition makes onRecycleMove fire
            // at most once per listener, and only on calls where the range did not change.
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                onRecycleMove();
                checkPosition = true;
            }
        }
    }

    public abstract void onLoadMore(int current_page);

    public abstract void onShowRange(int findFirstCompletelyVisibleItemPosition, int findLastCompletelyVisibleItemPosition);

    public abstract void onRecycleMove();

    public final int mFindFirstCompletelyVisibleItemPosition = -1;
    /**
     * Last fully visible position passed to onShowRange; -1 means none reported yet.
     */
    public int mFindLastCompletelyVisibleItemPosition = -1;

    public boolean checkPosition = false;
}
