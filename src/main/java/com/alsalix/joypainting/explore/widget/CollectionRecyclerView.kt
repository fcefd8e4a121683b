/*
 * Shows a collection's paintings in a vertical grid that loads more pages on scroll and tracks
 * which items are seen. The grid's RecyclerView is given the paging helper's adapter, which wraps
 * the item adapter and adds a trailing load-state footer. setupLayout submits the first page and
 * either closes paging or leaves it open. When the footer's onLoad fires, the state becomes
 * Loading and loadMoreListener is called, and appendItems adds the next page and reopens paging.
 * Each ItemHolder loads its image with Glide and uses global layout callbacks to track whether it
 * is fully on screen; an exposure is scheduled only when it is both visible and its image has
 * loaded.
 */
package com.alsalix.joypainting.explore.widget

import app.analytics3.GalleryEventLogger
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribevel.joypaintingcolorbynumbers.R
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.MediaStoreSignature
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.alsalix.joypainting.beans.PaintBean
import app.binding.RightBottomBinding as CollectionItemLayoutBinding
import decoration.GridSpaceDecoration
import util.DensityUtils
import app.ui.addGlobalLayoutListenerWhileAttached
import app.ui.loadmore.PagingConfig
import app.fragment.nav.PageRouter
import app.net.NetworkUtils
import app.paint3.PaintItem
import app.paint3.PercentStore
import app.ui.LazyViewBindingProperty
import app.ui.getDimensionPixelSize2
import app.ui.getInteger2
import app.ui.hide
import app.ui.setRoundOutline
import app.ui.show

class CollectionRecyclerView @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defType: Int = 0
) :
    RecyclerView(context, attrSet, defType) {

    /**
     * Items must be changed through this adapter; the RecyclerView itself displays
     * pagingHelper.adapter, which adds the load-more footer after these items.
     */
    private val adapter: ItemAdapter = ItemAdapter()
    private val pagingHelper: QuickAdapterHelper
    private val inflater = LayoutInflater.from(context)
    /**
     * Page-size threshold read by setupLayout: a first page of 40 or more items leaves paging
     * open, and one of 39 or fewer closes it.
     */
    private var pageLimitNum = 40
    lateinit var themeName: String
    /**
     * Called by both trailing callbacks after the footer is set to Loading; it stays Loading until
     * appendItems or setupLayout changes the state, and also when this is null.
     */
    var loadMoreListener: (() -> Unit)? = null

    init {
        // The same span count feeds the decoration and the layout manager, so the spacing matches
        // the columns.
        val spanCount = getInteger2(R.integer.explore_collection_set_page_span_count)
        addItemDecoration(
            GridSpaceDecoration(spans = spanCount).apply {
                setFlags(GridSpaceDecoration.FLAG_ROWS)
                setSpacing(getDimensionPixelSize2(R.dimen.explore_collection_recyclerview_gap_size))
            }
        )
        layoutManager = QuickGridLayoutManager(context, spanCount).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        val pagingConfig = PagingConfig()
        // Retry and load both show the loading footer before calling out, so the spinner appears
        // before the next page is requested.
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
        // Starting at None means no footer and no load request until setupLayout has run.
        pagingHelper.trailingLoadState = LoadState.None
    }

    /**
     * Every caller here passes false, which leaves paging open so the footer can fire onLoad
     * again.
     */
    private fun setLoadingNoMore(force: Boolean) {
        pagingHelper.trailingLoadState = LoadState.NotLoading(force)
    }

    /**
     * Always reopens paging, whatever the size of the list, even an empty one; only setupLayout
     * can close it.
     */
    fun appendItems(list: List<PaintItem>) {
        adapter.addAll(list)
        setLoadingNoMore(false)
    }

    /**
     * Scans linearly and updates only the first item with a matching id, rebinding that row so its
     * percentage badge redraws. If no id matches, nothing changes.
     */
    fun updateItemProgress(id: String, progress: Int) {
        val size = adapter.items.size
        for(i in 0 until  size) {
            val paintItem = adapter.items[i]
            if(paintItem.paintBean.id == id) {
                paintItem.quality = progress
                adapter.notifyItemChanged(i)
                break
            }
        }
    }

    fun showLoadingMore() {
        pagingHelper.trailingLoadState = LoadState.Loading
    }

    /**
     * A full first page reopens paging, so scrolling can request more.
     */
    fun setupLayout(list: List<PaintItem>){
        adapter.submitList(list)
        // For example, 25 items set None, so no more loads happen; 40 items set NotLoading(false).
        if(list.size < pageLimitNum){
            pagingHelper.trailingLoadState = LoadState.None
        } else {
            setLoadingNoMore(false)
        }
    }


    /**
     * Exposure needs both inScreen and imageLoaded. The layout listener updates the first and the
     * Glide listener updates the second, and whichever becomes true last triggers the report.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            checkInScreen()
        }
        private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            CollectionItemLayoutBinding.bind(holder.itemView)
        }
        private var paintBean: PaintBean? = null
        /**
         * Captured at bind time for click and exposure logging, so it is the position the row had
         * when it was last bound.
         */
        private var position = 0
        private var inScreen = false
        private var imageLoaded = false

        init {
            binding.root.setRoundOutline(
                getDimensionPixelSize2(R.dimen.explore_collection_set_item_image_radius),
            )
            binding.image.setRoundOutline(
                getDimensionPixelSize2(R.dimen.explore_collection_set_item_image_radius),
            )
            binding.root.addGlobalLayoutListenerWhileAttached(layoutListener)
        }

        fun reportClick(bean: PaintBean, position: Int) {
            // Items without an id are not logged. The value 3 is the same source value passed by
            // openPaint and reportExposure.
            val id = bean.id ?: return
            GalleryEventLogger.logPicGalleryClick(
                id, null,
                bean.subs_category_name, bean.purchase_type != 0,
                3, position
            )
        }

        fun openPaint(paintItem: PaintItem, position: Int) {
            val paintBean = paintItem.paintBean ?: return
            // A painting at 100 percent or more opens through the transition route and any lower
            // percentage opens through the plain one; a missing bean or id returns before either
            // route is taken or anything is logged.
            if (PercentStore.getPercent(paintBean.id ?: return) >= 100) {
                PageRouter.showPaintWithTransition(
                    paintBean = paintItem.paintBean,
                    paintSource = 3,
                    paintPosition = position
                )
            } else {
                PageRouter.showPaint(
                    paintBean = paintItem.paintBean,
                    paintSource = 3,
                    paintPosition = position
                )
            }
            reportClick(paintBean, position)
        }

        /**
         * Runs when checkInScreen sees a visibility change and when the image finishes loading.
         */
        fun reportExposure() {
            val paintBean = paintBean ?: return
            val id = paintBean.id ?: return
            if (!inScreen) {
                // When the item leaves the screen, any pending click scheduled for its id is
                // cancelled.
                GalleryEventLogger.cancelPendingClick(id)
                return
            }
            // Exposure counts only once the image has been shown
            if (!imageLoaded) return
            GalleryEventLogger.scheduleGalleryClick(
                id, null,
                paintBean.subs_category_name, paintBean.purchase_type != 0,
                3, position
            )
        }

        private fun checkInScreen() {
            // A height of 0 means the view has no size yet, so it is skipped rather than counted
            // as visible.
            if (itemView.height == 0) return
            val loc = intArrayOf(0, 0)
            itemView.getLocationInWindow(loc)
            // The item is in screen only when it lies fully within the screen height
            val nowInScreen = loc[1] > 0 && (loc[1] + itemView.height) <= DensityUtils.getScreenHeight()
            // Only a change of visibility reports, so repeated layout passes do not schedule
            // duplicates.
            if (inScreen == nowInScreen) return
            inScreen = nowInScreen
            reportExposure()
        }

        fun bind(itemInfo: PaintItem, position: Int) {
            // Holders are reused, so the previous item's load state is cleared before the new
            // image starts loading.
            imageLoaded = false
            paintBean = itemInfo.paintBean
            this.position = position
            // The listener is removed while the fields and views change and added back at the end,
            // so no check runs against a half-updated row.
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            val url = itemInfo.filePath
            // Network URLs get HIGH priority and local paths get NORMAL.
            val priority =
                if (NetworkUtils.isNetworkUrl(url)) Priority.HIGH else Priority.NORMAL
            // Using fileTime in the signature makes a changed file at the same path load again
            // instead of coming from cache.
            Glide.with(binding.image)
                .load(url)
                .priority(priority)
                .signature(MediaStoreSignature("", itemInfo.fileTime, 0))
                .error(R.drawable.image_load_fail)
                .placeholder(R.drawable.image_loading)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(q: GlideException?, o1: Any?, h: Target<Drawable>, z: Boolean): Boolean {
                        // Returning false lets the target show the error drawable.
                        imageLoaded = false
                        return false
                    }

                    // Returning true tells Glide the result is handled, so the drawable is set
                    // here by hand before exposure is checked.
                    override fun onResourceReady(o1: Drawable, o2: Any, h: Target<Drawable>?, a: DataSource, z: Boolean): Boolean {
                        imageLoaded = true
                        binding.image.setImageDrawable(o1)
                        reportExposure()
                        return true
                    }
                })
                .into(binding.image)

             binding.rightBottom.apply {
                 // The badge shows only for a positive quality, such as "35%"; a quality of 0 or
                 // less hides it.
                 if(itemInfo.quality>0) {
                     show()
                     text = "${itemInfo.quality}%"
                 }
                 else{
                     hide()
                 }
             }

            // The click uses the item and position captured at this bind.
            binding.root.setOnClickListener {
                openPaint(itemInfo, position)
            }
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }


    inner class ItemAdapter : BaseQuickAdapter<PaintItem, ItemHolder>(emptyList()) {

        override fun onBindViewHolder(holder: ItemHolder, position: Int, item: PaintItem?) {
            // Null items are skipped, so the holder keeps its previous contents.
            item ?: return
            holder.bind(item, position)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, position: Int): ItemHolder {
            return ItemHolder(inflater.inflate(R.layout.collection_item_layout, parent, false))
        }
    }
}
