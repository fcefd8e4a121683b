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
import com.chad.library.adapter.base.layoutmanager.QuickGridLayoutManager
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.databinding.CollectionItemLayoutBinding
import decoration.GridSpaceDecoration
import util.DensityUtils
import imageloader.ImageLoaderProvider
import loadmore.PagingConfig
import app.fragment.nav.PageRouter
import network.NetworkUtils
import app.paint3.PaintItem
import app.paint3.PercentStore
import app.ui.LazyViewBindingProperty
import ui.getDimensionPixelSize2
import ui.getInteger2
import ui.hide
import ui.setRoundOutline
import ui.show

/**
 * Vertical paged grid of paint items; a caller fills it with setupLayout and appends later pages
 * with appendItems when loadMoreListener fires.
 */
class CollectionRecyclerView @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defType: Int = 0
) :
    RecyclerView(context, attrSet, defType) {

    private val adapter: ItemAdapter = ItemAdapter()
    private val pagingHelper: i1.h_2
    private val inflater = LayoutInflater.from(context)
    /**
     * A first page shorter than this many items is taken to mean there is nothing more to load.
     */
    private var pageLimitNum = 40
    lateinit var themeName: String
    var loadMoreListener: (() -> Unit)? = null

    init {
        // Both the decoration and the layout manager read the same span count, so spacing stays
        // matched to the columns.
        val spanCount = getInteger2(R.integer.explore_collection_set_page_span_count)
        addItemDecoration(
            GridSpaceDecoration(spans = spanCount).apply {
                setFlags(16)
                setSpacing(getDimensionPixelSize2(R.dimen.explore_collection_recyclerview_gap_size))
            }
        )
        layoutManager = QuickGridLayoutManager(context, spanCount).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        val pagingConfig = PagingConfig()
        // Both callbacks show the loading footer before asking the listener for more, so the
        // footer is visible while the request runs.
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
        // The paging helper's adapter is installed rather than the item adapter, so the loading
        // footer is laid out after the items.
        setAdapter(pagingHelper.c())
        pagingHelper.e(l1.a_2.c_2)
    }

    private fun setLoadingNoMore(force: Boolean) {
        pagingHelper.e(l1.a_2.d_2(force))
    }

    fun appendItems(list: List<PaintItem>) {
        adapter.d(list)
        // Each appended page resets the footer to the non-forced no-more state; the next load
        // request shows loading again.
        setLoadingNoMore(false)
    }

    /**
     * Only the first item with a matching id is updated and redrawn; an unknown id changes
     * nothing.
     */
    fun updateItemProgress(id: String, progress: Int) {
        val size = adapter.n().size
        for(i in 0 until  size) {
            val paintItem = adapter.n()[i]
            if(paintItem.paintBean.id == id) {
                paintItem.quality = progress
                adapter.notifyItemChanged(i)
                break
            }
        }
    }

    fun showLoadingMore() {
        pagingHelper.e(l1.a_2.b_2)
    }

    /**
     * A full first page leaves the footer state as it was, so scrolling can still request more.
     */
    fun setupLayout(list: List<PaintItem>){
        adapter.submitList(list)
        if(list.size < pageLimitNum){
            pagingHelper.e(l1.a_2.c_2)
        }
    }


    /**
     * Tracks whether its item lies fully on screen and has a loaded image, and schedules an
     * exposure event only while both hold.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            checkInScreen()
        }
        private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            CollectionItemLayoutBinding.bind(holder.itemView)
        }
        private var paintBean: PaintBean? = null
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
        }

        fun reportClick(bean: PaintBean, position: Int) {
            val id = bean.id ?: return
            GalleryEventLogger.logPicGalleryClick(
                id, null,
                bean.subs_category_name, bean.purchase_type != 0,
                3, position
            )
        }

        fun openPaint(paintItem: PaintItem, position: Int) {
            val paintBean = paintItem.paintBean ?: return
            // Finished paintings, at 100 percent or more, open with a transition; any others open
            // plainly. A missing bean or id opens nothing and logs no click.
            if (PercentStore.getPercent(paintBean.id ?: return) >= 100) {
                PageRouter.showPaintWithTransition(
                    paintBean = paintItem.paintBean,
                    entryType = 3,
                    entryPosition = position
                )
            } else {
                PageRouter.showPaint(
                    paintBean = paintItem.paintBean,
                    entryType = 3,
                    entryPosition = position
                )
            }
            reportClick(paintBean, position)
        }

        fun reportExposure() {
            val paintBean = paintBean ?: return
            val id = paintBean.id ?: return
            // Leaving the screen cancels an exposure still pending for this id.
            if (!inScreen) {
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
            // Items not yet laid out have no height and would look fully on screen.
            if (itemView.height == 0) return
            val loc = intArrayOf(0, 0)
            itemView.getLocationInWindow(loc)
            // The item is in screen only when it lies fully within the screen height
            val nowInScreen = loc[1] > 0 && (loc[1] + itemView.height) <= DensityUtils.getScreenHeight()
            // Events fire only on a change of state, not on every layout pass.
            if (inScreen == nowInScreen) return
            inScreen = nowInScreen
            reportExposure()
        }

        fun bind(itemInfo: PaintItem, position: Int) {
            // Recycled holders must drop the state of their previous item before the new image
            // loads.
            imageLoaded = false
            paintBean = itemInfo.paintBean
            this.position = position
            // The listener is removed before being added again at the end, so a rebound holder
            // keeps one listener.
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            val url = itemInfo.filePath
            val priority =
                if (NetworkUtils.isNetworkUrl(url)) n0.j_2.e else n0.j_2.b
            ImageLoaderProvider.with(binding.image)
                ?.load(url)
                ?.g(priority)
                ?.d0(f1.b_2("", itemInfo.fileTime, 0))
                ?.j(R.drawable.image_load_fail)
                ?.W(R.drawable.image_loading)
                ?.F0()
                ?.C0(w0.j_2.j())
                ?.l0(object : c1.e<Drawable> {
                    override fun a(q: n0.q_2?, o1: Any?, h: d1.h_2<Drawable>?, z: Boolean): Boolean {
                        // Returning true marks the failure as handled by this callback.
                        imageLoaded = false
                        return true
                    }

                    override fun b(o1: Drawable?, o2: Any?, h: d1.h_2<Drawable>?, a: l0.a_2?, z: Boolean): Boolean {
                        // Returning true means the drawable is set here, so exposure is reported
                        // at the moment the image appears.
                        imageLoaded = true
                        binding.image.setImageDrawable(o1)
                        reportExposure()
                        return true
                    }
                })
                ?.into(binding.image)

             binding.rightBottom.apply {
                 // A progress of zero or less hides the badge.
                 if(itemInfo.quality>0) {
                     show()
                     text = "${itemInfo.quality}%"
                 }
                 else{
                     hide()
                 }
             }

            binding.root.setOnClickListener {
                openPaint(itemInfo, position)
            }
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }


    inner class ItemAdapter : i1.f_2<PaintItem, ItemHolder>(emptyList()) {

        override fun q(holder: ItemHolder, position: Int, item: PaintItem?) {
            item ?: return
            holder.bind(item, position)
        }

        override fun s(context: Context, parent: ViewGroup, position: Int): ItemHolder {
            return ItemHolder(inflater.inflate(R.layout.collection_item_layout, parent, false))
        }
    }
}
