/*
 * Shows a paged grid of paint thumbnails, logs per-category statistics and schedules gallery click
 * events for visible items. The caller fills the grid with setupLayout, adds pages with
 * appendPaints, and reports failures with reportLoadError. The trailing callbacks set the state to
 * Loading and then call loadMoreListener. Each PaintViewHolder binds one item and loads its
 * thumbnail with Glide. On each global layout it checks whether the item lies wholly inside the
 * screen, and refreshFlags then schedules or cancels the click event for that paint. categoryName
 * is shared by the scroll listener and every holder.
 */
package com.alsalix.joypainting.library.widget

import app.analytics3.GalleryEventLogger
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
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
import app.binding.ThumbItemBinding as PaintItemLayoutBinding
import decoration.GridSpaceDecoration
import app.ui.addGlobalLayoutListenerWhileAttached
import app.ui.loadmore.PagingConfig
import app.net.NetworkUtils
import app.paint3.PaintItem
import app.paintlist.StatisticsTracker
import app.ui.LazyViewBindingProperty
import app.ui.getColor2
import app.ui.getDimensionPixelSize2
import app.ui.getInteger2
import app.ui.getString2
import app.ui.hide
import app.ui.setRoundOutline
import app.ui.setVisible
import app.ui.show
import util.DensityUtils

class LibraryPaintRecyclerView : RecyclerView {

    private val paintAdapter = PaintAdapter()

    private val inflater = LayoutInflater.from(context)

    /**
     * Called with the bound item and its bind-time position when the item's mask view is tapped.
     */
    private var itemClickListener: ((PaintItem, Int) -> Unit)? = null

    /**
     * Called only after the trailing state has already been set to Loading.
     */
    private var loadMoreListener: (() -> Unit)? = null

    /**
     * 类别名称
     */
    private var categoryName: String? = null

    /**
     * 请求条数
     */
    private var pageLimit = 40

    /**
     * Wraps paintAdapter with a trailing load-state footer. It is assigned once, in the
     * constructor.
     */
    private val loader: QuickAdapterHelper

    @JvmOverloads
    constructor(context: Context, attrSet: AttributeSet? = null, defType: Int = 0)
            : super(context, attrSet, defType) {
        // One span count drives both the spacing decoration and the grid manager, so the margins
        // line up with the columns.
        val spanCount = getInteger2(R.integer.library_page_span_count)
        // 设置间距
        addItemDecoration(
            GridSpaceDecoration(spanCount).apply {
                setVerticalMargin(21)
                setHorizontalMargin(this@LibraryPaintRecyclerView.getDimensionPixelSize2(R.dimen.library_margin_horizontal))
            })

        // 网格布局
        layoutManager = QuickGridLayoutManager(context, spanCount)
            .apply {
                orientation = RecyclerView.VERTICAL
            }

        // add load more
        val loadMore = PagingConfig()
        loadMore.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
            // Loading is always allowed, so the paging callbacks are never blocked from here.
            override fun isAllowLoading() = true

            override fun onFailRetry() {
                // Both callbacks first switch the footer to Loading, then notify the listener.
                callLoadMore()
                loadMoreListener?.invoke()
            }

            override fun onLoad() {
                callLoadMore()
                loadMoreListener?.invoke()
            }
        })
        loadMore.isAutoLoadMore = true

        loader = QuickAdapterHelper.Builder(paintAdapter)
            .setTrailingLoadStateAdapter(loadMore)
            .build()
        // The loader's adapter is attached, not paintAdapter itself, so paintAdapter's data
        // is shown through it.
        super.setAdapter(loader.adapter)
        // Starts as None, so no footer shows until setupLayout sets NotLoading(false).
        loader.trailingLoadState = LoadState.None

        // 数据统计
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 0：停止滚动；
                // 1：手指拖动滚动；
                // 2：惯性滚动
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    // Any non-idle state, whether dragging or settling, marks the category. This
                    // can happen many times per scroll.
                    StatisticsTracker.markCategoryLoaded(categoryName)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
    }

    private fun callLoadMore() {
        // Loading more only means switching the footer to Loading; the data itself comes through
        // appendPaints.
        retryLoad()
    }

    private fun setLoadingNoMore(noMore: Boolean) {
        // true tells the footer there is no more data; false keeps paging open.
        loader.trailingLoadState = LoadState.NotLoading(noMore)
    }

    /**
     * 追加更多的Item
     */
    fun appendPaints(list: List<PaintItem>) {
        paintAdapter.addAll(list)
        // A short page ends paging. With pageLimit 40, a page of 25 or an empty page gives
        // NotLoading(true). A full page of 40 gives NotLoading(false), so one more load may still
        // be requested.
        setLoadingNoMore(list.size < pageLimit)
    }

    /**
     * 更新Item的完成度
     */
    fun updatePaintProgress(id: String, quality: Int) {
        // 寻找指定的item并更新
        val count = paintAdapter.items.size
        for (i in 0 until count) {
            // Linear scan; the cast expects every item to be a PaintItem. Only the first item with
            // a matching id is changed, and an unknown id changes nothing.
            val item = paintAdapter.items[i] as PaintItem
            if (item.paintBean.id == id) {
                item.quality = quality
                paintAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * 加载错误
     */
    fun reportLoadError() {
        // A plain Exception is enough to put the footer in its error state, from which onFailRetry
        // can run.
        loader.trailingLoadState = LoadState.Error(Exception())
    }

    fun retryLoad() {
        loader.trailingLoadState = LoadState.Loading
    }

    /**
     * 设置类别名称
     */
    fun setCategoryName(categoryName: String?) {
        this.categoryName = categoryName
        // beginCategory runs on every call, even when the name is the same as before.
        StatisticsTracker.beginCategory(categoryName)
    }

    fun setItemClickListener(listener: ((PaintItem, Int) -> Unit)?) {
        this.itemClickListener = listener
    }

    fun setLoadMoreListener(listener: (() -> Unit)?) {
        this.loadMoreListener = listener
    }

    fun setPageLimitNum(pageLimit: Int) {
        // Applies only to later appendPaints checks, not to items already shown.
        this.pageLimit = pageLimit
    }

    /**
     * 设置图画的列表
     */
    fun setupLayout(list: List<PaintItem>) {
        // Replaces all items and reopens paging, whatever the earlier no-more state was.
        paintAdapter.submitList(list)
        setLoadingNoMore(false)
    }

    inner class PaintAdapter : BaseQuickAdapter<PaintItem, PaintViewHolder>(emptyList()) {

        override fun onBindViewHolder(holder: PaintViewHolder, position: Int, item: PaintItem?) {
            if (item != null) {
                // A null item leaves the holder showing its previous content.
                holder.bind(item, position)
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): PaintViewHolder {
            // Inflated against the parent for layout params but not attached; RecyclerView
            // attaches it itself.
            val itemView = inflater.inflate(R.layout.paint_item_layout, parent, false)
            return PaintViewHolder(itemView)
        }
    }

    inner class PaintViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The binding is created from itemView on first access, which the init block below
         * triggers.
         */
        private val binding: PaintItemLayoutBinding by LazyViewBindingProperty({ holder: RecyclerView.ViewHolder ->
            PaintItemLayoutBinding.bind(holder.itemView)
        })

        /**
         * 显示在屏幕上
         */
        var isOnScreen = false

        /**
         * 缩略图已加载
         */
        var isLoaded = false

        /**
         * 图的基本信息
         */
        private var paintBean: PaintBean? = null

        /**
         * 在列表中的位置
         */
        private var position = 0

        init {
            binding.root.setRoundOutline(getDimensionPixelSize2(R.dimen.paint_item_round_radius))
            binding.thumbView.setRoundOutline(getDimensionPixelSize2(R.dimen.paint_item_thumb_round_radius))
        }

        /**
         * Declared before the second init block on purpose. Kotlin runs initializers in source
         * order, so the listener must already exist when it is registered.
         */
        private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { checkOnScreen() }

        init {
            // Registers the layout listener through the attach-aware helper as soon as the holder
            // is built.
            itemView.addGlobalLayoutListenerWhileAttached(layoutListener)
        }

        /**
         * 检查item是否显示在屏幕上
         */
        private fun checkOnScreen() {
            // An unmeasured view has height 0; it is skipped and keeps its previous flag.
            if (itemView.height == 0) return
            val locations = IntArray(2)
            itemView.getLocationInWindow(locations)
            // 判断是否显示在屏幕上
            val onScreen = locations[1] > 0
                    && locations[1] + itemView.height <= DensityUtils.getScreenHeight()
            // Being on screen needs a top below y=0 and a bottom within the screen height. For
            // example, with a screen height of 2000, top 1800 and height 300 give 2100, so the
            // item is not on screen. Only a change of state calls refreshFlags.
            if (isOnScreen != onScreen) {
                isOnScreen = onScreen
                refreshFlags()
            }
        }

        private fun onItemClick(paintInfo: PaintItem, position: Int, v: View) {
            itemClickListener?.invoke(paintInfo, position)
        }

        fun refreshFlags() {
            // 检查item是否显示在屏幕上以及缩略图是否已加载
            val id = paintBean?.id ?: return
            // Leaving the screen cancels the pending click for this id. Being on screen schedules
            // one only after the thumbnail has loaded.
            if (!isOnScreen) {
                // 图片显示区域没有显示在屏幕上,取消发送
                GalleryEventLogger.cancelPendingClick(id)
            } else {
                // If the image is not ready yet, onDrawableReady calls refreshFlags again later.
                if (!isLoaded) return

                // Any nonzero purchase_type counts as locked; aim is always sent as 0.
                val locked = paintBean!!.purchase_type != 0
                val aim = 0
                GalleryEventLogger.scheduleGalleryClick(
                    id, categoryName,
                    paintBean!!.subs_category_name, locked, aim, position
                )
            }
        }

        fun bind(paintInfo: PaintItem, position: Int) {
            // The position is captured at bind time and not updated if the item later moves.
            this.position = position
            this.paintBean = paintInfo.paintBean
            // Reset because holders are reused; only this bind's image load may set it again.
            this.isLoaded = false

            val binding = binding
            // Removed here and added back at the end of bind, so this path holds only one
            // registration.
            binding.root.viewTreeObserver
                .removeOnGlobalLayoutListener(layoutListener)

            binding.maskView.setOnClickListener { v ->
                this@PaintViewHolder.onItemClick(paintInfo, position, v)
            }

            // trackItem runs before the load starts; both the failure and success callbacks call
            // removeItem for the same id.
            StatisticsTracker.trackItem(categoryName, paintBean?.id)
            // 加载图像
            val path = paintInfo.filePath
            // Network URLs get HIGH priority and local paths get NORMAL.
            val priority = if (NetworkUtils.isNetworkUrl(path)) Priority.HIGH
            else Priority.NORMAL

            // The signature is keyed by fileTime, so a changed fileTime gives a new Glide cache
            // key and forces a reload.
            Glide.with(binding.thumbView).load(path)
                .priority(priority)
                .signature(MediaStoreSignature("", paintInfo.fileTime, 0))
                .error(R.drawable.image_load_fail)
                .placeholder(R.drawable.image_loading)
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        // 图片加载失败
                        isLoaded = false
                        StatisticsTracker.removeItem(categoryName, paintBean?.id)
                        // Returning false lets Glide show the error drawable.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        return onDrawableReady(resource, model, target, dataSource, isFirstResource)
                    }

                    fun onDrawableReady(drawable: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        isLoaded = true
                        StatisticsTracker.removeItem(categoryName, paintBean?.id)
                        binding.thumbView.setImageDrawable(drawable)
                        refreshFlags()
                        // Returning true stops Glide from setting the resource itself, so the
                        // drawable is set by hand above.
                        return true
                    }
                }).into(binding.thumbView)

            // 先隐藏所有角标
            binding.leftTop.hide()
            // All four corner badges are hidden first, because a reused holder may still show the
            // last item's badges.
            binding.leftBottom.hide()
            binding.rightTop.hide()
            binding.rightBottom.hide()
            // Only a positive quality shows progress; for example, 35 shows "35%".
            if (paintInfo.quality > 0) {
                // 显示完成进度
                binding.rightBottom.show()
                binding.rightBottom.text = "${paintInfo.quality}%"
            }
            // 显示标签
            when (paintInfo.paintBean.superscript) {
                // 新图
                0 -> {
                    // Codes 0 and 5 use the top-right badge with their own colours, codes 1 to 3
                    // use the bottom-left badge, and any other code leaves both hidden.
                    binding.rightTop.show()
                    binding.rightTop.text = getString2(R.string.flag_new)
                    binding.rightTop.setRoundColor(getColor2(R.color.flag_new))
                }
                // 特别
                1 -> {
                    binding.leftBottom.show()
                    binding.leftBottom.text = getString2(R.string.flag_special)
                }
                // 动画
                2,
                3 -> {
                    binding.leftBottom.show()
                    binding.leftBottom.text = getString2(R.string.flag_anim)
                }
                // 热门
                5 -> {
                    binding.rightTop.show()
                    binding.rightTop.text = getString2(R.string.flag_hot)
                    binding.rightTop.setRoundColor(getColor2(R.color.flag_hot))
                }
            }

            // 是否显示锁
            binding.lockView.setVisible(paintInfo.isPaid)

            // Re-added last, so the next layout pass checks visibility against the newly bound
            // item.
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }
}
