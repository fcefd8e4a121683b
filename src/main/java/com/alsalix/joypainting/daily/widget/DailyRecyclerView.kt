package com.alsalix.joypainting.daily.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribevel.joypaintingcolorbynumbers.R
import com.chad.library.adapter.base.layoutmanager.QuickGridLayoutManager
import util.ResourceUtils
import i1.PagingHelper
import l1.PagingEvent
import app.ui.integer
import n1.PagingOptions
import app.paint2.PaintCalendarItem
import app.dailylist.DailyAdapter
import app.dailylist.DailyHeaderAdapter
import app.dailylist.DailyItemDecoration
import zd.PagingConfig

class DailyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    private val adapter = DailyAdapter()
    private val openAdapter = DailyHeaderAdapter()
    /**
     * Wraps adapter with openAdapter as header, so its counts include header and paging rows.
     */
    private val loader: PagingHelper
    private var loadMoreListener: (() -> Unit)? = null
    /**
     * A page shorter than this marks the list as having no more pages; setPageLimitNum changes it.
     */
    private var pageLimit = 40

    init {
        val spanCount = integer(R.integer.daily_page_span_count)
        val itemDecoration = DailyItemDecoration(spanCount)
        itemDecoration.horizontalSpacing = ResourceUtils.dimensionPixelSize(R.dimen.daily_margin_horizontal)
        itemDecoration.verticalSpacing = 5
        addItemDecoration(itemDecoration)

        val layoutManager = QuickGridLayoutManager(context, spanCount)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        setLayoutManager(layoutManager)

        val pagingConfig = PagingConfig()
        pagingConfig.setLoadListener(object : PagingOptions.Listener {
            // Always true, so paging never stops by itself; only setLoadingNoMore ends loading.
            override fun hasMore(): Boolean {
                return true
            }

            // Both refresh and load-more reset the paging state first, then ask the listener for
            // data.
            override fun onRefresh() {
                resetLoadState()
                loadMoreListener?.invoke()
            }

            override fun onLoadMore() {
                resetLoadState()
                loadMoreListener?.invoke()
            }
        })
        pagingConfig.isRefreshable = true
        loader = PagingHelper.Builder(adapter)
                .setConfig(pagingConfig)
                .build()
                .setHeader(openAdapter)
        // The view shows the paging wrapper, not adapter, so header and loading rows are included.
        setAdapter(loader.pagingAdapter)
        loader.dispatch(PagingEvent.Init)
    }

    private fun setLoadingNoMore(isNoMore: Boolean) {
        loader.dispatch(PagingEvent.LoadingNoMore(isNoMore))
    }

    fun resetLoadState() {
        loader.dispatch(PagingEvent.Reset)
    }

    fun appendDailyList(dailyList: List<PaintCalendarItem>) {
        adapter.addData(dailyList)
        // Example with limit 40: a batch of 25 sets no-more, a batch of 40 keeps loading.
        setLoadingNoMore(dailyList.size < pageLimit)
    }

    fun refreshOpenItem() {
        if (openAdapter.itemCount > 0) {
            openAdapter.notifyItemChanged(0)
        }
    }

    /**
     * Only the first item with a matching id is updated; the header is always redrawn too.
     */
    fun updateItemProgress(id: String, quality: Int) {
        for (index in 0 until adapter.items.size) {
            val item = adapter.items[index] as PaintCalendarItem
            if (item.paintBean.id == id) {
                item.quality = quality
                adapter.notifyItemChanged(index)
                break
            }
        }
        if (openAdapter.itemCount > 0) {
            openAdapter.notifyItemChanged(0)
        }
    }

    fun showLoadError() {
        loader.dispatch(PagingEvent.LoadError(Exception()))
    }

    /**
     * Counts rows of the paging wrapper, not just daily items.
     */
    fun getListSize(): Int {
        return loader.pagingAdapter.itemCount
    }

    // the second item is moved out of the list into the header
    fun setupLayout(dailyList: List<PaintCalendarItem>) {
        val openDaily = dailyList.toMutableList()
        // With fewer than two items no header item is set and the list is kept whole.
        if (openDaily.size >= 2) {
            val openItem = openDaily.removeAt(1)
            openAdapter.setOpenItem(openItem)
        }
        // Submits a copy, so later changes to dailyList do not reach the adapter.
        adapter.submitList(openDaily.toList())
        setLoadingNoMore(false)
    }

    //bind click event listener
    fun setItemClickListener(listener: ((PaintCalendarItem, Int) -> Unit)?) {
        adapter.setClickListener(listener)
    }

    fun hasItems(): Boolean {
        return loader.pagingAdapter.itemCount > 0
    }

    fun setLoadMoreListener(listener: (() -> Unit)?) {
        loadMoreListener = listener
    }

    fun setOpenListener(listener: ((PaintCalendarItem) -> Unit)?) {
        openAdapter.setHeaderClickListener(listener)
    }

    fun setPageLimitNum(limit: Int) {
        pageLimit = limit
    }
}
