/*
 * Shows a vertical grid of collection cards that loads more pages on scroll, using the same paging
 * states as CollectionRecyclerView. setupLayout submits the first page and uses pageLimitNum to
 * decide whether paging stays open. When the footer's onLoad fires, loadMoreListener is called
 * after the state is set to Loading, and appendItems adds the next page and reopens paging.
 * Tapping a card passes its CollectionInfo to itemClickListener.
 */
package com.alsalix.joypainting.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribevel.joypaintingcolorbynumbers.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import app.binding.RadioLayoutBinding as CollectionSetItemLayoutBinding
import com.alsalix.joypainting.explore.model.CollectionInfo
import decoration.GridSpaceDecoration
import app.ui.loadmore.PagingConfig
import app.ui.LazyViewBindingProperty
import app.ui.getDimensionPixelSize2
import app.ui.getInteger2
import app.ui.setRoundOutline

class CollectionSetRecyclerView @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defType: Int = 0
) :
    RecyclerView(context, attrSet, defType) {

    var loadMoreListener: (() -> Unit)? = null
    /**
     * When this is null, taps on cards do nothing.
     */
    var itemClickListener: ((CollectionInfo) -> Unit)? = null
    private val adapter: SetAdapter = SetAdapter()
    private val pagingHelper: QuickAdapterHelper
    /**
     * Public and read only by setupLayout, so a new value must be set before the first page is
     * submitted.
     */
    var pageLimitNum = 40
    private val inflater = LayoutInflater.from(context)

    init {
        val spanCount = getInteger2(R.integer.explore_collection_set_page_span_count)
        addItemDecoration(
            GridSpaceDecoration(spans = spanCount).apply {
                // Unlike the painting grid, this adds outer left and right spacing as well as
                // spacing between rows.
                setFlags(GridSpaceDecoration.FLAG_ROWS or GridSpaceDecoration.FLAG_RIGHT or GridSpaceDecoration.FLAG_LEFT)
                setSpacing(getDimensionPixelSize2(R.dimen.explore_item_gap))
            }
        )
        layoutManager = QuickGridLayoutManager(context, spanCount).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        val pagingConfig = PagingConfig()
        // Both retry and load switch the footer to Loading and then call loadMoreListener; if that
        // is null, the footer stays Loading.
        pagingConfig.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun isAllowLoading(): Boolean = true
            override fun onFailRetry() {
                showLoadingMore()
                loadMoreListener?.invoke()
            }

            override fun onLoad() {
                showLoadingMore()
                loadMoreListener?.invoke()
            }
        })
        pagingConfig.isAutoLoadMore = true
        pagingHelper = QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(pagingConfig).build()
        setAdapter(pagingHelper.adapter)
        // With None, no footer appears and no load fires before setupLayout.
        pagingHelper.trailingLoadState = LoadState.None
    }

    private fun setLoadingNoMore(force: Boolean) {
        pagingHelper.trailingLoadState = LoadState.NotLoading(force)
    }

    /**
     * Reopens paging after every append, including an empty one; only setupLayout can set None.
     */
    fun appendItems(list: List<CollectionInfo>) {
        adapter.addAll(list)
        setLoadingNoMore(false)
    }

    fun showLoadingMore() {
        pagingHelper.trailingLoadState = LoadState.Loading
    }

    fun setupLayout(list: List<CollectionInfo>){
        adapter.submitList(list)
        // For example, with the default of 40, a first page of 12 sets None and one of 40 sets
        // NotLoading(false).
        if(list.size < pageLimitNum){
            pagingHelper.trailingLoadState = LoadState.None
        } else {
            setLoadingNoMore(false)
        }
    }

    inner class SetItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            CollectionSetItemLayoutBinding.bind(holder.itemView)
        }

        init {
            binding.root.setRoundOutline(
                getDimensionPixelSize2(R.dimen.explore_collection_set_item_bg_radius),
            )
            binding.radioLayout.setRoundOutline(
                getDimensionPixelSize2(R.dimen.explore_collection_set_item_image_radius),
            )
        }

        /**
         * A null name shows as empty text and total is shown as a plain number; the thumbnail has
         * no placeholder or error image.
         */
        fun bind(collectionSetItemInfo: CollectionInfo) {
            val binding = binding
            Glide.with(binding.image)
                .load(collectionSetItemInfo.thumbUrl)
                .into(binding.image)
            binding.title.text = collectionSetItemInfo.name ?: ""
            binding.num.text = collectionSetItemInfo.total.toString()
            // The listener is read when the card is tapped, so one set after binding still
            // receives clicks.
            binding.root.setOnClickListener {
                itemClickListener?.invoke(collectionSetItemInfo)
            }
        }
    }


    inner class SetAdapter : BaseQuickAdapter<CollectionInfo, SetItemHolder>(emptyList()) {

        override fun onBindViewHolder(holder: SetItemHolder, position: Int, item: CollectionInfo?) {
            item ?: return
            holder.bind(item)
        }

        /**
         * Every row uses the same layout, so the position argument plays no part.
         */
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            position: Int
        ): SetItemHolder {
            return SetItemHolder(
                inflater.inflate(
                    R.layout.collection_set_item_layout,
                    parent,
                    false
                )
            )
        }
    }
}
