package com.alsalix.widget.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose scrolling by touch can be switched off; smoothScrollToPosition from
 * code still moves the list.
 */
class ScrollLinearLayoutManger(context: Context) : LinearLayoutManager(context) {
    var isScrollEnabled = true

    override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()

    override fun canScrollVertically() = isScrollEnabled && super.canScrollVertically()

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // The default checks canScrollHorizontally/Vertically, which is off here.
            override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
                if (orientation != HORIZONTAL) return 0
                val params = view.layoutParams as RecyclerView.LayoutParams
                return calculateDtToFit(
                    getDecoratedLeft(view) - params.leftMargin, getDecoratedRight(view) + params.rightMargin,
                    paddingLeft, width - paddingRight, snapPreference
                )
            }

            override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
                if (orientation != VERTICAL) return 0
                val params = view.layoutParams as RecyclerView.LayoutParams
                return calculateDtToFit(
                    getDecoratedTop(view) - params.topMargin, getDecoratedBottom(view) + params.bottomMargin,
                    paddingTop, height - paddingBottom, snapPreference
                )
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
