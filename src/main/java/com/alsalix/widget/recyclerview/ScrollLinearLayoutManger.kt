package com.alsalix.widget.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose user scrolling can be switched off; the list then moves only by
 * smoothScrollToPosition from the code.
 */
open class ScrollLinearLayoutManger(context: Context) : LinearLayoutManager(context) {

    var isScrollEnabled = true

    override fun canScrollHorizontally(): Boolean = (isScrollEnabled || isSmoothScrolling) && super.canScrollHorizontally()

    override fun canScrollVertically(): Boolean = (isScrollEnabled || isSmoothScrolling) && super.canScrollVertically()
}
