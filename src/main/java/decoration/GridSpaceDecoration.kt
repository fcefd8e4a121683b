package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a grid of [spans] columns: [horizontalSpacing] between columns (and at the outer
 * edges with [FLAG_LEFT]/[FLAG_RIGHT]), [verticalSpacing] below each row with [FLAG_ROWS] and above
 * the first row with [FLAG_TOP]. Every cell keeps the same width. Items that span the whole row
 * (headers, the load-more footer) get no gaps.
 */
open class GridSpaceDecoration(spans: Int) : RecyclerView.ItemDecoration() {

    protected val spanCount = spans.coerceAtLeast(1)

    var horizontalSpacing = 0
    var verticalSpacing = 0
    private var flags = FLAG_ROWS

    protected val horizontalSpace: Int get() = horizontalSpacing
    protected val verticalSpace: Int get() = verticalSpacing

    /** The same gap between columns and between rows. */
    fun setSpacing(spacing: Int) {
        horizontalSpacing = spacing
        verticalSpacing = spacing
    }

    fun setHorizontalMargin(margin: Int) {
        horizontalSpacing = margin
    }

    fun setVerticalMargin(margin: Int) {
        verticalSpacing = margin
    }

    /** A combination of the FLAG_ values; replaces the default [FLAG_ROWS]. */
    fun setFlags(flags: Int) {
        this.flags = flags
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lookup = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup
        if (spanCount > 1 && lookup != null && lookup.getSpanSize(position) >= spanCount) return
        val column = lookup?.getSpanIndex(position, spanCount) ?: (position % spanCount)
        applyOffsets(outRect, column)
        if (flags and FLAG_ROWS != 0) outRect.bottom = verticalSpacing
        val row = lookup?.getSpanGroupIndex(position, spanCount) ?: (position / spanCount)
        if (flags and FLAG_TOP != 0 && row == 0) outRect.top = verticalSpacing
    }

    /** Left and right offsets of a cell in [column]. */
    protected fun applyOffsets(outRect: Rect, column: Int) {
        val s = horizontalSpacing
        val leftEdge = if (flags and FLAG_LEFT != 0) s else 0
        val rightEdge = if (flags and FLAG_RIGHT != 0) s else 0
        // Each cell gives up the same share of the row's total gap.
        val share = ((spanCount - 1) * s + leftEdge + rightEdge) / spanCount
        outRect.left = leftEdge + column * s - column * share
        outRect.right = share - outRect.left
    }

    companion object {
        const val FLAG_LEFT = 1
        const val FLAG_TOP = 2
        const val FLAG_RIGHT = 4
        const val FLAG_ROWS = 16
    }
}
