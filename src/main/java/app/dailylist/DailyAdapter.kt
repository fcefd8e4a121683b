/*
 * Shows a daily calendar in a multi-type RecyclerView list, where each PaintCalendarItem becomes
 * either a month header row or a paint thumbnail cell. getViewType picks the type for each
 * position, and the two binder classes inflate and bind the matching holder. A PaintItemHolder
 * loads its thumbnail through the image loader and tracks two flags, imageLoaded and onScreen. A
 * global layout listener updates onScreen and the load callbacks update imageLoaded. Whenever
 * either flag can change, reportExposure decides whether to schedule or cancel a gallery click
 * event for the bound paint, so an event is scheduled only while the cell is fully visible and its
 * image has loaded.
 */
package app.dailylist

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.GalleryEventLogger
import app.format.PaintLogger
import app.image.ImageLoaderProvider
import app.net.NetworkUtils
import app.paint2.PaintCalendarItem
import java.util.Calendar
import app.ui.addGlobalLayoutListenerWhileAttached
import app.ui.LazyViewBindingProperty as BindingLazy
import app.ui.gone
import app.ui.setRoundOutline as roundCorner
import app.ui.show
import util.DensityUtils
import util.ResourceUtils
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.beans.PaintBean
import app.binding.YearMonthBinding as DailyMonthLayoutBinding
import app.binding.ThumbItemBinding as PaintItemLayoutBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.MediaStoreSignature
import com.chad.library.adapter.base.BaseMultiItemAdapter

class DailyAdapter : BaseMultiItemAdapter<PaintCalendarItem>(emptyList()) {
    /**
     * Receives the bound item and its adapter position when a paint cell's mask view is tapped;
     * null means taps do nothing.
     */
    private var clickListener: ((PaintCalendarItem, Int) -> Unit)? = null

    init {
        // View type 2 is the month header row, view type 3 a paint item.
        addItemType(2, DailyMonthViewBinder())
            .addItemType(3, PaintItemViewBinder())
            .onItemViewType { position, list -> getViewType(position, list) }
    }

    fun setOnItemClickListener(listener: ((PaintCalendarItem, Int) -> Unit)?) {
        clickListener = listener
    }

    /**
     * Positions past the end of the list fall back to the paint cell type 3 instead of indexing
     * out of bounds; otherwise isLocked2 alone decides, so an item with it set is drawn as a month
     * header.
     */
    private fun getViewType(position: Int, list: List<PaintCalendarItem>): Int {
        val count = list.size
        if (position >= count) {
            return 3
        }
        val item = list[position]
        return if (item.isLocked2) 2 else 3
    }
    inner class PaintItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding by BindingLazy { holder: RecyclerView.ViewHolder ->
            PaintItemLayoutBinding.bind(holder.itemView)
        }
        /**
         * Paint of the current bind; reportExposure reads its id, paid flag and category, and does
         * nothing when the paint or its id is null.
         */
        var paint: PaintBean? = null

        /**
         * Set only by the thumbnail load callbacks and reset on every bind, so a recycled holder
         * does not carry over the previous image's loaded state.
         */
        var imageLoaded = false
        /**
         * Last visibility result from checkOnScreen; only a change in it triggers reportExposure.
         */
        var onScreen = false
        /**
         * Adapter position from the last bind, sent with the exposure event.
         */
        var itemIndex: Int = 0

        fun checkOnScreen() {
            // Before the first layout the height is 0 and the visibility test would mean nothing,
            // so it is skipped.
            if (itemView.height == 0) {
                return
            }
            val loc = IntArray(2)
            itemView.getLocationInWindow(loc)
            // Visible means fully inside the screen vertically: with a screen height of 2000, a
            // cell at top 1900 and height 200 ends at 2100 and counts as off screen, as does any
            // cell whose top is at or above the window's top edge.
            val onScreen = loc[1] > 0 && loc[1] + itemView.height <= DensityUtils.getScreenHeight()
            // Reporting only on a change keeps repeated layout passes from rescheduling or
            // cancelling the same event.
            if (this.onScreen != onScreen) {
                this.onScreen = onScreen
                reportExposure()
            }
        }
        init {
            with(binding) {
                // Rounds both the whole cell and the thumbnail, and squares the day badge to the
                // flag size with no padding so the day number fits.
                root.roundCorner(ResourceUtils.getDimen(R.dimen.paint_item_round_radius))
                thumbView.roundCorner(ResourceUtils.getDimen(R.dimen.paint_item_thumb_round_radius))
                rightTop.run {
                    show()
                    layoutParams?.apply {
                        width = ResourceUtils.getDimen(R.dimen.daily_flag_date_size)
                        height = width
                    }
                    setPadding(0, 0, 0, 0)
                }
            }
        }

        fun reportExposure() {
            val validPaint = paint
            val pid = validPaint?.id ?: return
            // Moving off screen cancels any pending click for this paint; on screen without a
            // loaded image it just waits, since onResourceReady calls this again once the image
            // arrives.
            if (!onScreen) {
                GalleryEventLogger.cancelPendingClick(pid)
                return
            }
            if (!imageLoaded) {
                return
            }
            // Any nonzero purchase_type counts as paid.
            val paidStatus = validPaint.purchase_type != 0
            GalleryEventLogger.scheduleGalleryClick(
                pid,
                null,
                validPaint.subs_category_name,
                paidStatus,
                1,
                itemIndex,
            )
        }

        /**
         * Resets per-bind state, wires the tap, starts the thumbnail load, fills the day and
         * progress badges and finally registers the layout listener again, so visibility is
         * checked against the new content.
         */
        fun bind(dailyInfo: PaintCalendarItem, pos: Int) {
            imageLoaded = false
            itemIndex = pos
            paint = dailyInfo.paint
            val bind = binding
            // Removing first keeps a single registration of this listener, since the add at the
            // end of bind would otherwise stack a duplicate each time the holder is rebound.
            bind.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            bind.maskView.setOnClickListener {
                clickListener?.invoke(dailyInfo, pos)
            }
            val thumb = dailyInfo.thumbnail
            // Remote thumbnails use Glide's automatic disk cache; local paths skip disk caching.
            val cacheStrategy = if (NetworkUtils.isNetworkUrl(thumb)) {
                DiskCacheStrategy.AUTOMATIC
            } else {
                DiskCacheStrategy.NONE
            }
            // Keying the signature on updateTime changes the cache key when the item is updated,
            // so a stale cached thumbnail is not reused.
            ImageLoaderProvider.with(bind.thumbView)
                ?.load(thumb)
                ?.diskCacheStrategy(cacheStrategy)
                ?.signature(MediaStoreSignature("", dailyInfo.updateTime, 0))
                ?.error(R.drawable.image_load_fail)
                ?.placeholder(R.drawable.image_loading)
                ?.centerCrop()
                ?.transition(DrawableTransitionOptions.withCrossFade())
                ?.listener(
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            imageLoaded = false
                            // Returning false lets the target show the error drawable.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning true below tells Glide the listener handled the resource,
                            // so the drawable is set on the view here, and reportExposure runs now
                            // that the loaded condition is met.
                            imageLoaded = true
                            bind.thumbView.setImageDrawable(resource)
                            reportExposure()
                            return true
                        }
                    }
                )
                ?.into(bind.thumbView)
            bind.rightTop.text = dailyInfo.day.toString()
            // A progress of 45 shows "45%"; zero or below hides the badge.
            if (dailyInfo.progress > 0) {
                bind.rightBottom.show()
                bind.rightBottom.text = dailyInfo.progress.toString() + "%"
            } else {
                bind.rightBottom.gone()
            }

            bind.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
        /**
         * Must stay above the second init block: property initializers and init blocks run in
         * source order, so the registration there sees this listener already assigned.
         */
        private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
            ViewTreeObserver.OnGlobalLayoutListener {
                checkOnScreen()
            }

        init {
            itemView.addGlobalLayoutListenerWhileAttached(layoutListener)
        }
    }

    inner class DailyMonthHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding by BindingLazy { holder: RecyclerView.ViewHolder ->
            DailyMonthLayoutBinding.bind(holder.itemView)
        }

        /**
         * The year label is shown only for items outside the current calendar year, so last year's
         * months carry their year and this year's do not.
         */
        fun bind(dailyInfo: PaintCalendarItem) {
            binding.apply {
                monthView.text = PaintLogger.formatMonth(dailyInfo.monthInfo.month, false)
                if (dailyInfo.year != Calendar.getInstance().get(Calendar.YEAR)) {
                    yearView.text = dailyInfo.year.toString()
                    yearView.show()
                } else {
                    yearView.gone()
                }
            }
        }
    }
    /**
     * Binds paint cells; a null item leaves the holder as it was last bound.
     */
    private inner class PaintItemViewBinder : BaseMultiItemAdapter.OnMultiItemAdapterListener<PaintCalendarItem, PaintItemHolder> {
        override fun onBind(holder: PaintItemHolder, position: Int, item: PaintCalendarItem?) {
            if (item != null) {
                holder.bind(item, position)
            }
        }

        override fun onCreate(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): PaintItemHolder {
            // attachToRoot is false because RecyclerView adds the item view itself.
            return PaintItemHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.paint_item_layout,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Creates and binds month header rows from daily_month_layout.
     */
    private inner class DailyMonthViewBinder : BaseMultiItemAdapter.OnMultiItemAdapterListener<PaintCalendarItem, DailyMonthHolder> {
        /**
         * The month header spans the whole row, whatever its view type.
         */
        override fun isFullSpanItem(itemType: Int): Boolean = true

        override fun onBind(holder: DailyMonthHolder, position: Int, item: PaintCalendarItem?) {
            if (item != null) {
                holder.bind(item)
            }
        }

        override fun onCreate(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): DailyMonthHolder {
            return DailyMonthHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.daily_month_layout, parent, false)
            )
        }
    }

}
