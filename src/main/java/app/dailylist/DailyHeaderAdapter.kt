/*
 * Provides the single full-span header at the top of the daily list, showing a date view and a
 * gift view for one item. Its view type is always 1, which DailyItemDecoration uses to recognise
 * the header and read its item. Taps on either the gift view or the date view are forwarded to the
 * listener set through setOnHeaderClickListener.
 */
package app.dailylist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paint2.PaintCalendarItem
import app.ui.LazyViewBindingProperty as BindingLazy
import com.bribevel.joypaintingcolorbynumbers.R
import app.binding.DateGiftLayoutBinding as DailyTopLayoutBinding
import com.chad.library.adapter.base.BaseSingleItemAdapter
import com.chad.library.adapter.base.fullspan.FullSpanAdapterType

class DailyHeaderAdapter : BaseSingleItemAdapter<Any, DailyHeaderAdapter.DailyHeaderHolder>(), FullSpanAdapterType {
    /**
     * Null means header taps do nothing; the click lambdas read it at tap time, so a listener set
     * after binding still takes effect.
     */
    private var onHeaderClick: ((PaintCalendarItem) -> Unit)? = null
    inner class DailyHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding by BindingLazy { holder: RecyclerView.ViewHolder ->
            DailyTopLayoutBinding.bind(holder.itemView)
        }
    }

    /**
     * The date view refreshes on every bind; the gift and both click handlers are set only when
     * the data is a PaintCalendarItem, so other data leaves them as they were.
     */
    override fun onBindViewHolder(holder: DailyHeaderHolder, data: Any?) {
        with(holder.binding) {
            dateLayout.updateDate()
            when (data) {
                is PaintCalendarItem -> {
                    giftLayout.loadGift(data)
                    giftLayout.setOpenOnClickListener {
                        onHeaderClick?.invoke(data)
                    }
                    dateLayout.setOpenOnClickListener {
                        onHeaderClick?.invoke(data)
                    }
                }
            }
        }
    }
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): DailyHeaderHolder {
        return DailyHeaderHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.daily_top_layout, parent, false)
        )
    }

    fun setOnHeaderClickListener(listener: ((PaintCalendarItem) -> Unit)?) {
        onHeaderClick = listener
    }

    /**
     * A constant type lets the decoration tell this header (1) apart from month header rows (2)
     * and paint cells (3).
     */
    override fun getItemViewType(position: Int, list: List<Any?>): Int = 1
}
