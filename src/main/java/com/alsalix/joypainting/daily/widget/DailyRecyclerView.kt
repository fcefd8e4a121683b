/*
 * Shows daily paint items in a vertical grid, with one header item placed before them and a
 * trailing load-state footer that drives paging. setupLayout submits the first page and moves its
 * second item into the header. appendDailyList adds later pages and ends paging once a page comes
 * back short. When the footer asks for more, the state is set to Loading and then loadMoreListener
 * is called. The caller must answer with appendDailyList or showLoadError, or the footer stays in
 * Loading.
 */
package com.alsalix.joypainting.daily.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribevel.joypaintingcolorbynumbers.R
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import util.ResourceUtils
import app.ui.integer
import app.paint2.PaintCalendarItem
import app.dailylist.DailyAdapter
import app.dailylist.DailyHeaderAdapter
import app.dailylist.DailyItemDecoration
import app.ui.loadmore.PagingConfig

class DailyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    private val adapter = DailyAdapter()
    private val openAdapter = DailyHeaderAdapter()
    private val loader: QuickAdapterHelper
    private var loadMoreListener: (() -> Unit)? = null
    /**
     * A page smaller than this ends paging: with 40, a page of 25 items gives NotLoading(true),
     * while a page of 40 keeps loading enabled.
     */
    private var pageLimit = 40

    init {
        val spanCount = integer(R.integer.daily_page_span_count)
        val itemDecoration = DailyItemDecoration(spanCount)
        itemDecoration.horizontalSpacing = ResourceUtils.dimensionPixelSize(R.dimen.daily_margin_horizontal)
        // Horizontal spacing comes from a dimension resource, but the vertical spacing is a raw
        // pixel count.
        itemDecoration.verticalSpacing = 5
        addItemDecoration(itemDecoration)

        val layoutManager = QuickGridLayoutManager(context, spanCount)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        setLayoutManager(layoutManager)

        val pagingConfig = PagingConfig()
        pagingConfig.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
            // Loading is never vetoed here; the load state alone decides whether the footer
            // triggers a load.
            override fun isAllowLoading(): Boolean {
                return true
            }

            override fun onFailRetry() {
                // Loading is set before calling back so the footer shows progress; with no
                // listener set, it stays in Loading.
                resetLoadState()
                loadMoreListener?.invoke()
            }

            override fun onLoad() {
                resetLoadState()
                loadMoreListener?.invoke()
            }
        })
        pagingConfig.isAutoLoadMore = true
        // Wraps the daily adapter with the trailing footer and puts the header adapter first, so
        // loader.adapter is the concatenated header + items + footer.
        loader = QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(pagingConfig)
                .build()
                .addBeforeAdapter(openAdapter)
        setAdapter(loader.adapter)
        // No footer is shown until setupLayout or appendDailyList sets a NotLoading state.
        loader.trailingLoadState = LoadState.None
    }

    private fun setLoadingNoMore(isNoMore: Boolean) {
        loader.trailingLoadState = LoadState.NotLoading(isNoMore)
    }

    fun resetLoadState() {
        loader.trailingLoadState = LoadState.Loading
    }

    fun appendDailyList(dailyList: List<PaintCalendarItem>) {
        adapter.addAll(dailyList)
        // Adds to the existing items rather than replacing them.
        setLoadingNoMore(dailyList.size < pageLimit)
    }

    fun refreshOpenItem() {
        if (openAdapter.itemCount > 0) {
            openAdapter.notifyItemChanged(0)
        }
    }

    fun updateItemProgress(id: String, quality: Int) {
        // Linear scan that updates only the first item with a matching id.
        for (index in 0 until adapter.items.size) {
            // The cast assumes every item in the daily adapter is a PaintCalendarItem.
            val item = adapter.items[index] as PaintCalendarItem
            if (item.paintBean.id == id) {
                item.quality = quality
                adapter.notifyItemChanged(index)
                break
            }
        }
        // The header is rebound whenever it has an item, whether or not a match was found above.
        if (openAdapter.itemCount > 0) {
            openAdapter.notifyItemChanged(0)
        }
    }

    fun showLoadError() {
        loader.trailingLoadState = LoadState.Error(Exception())
    }

    fun getListSize(): Int {
        // This count covers the header and footer as well as the daily items.
        return loader.adapter.itemCount
    }

    // the second item is moved out of the list into the header
    fun setupLayout(dailyList: List<PaintCalendarItem>) {
        // Copied so the caller's list is not modified.
        val openDaily = dailyList.toMutableList()
        // For example, [a, b, c] puts b in the header and submits [a, c]. With fewer than two
        // items, the header keeps whatever item it had before.
        if (openDaily.size >= 2) {
            val openItem = openDaily.removeAt(1)
            openAdapter.item = openItem
        }
        adapter.submitList(openDaily.toList())
        // Re-enables paging after a fresh first page, whatever its size.
        setLoadingNoMore(false)
    }

    //bind click event listener
    fun setItemClickListener(listener: ((PaintCalendarItem, Int) -> Unit)?) {
        adapter.setOnItemClickListener(listener)
    }

    fun hasItems(): Boolean {
        // This check also counts the header and footer, so it can be true with no daily items.
        return loader.adapter.itemCount > 0
    }

    fun setLoadMoreListener(listener: (() -> Unit)?) {
        loadMoreListener = listener
    }

    fun setOpenListener(listener: ((PaintCalendarItem) -> Unit)?) {
        openAdapter.setOnHeaderClickListener(listener)
    }

    fun setPageLimitNum(limit: Int) {
        pageLimit = limit
    }
}
