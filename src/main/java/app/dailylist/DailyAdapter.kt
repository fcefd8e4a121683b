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
import app.time.DateHelper
import app.ui.BindingLazy
import app.ui.gone
import app.ui.roundCorner
import app.ui.show
import util.DensityUtils
import util.ResourceUtils
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.databinding.DailyMonthLayoutBinding
import com.alsalix.joypainting.databinding.PaintItemLayoutBinding

class DailyAdapter : i1.a_2<PaintCalendarItem>(emptyList()) {
    private var clickListener: ((PaintCalendarItem, Int) -> Unit)? = null

    init {
        // View type 2 is the month header row, view type 3 a paint item.
        B(2, DailyMonthViewBinder())
            .B(3, PaintItemViewBinder())
            .D { position, list -> getViewType(position, list) }
    }

    fun setOnItemClickListener(listener: ((PaintCalendarItem, Int) -> Unit)?) {
        clickListener = listener
    }

    /**
     * Positions past the end of the list fall back to the paint item type.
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
        var paint: PaintBean? = null

        var imageLoaded = false
        var onScreen = false
        var itemIndex: Int = 0

        fun checkOnScreen() {
            // A row not yet measured would pass the bounds test with zero height, so it is skipped
            // until a later layout pass.
            if (itemView.height == 0) {
                return
            }
            val loc = IntArray(2)
            itemView.getLocationInWindow(loc)
            // Counts as on screen only when the whole row lies inside the screen height and its
            // top is below the window's top edge, so a partly visible row stays off screen.
            val onScreen = loc[1] > 0 && loc[1] + itemView.height <= DensityUtils.screenHeight()
            // Reports only on a change of state, so repeated layout passes while the row stays put
            // do not reschedule the same event.
            if (this.onScreen != onScreen) {
                this.onScreen = onScreen
                reportExposure()
            }
        }
        init {
            with(binding) {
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

        /**
         * A click event is scheduled only when the row is both fully on screen and its image has
         * loaded; leaving the screen cancels the pending event for this paint id.
         */
        fun reportExposure() {
            val validPaint = paint
            // Rows without a paint or a paint id report nothing.
            val pid = validPaint?.id ?: return
            if (!onScreen) {
                GalleryEventLogger.cancelPendingClick(pid)
                return
            }
            if (!imageLoaded) {
                return
            }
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

        fun bind(dailyInfo: PaintCalendarItem, pos: Int) {
            // Reset before the new image request so a loaded flag from the previous item cannot
            // trigger a report for this one.
            imageLoaded = false
            itemIndex = pos
            paint = dailyInfo.paint
            val bind = binding
            // Holders are recycled, so the listener from an earlier bind is removed before being
            // added again at the end; otherwise one holder would collect duplicate listeners.
            bind.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            bind.leftBottom.setOnClickListener {
                clickListener?.invoke(dailyInfo, pos)
            }
            val thumb = dailyInfo.thumbnail
            // Remote thumbnails and local ones get different cache strategies.
            val cacheStrategy = if (NetworkUtils.isNetworkUrl(thumb)) {
                n0.j_2.e
            } else {
                n0.j_2.b
            }
            ImageLoaderProvider.with(bind.thumbView)
                ?.B(thumb)
                ?.g(cacheStrategy)
                ?.d0(f1.b_2("", dailyInfo.updateTime, 0))
                ?.j(R.drawable.image_load_fail)
                ?.W(R.drawable.image_loading)
                ?.F0()
                ?.C0(w0.j_2.j())
                ?.l0(
                    object : c1.e<Drawable> {
                        override fun a(
                            e: n0.q_2?,
                            model: Any?,
                            target: d1.h_2<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            imageLoaded = false
                            // Returning true marks the failure as handled by this listener.
                            return true
                        }

                        override fun b(
                            resource: Drawable?,
                            model: Any?,
                            target: d1.h_2<Drawable>?,
                            dataSource: l0.a_2?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The drawable is set here by hand because returning true means the
                            // target does not set it.
                            imageLoaded = true
                            bind.thumbView.setImageDrawable(resource)
                            reportExposure()
                            return true
                        }
                    }
                )
                ?.w0(bind.thumbView)
            bind.rightTop.text = dailyInfo.day.toString()
            if (dailyInfo.progress > 0) {
                bind.rightBottom.show()
                // For example, progress 42 shows "42%"; zero or below hides the label.
                bind.rightBottom.text = dailyInfo.progress.toString() + "%"
            } else {
                bind.rightBottom.gone()
            }

            bind.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
        private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
            ViewTreeObserver.OnGlobalLayoutListener {
                checkOnScreen()
            }
    }

    inner class DailyMonthHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding by BindingLazy { holder: RecyclerView.ViewHolder ->
            DailyMonthLayoutBinding.bind(holder.itemView)
        }

        fun bind(dailyInfo: PaintCalendarItem) {
            binding.apply {
                monthView.text = PaintLogger.formatMonth(dailyInfo.monthInfo.month, false)
                // The year is shown only for months outside the current year.
                if (dailyInfo.year != DateHelper.today().year) {
                    yearView.text = dailyInfo.year.toString()
                    yearView.show()
                } else {
                    yearView.gone()
                }
            }
        }
    }
    private inner class PaintItemViewBinder : i1.a_2.b_2<PaintCalendarItem, PaintItemHolder> {
        override fun g(holder: PaintItemHolder, position: Int, item: PaintCalendarItem?) {
            if (item != null) {
                holder.bind(item, position)
            }
        }

        override fun c(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): PaintItemHolder {
            return PaintItemHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.paint_item_layout,
                    parent,
                    false
                )
            )
        }
    }

    private inner class DailyMonthViewBinder : i1.a_2.b_2<PaintCalendarItem, DailyMonthHolder> {
        /**
         * Accepts every view type.
         */
        override fun f(viewType: Int): Boolean = true

        override fun g(holder: DailyMonthHolder, position: Int, item: PaintCalendarItem?) {
            if (item != null) {
                holder.bind(item)
            }
        }

        override fun c(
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
