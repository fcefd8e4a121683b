/*
 * Sets item offsets for a RecyclerView either from plain edge flags or, when view-type spans are
 * configured, from each item's view type and span.
 */
package app.explore

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import decoration.BaseSpacingDecoration

class SpacingItemDecoration : BaseSpacingDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The rect is cleared first, so any early return below leaves the item with no offsets.
        outRect.setEmpty()
        val itemPosition = parent.getChildAdapterPosition(view)
        if (viewTypeSpans.isEmpty()) {
            if (spacing > 0) {
                if (isLeftEdge) {
                    outRect.left = spacing
                }
                if (isRightEdge) {
                    outRect.right = spacing
                }
            }
            outRect.bottom = bottomSpacing
            // Only the item at adapter position 0 gets a top offset, and it reuses bottomSpacing.
            if (outRect.bottom > 0 && itemPosition == 0) {
                if (isTopEdge) {
                    outRect.top = bottomSpacing
                }
            }
        } else {
            val adapter = parent.adapter
            adapter ?: return
            val itemViewType = adapter.getItemViewType(itemPosition)
            // A view type with no span entry gets no spacing.
            val span = viewTypeSpans[itemViewType] ?: return
            if (spacing > 0) {

                if (isLeftColumn(span)) {
                    outRect.left = spacing
                }
                if (isRightColumn(span)) {
                    outRect.right = spacing
                }
                // Here, unlike the edge-flag branch, bottom and top offsets apply only when
                // spacing is positive.
                if (bottomSpacing > 0) {
                    outRect.bottom = bottomSpacing

                    if (isFirstRowType(span) && itemPosition == 0) {
                        outRect.top = bottomSpacing
                    }
                }
            }
        }

    }
}
