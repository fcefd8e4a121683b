package decoration

import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a list: [bottomSpacing] below each item (and above the first at the top edge),
 * [spacing] at the left and right edges. With [viewTypeSpans] (view type -> the share of the row
 * that type takes, out of [spanCount]) only full-width types touch the edges.
 */
abstract class BaseSpacingDecoration : RecyclerView.ItemDecoration() {
    protected val viewTypeSpans = mutableMapOf<Int, Int>()
    protected var spanCount = 1
    protected var spacing = 0
    protected var bottomSpacing = 0
    protected var isLeftEdge = true
    protected var isRightEdge = true
    protected var isTopEdge = true

    /** The gap between items, and above the first one. */
    fun setSpace(space: Int) {
        bottomSpacing = space
    }

    protected fun isLeftColumn(span: Int) = isLeftEdge && span >= spanCount

    protected fun isRightColumn(span: Int) = isRightEdge && span >= spanCount

    protected fun isFirstRowType(span: Int) = isTopEdge && span >= spanCount
}
