/*
 * Scroll listener for a grid list with three hooks. It asks for more pages as the user nears the
 * end, reports the completely visible range whenever its last position changes, and signals once
 * when the first item is partly scrolled off the top. The loading flag and previousTotal together
 * block a new request until the item count has grown past the count seen at the last load.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.gallery;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "EndlessRecyclerOnScrollListener";
    public int previousTotal = 0; // The total number of items in the dataset after the last load
    public boolean loading = true; // True if we are still waiting for the last set of data to load.
    public final int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    public int firstVisibleItem, visibleItemCount, totalItemCount;

    public int current_page = 0;
    public final GridLayoutManager gridLayoutManager;

    public final int mFindFirstCompletelyVisibleItemPosition = -1;
    public int mFindLastCompletelyVisibleItemPosition = -1;

    public boolean checkPosition= false;
    public EndlessRecyclerOnScrollListener(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = gridLayoutManager.getItemCount();
        firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

        // Because loading starts true, the first load counts as pending until the item count first
        // rises above 0. Any growth marks the pending load as done.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }

        }

        // The recycler's layout manager must be a LinearLayoutManager, which includes
        // GridLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        // Fires only on exact equality. For example, with 60 items it fires when the last fully
        // visible position is 40.
        if (!loading && lastItemPosition == totalItemCount - 20) {
            // End has been reached
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
        // Example: 60 items, 12 children and first visible 43 gives 48 <= 48, so the next page is
        // requested. Setting loading in the previous block keeps both blocks from firing in one
        // call.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            current_page++;
            onLoadMore(current_page);

            loading = true;
        }

        // The field starts at -1, so the first scroll callback always reports a range; after that,
        // only a change in the last completely visible position does.
        if (mFindLastCompletelyVisibleItemPosition != gridLayoutManager.findLastCompletelyVisibleItemPosition()) {
            onShowRange(gridLayoutManager.findFirstCompletelyVisibleItemPosition(), gridLayoutManager.findLastCompletelyVisibleItemPosition());
            mFindLastCompletelyVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        }else if(!checkPosition) {
            if (gridLayoutManager.findFirstVisibleItemPosition() == 0 && gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                onRecycleMove();
                checkPosition = true;
            }
        }


    }

    /**
     * Pages count from 1. If a load adds no items, loading stays true and no further page is
     * requested.
     */
    public abstract void onLoadMore(int current_page);

    public abstract void onShowRange(int first, int Last);

    public abstract void onRecycleMove();

}
