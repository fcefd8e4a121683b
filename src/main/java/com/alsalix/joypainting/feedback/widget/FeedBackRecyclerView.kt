/*
 * Shows a fixed vertical list of four feedback options, built from string resources, through a
 * FeedAdapter with 10dp spacing between items. Callers read the adapter's items with getList and
 * register a callback, through setCheckSubmitStatusListener, for when the selection changes.
 */
package com.alsalix.joypainting.feedback.widget

import app.feedback.FeedAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribevel.joypaintingcolorbynumbers.R
import decoration.SpaceItemDecoration2
import feedbackdata.FeedItem
import app.ui.getDimensionPixelSize
import app.ui.getString

class FeedBackRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {


    /**
     * Property initialisers run before init, so this list already exists when init builds the
     * adapter.
     */
    var items = mutableListOf(
        FeedItem(getString(R.string.feedback_list_1)),
        FeedItem(getString(R.string.feedback_list_2)),
        FeedItem(getString(R.string.feedback_list_3)),
        FeedItem(getString(R.string.feedback_list_4))
    )
        private set
    private var adapter: FeedAdapter? = null
    init {
        addItemDecoration(SpaceItemDecoration2(getDimensionPixelSize(R.dimen.dp_10)))
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = FeedAdapter(items)
        // This private field hides RecyclerView's own adapter property, so the adapter has to be
        // attached through setAdapter explicitly.
        setAdapter(adapter)
    }

    fun getList():  List<FeedItem>? = adapter?.items

    fun setCheckSubmitStatusListener(listener: () -> Unit){
        adapter?.setOnSelectionChanged(listener)
    }
}
