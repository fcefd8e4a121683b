package com.alsalix.joypainting.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribevel.joypaintingcolorbynumbers.R
import com.chad.library.adapter.base.layoutmanager.QuickGridLayoutManager
import app.binding.RadioLayoutBinding as CollectionSetItemLayoutBinding
import com.alsalix.joypainting.explore.model.CollectionInfo
import decoration.GridSpaceDecoration
import imageloader.ImageLoaderProvider
import loadmore.PagingConfig
import app.ui.LazyViewBindingProperty
import ui.getDimensionPixelSize2
import ui.getInteger2
import ui.setRoundOutline

/**
 * Vertical paged grid of collections; a click hands the chosen collection to itemClickListener.
 */
class CollectionSetRecyclerView @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defType: Int = 0
) :
    RecyclerView(context, attrSet, defType) {

    var loadMoreListener: (() -> Unit)? = null
    var itemClickListener: ((CollectionInfo) -> Unit)? = null
    private val adapter: SetAdapter = SetAdapter()
    private val pagingHelper: i1.h_2
    /**
     * Public so callers can match the threshold to their page size; a first page shorter than this
     * ends paging.
     */
    var pageLimitNum = 40
    private val inflater = LayoutInflater.from(context)

    init {
        // The span count is shared by spacing and layout so gaps line up with the columns.
        val spanCount = getInteger2(R.integer.explore_collection_set_page_span_count)
        addItemDecoration(
            GridSpaceDecoration(spans = spanCount).apply {
                setFlags(21)
                setSpacing(getDimensionPixelSize2(R.dimen.explore_item_gap))
            }
        )
        layoutManager = QuickGridLayoutManager(context, spanCount).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        val pagingConfig = PagingConfig()
        // Both callbacks show the loading footer first, then ask the listener for the next page.
        pagingConfig.o(object : n1.b_2.a_2 {
            override fun a(): Boolean = true
            override fun b() {
                showLoadingMore()
                loadMoreListener?.invoke()
            }

            override fun c() {
                showLoadingMore()
                loadMoreListener?.invoke()
            }
        })
        pagingConfig.n(true)
        pagingHelper = i1.h_2.b_2(adapter).b(pagingConfig).a()
        // The paging helper's adapter is installed, not SetAdapter itself, so the footer follows
        // the items.
        setAdapter(pagingHelper.c())
        pagingHelper.e(l1.a_2.c_2)
    }

    private fun setLoadingNoMore(force: Boolean) {
        pagingHelper.e(l1.a_2.d_2(force))
    }

    fun appendItems(list: List<CollectionInfo>) {
        // After each appended page the footer returns to the non-forced no-more state until the
        // next request.
        adapter.d(list)
        setLoadingNoMore(false)
    }

    fun showLoadingMore() {
        pagingHelper.e(l1.a_2.b_2)
    }

    fun setupLayout(list: List<CollectionInfo>){
        adapter.submitList(list)
        // Only a short first page stops paging; a full page keeps load-more live.
        if(list.size < pageLimitNum){
            pagingHelper.e(l1.a_2.c_2)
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

        fun bind(collectionSetItemInfo: CollectionInfo) {
            val binding = binding
            ImageLoaderProvider.with(binding.image)
                ?.load(collectionSetItemInfo.thumbUrl)
                ?.into(binding.image)
            // A missing name shows as an empty title.
            binding.title.text = collectionSetItemInfo.name ?: ""
            binding.num.text = collectionSetItemInfo.total.toString()
            binding.root.setOnClickListener {
                itemClickListener?.invoke(collectionSetItemInfo)
            }
        }
    }


    inner class SetAdapter : i1.f_2<CollectionInfo, SetItemHolder>(emptyList()) {

        override fun q(holder: SetItemHolder, position: Int, item: CollectionInfo?) {
            item ?: return
            holder.bind(item)
        }

        override fun s(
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
