/*
 * Sets grid spacing for the daily list, built from a ConcatAdapter that combines the header
 * adapter and DailyAdapter. When the header row (type 1) is measured, it records in two fields,
 * kept across calls, whether a header item exists and which month it holds. Paint cells then use
 * that state to work out their column. Header and month rows get equal spacing on all sides, while
 * paint cells get column-based offsets plus bottom spacing. Because the state changes only when
 * the header row is measured, cells measured before it use the previous values.
 */
package app.dailylist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import decoration.GridSpaceDecoration
import app.paint2.PaintCalendarItem

class DailyItemDecoration(offset: Int) : GridSpaceDecoration(offset) {
    /**
     * Month of the header item, or -1 when the header has no item.
     */
    private var headerMonth = -1
    /**
     * True while the header holds an item; together with headerMonth it shifts that month's cells
     * back by one column.
     */
    private var inGroup = false
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Cleared first because RecyclerView reuses the rect across calls.
        outRect.setEmpty()
        val adapter = parent.adapter
        if (adapter != null) {
            val position = parent.getChildAdapterPosition(view)
            if (adapter is ConcatAdapter) {
                val wrappedAdapterAndPosition = adapter.getWrappedAdapterAndPosition(position)
                val itemViewType =
                    wrappedAdapterAndPosition.first.getItemViewType(wrappedAdapterAndPosition.second)
                // Types other than the header and month rows are paint cells; if they come from an
                // adapter other than DailyAdapter, the base grid spacing applies.
                if (itemViewType != 1 && itemViewType != 2) {
                    (wrappedAdapterAndPosition.first as? DailyAdapter)?.let {
                        val paint = it.getItem(wrappedAdapterAndPosition.second)
                        if (paint != null) {
                            val month = paint.monthInfo.month
                            // Counts days back from the month's end: with dayCount 30, day 28
                            // gives index 2, and if the header holds the same month it becomes 1;
                            // with a span count of 3 that puts the cell in column 1.
                            var index = paint.monthInfo.dayCount - paint.day
                            if (inGroup && headerMonth == month) {
                                index -= 1
                            }
                            applyOffsets(outRect, index % spanCount)
                        }
                        // Bottom spacing is set even when getItem returns null.
                        outRect.bottom = verticalSpace
                    } ?: super.getItemOffsets(outRect, view, parent, state)
                } else {
                    // The header row decides whether the first month group is shifted by one cell.
                    if (itemViewType == 1) {
                        if (wrappedAdapterAndPosition.first is DailyHeaderAdapter) {
                            val pub = wrappedAdapterAndPosition.first as DailyHeaderAdapter
                            val item = pub.item
                            if (item != null) {
                                if (item is PaintCalendarItem) {
                                    headerMonth = item.monthInfo.month
                                }
                                inGroup = true
                            } else {
                                // A header without an item clears the shift so no month is offset.
                                headerMonth = -1
                                inGroup = false
                            }
                        }
                    }

                    outRect.right = horizontalSpace
                    outRect.left = horizontalSpace
                    outRect.bottom = verticalSpace
                    outRect.top = verticalSpace
                }
            } else {
                // When the adapter is not a ConcatAdapter, or there is no adapter at all, the base
                // decoration's grid spacing is used unchanged.
                super.getItemOffsets(outRect, view, parent, state)
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }

    }
}
