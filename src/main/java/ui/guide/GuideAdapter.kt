/*
 * Shows a row of star images, one per Boolean item, where true draws a selected star. A click on
 * the star at position p submits a new list with positions 0..p true and the rest false, then
 * reports p + 1, the number of selected stars. A click on the last star instead selects every star
 * and calls the all-selected callback. Both callbacks are optional and are set through their
 * setters.
 */
package ui.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleImageBinding as GuideItemLayoutBinding
import app.ui.LazyViewBindingProperty
import com.bribevel.joypaintingcolorbynumbers.R
import com.chad.library.adapter.base.BaseQuickAdapter

internal class GuideAdapter(list: List<Boolean>) :  BaseQuickAdapter<Boolean, GuideAdapter.GuideViewHolder>(list)
{

    /**
     * Receives the count of selected stars after a click on any star except the last.
     */
    private var onSelectionChanged: ((Int) -> Unit)? = null

    /**
     * Called only when the last star is clicked, instead of onSelectionChanged.
     */
    private var onAllSelected: (() -> Unit)? = null

    fun setOnSelectionChanged(onSelectionChanged: ((Int) -> Unit)?) {
        this.onSelectionChanged = onSelectionChanged
    }

    fun setOnAllSelected(onAllSelected: (() -> Unit)?) {
        this.onAllSelected = onAllSelected
    }

    // Stars up to the clicked one become selected, the rest unselected;
    // clicking the last star selects all of them.
    private fun handleStarClick(baseBindingAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Always builds a new list for submitList instead of changing items in place.
        val list = ArrayList<Boolean>()
        // With 5 items, a click at 4 gives [T,T,T,T,T] and calls onAllSelected, while a click at 2
        // gives [T,T,T,F,F] and reports 3.
        if (position == items.size - 1) {
            for (ignored in items) {
                list.add(true)
            }
            submitList(list)
            if (onAllSelected != null) {
                onAllSelected!!.invoke()
            }
        } else {
            for (i in 0..position) {
                list.add(true)
            }

            val rePosition = position + 1
            for (i in rePosition until items.size) {
                list.add(false)
            }

            submitList(list)

            if (onSelectionChanged != null) {
                onSelectionChanged!!.invoke(rePosition)
            }
        }
    }


    init {
        // Registered at construction, so clicks are handled as soon as the adapter is attached.
        setOnItemClickListener { adapter: BaseQuickAdapter<Boolean, *>, view: View, position: Int ->
            this.handleStarClick(adapter, view, position)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): GuideViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return GuideViewHolder(
            LayoutInflater.from(context).inflate(R.layout.guide_item_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: GuideViewHolder, position: Int, item: Boolean?) {
        // The star image follows items at this position, so it matches the last list
        // submitted.
        holder.itemBinding.imageView.setImageResource(if (items[position]) R.drawable.guide_star else R.drawable.guide_unstar)
    }

    inner class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is created from itemView on first access and reused after that.
         */
        val itemBinding: GuideItemLayoutBinding by LazyViewBindingProperty(
            { holder: RecyclerView.ViewHolder -> GuideItemLayoutBinding.bind(holder.itemView) }
        )
    }

}
