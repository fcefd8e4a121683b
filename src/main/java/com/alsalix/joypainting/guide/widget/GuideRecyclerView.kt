/*
 * Shows a horizontal row of five star items through GuideAdapter. The constructor creates the
 * adapter, and the two listener setters pass their callbacks straight to it.
 */
package com.alsalix.joypainting.guide.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribevel.joypaintingcolorbynumbers.R
import decoration.SpaceItemDecoration
import ui.guide.GuideAdapter
import app.ui.getDimensionPixelSize2

class GuideRecyclerView : RecyclerView {

    /**
     * Five entries, all false at first. The same list object is handed to GuideAdapter in the
     * constructor.
     */
    private val starStates = MutableList(5) { false }

    private var adapter: GuideAdapter? = null

    @JvmOverloads
    constructor(context: Context, attrSet: AttributeSet? = null, defType: Int = 0)
            : super(context, attrSet, defType) {
        addItemDecoration(
            SpaceItemDecoration(
                getDimensionPixelSize2(
                    R.dimen.dp_5
                )
            )
        )

        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        adapter = GuideAdapter(starStates)
        // super.setAdapter attaches the adapter that the private field holds, so later listener
        // calls reach the same instance.
        super.setAdapter(adapter)
    }

    fun setOnGuideFeedBackListener(listener: (Int) -> Unit) {
        adapter?.setOnSelectionChanged(listener)
    }

    fun setOnGuideStarMaxListener(listener: () -> Unit) {
        adapter?.setOnAllSelected(listener)
    }
}
