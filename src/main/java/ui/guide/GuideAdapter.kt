package ui.guide

import adapter.BaseBindingAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GuideItemLayoutBinding
import app.ui.LazyViewBindingProperty
import com.bribevel.joypaintingcolorbynumbers.R

internal class GuideAdapter(list: List<Boolean>) :  BaseBindingAdapter<Boolean>(list)
{

    private var onSelectionChanged: ((Int) -> Unit)? = null

    private var onAllSelected: (() -> Unit)? = null

    fun setOnSelectionChanged(onSelectionChanged: ((Int) -> Unit)?) {
        this.onSelectionChanged = onSelectionChanged
    }

    fun setOnAllSelected(onAllSelected: (() -> Unit)?) {
        this.onAllSelected = onAllSelected
    }

    // Stars up to the clicked one become selected, the rest unselected;
    // clicking the last star selects all of them.
    private fun handleStarClick(baseBindingAdapter: BaseBindingAdapter<*>, view: View, position: Int) {
        // Always builds a new list for submitList instead of changing currentList in place.
        val list = ArrayList<Boolean>()
        // Clicking the last star fills every star and fires only onAllSelected, never
        // onSelectionChanged.
        if (position == currentList.size - 1) {
            for (ignored in currentList) {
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

            // rePosition is the number of selected stars. For example, clicking position 2 of 5
            // gives [T,T,T,F,F] and reports 3.
            val rePosition = position + 1
            for (i in rePosition until currentList.size) {
                list.add(false)
            }

            submitList(list)

            if (onSelectionChanged != null) {
                onSelectionChanged!!.invoke(rePosition)
            }
        }
    }


    init {
        // Every item click goes through handleStarClick. The adapter and view arguments are passed
        // along unchanged.
        setOnItemClickListener { adapter: BaseBindingAdapter<*>, view: View, position: Int ->
            this.handleStarClick(adapter, view, position)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): GuideViewHolder {
        return GuideViewHolder(
            LayoutInflater.from(context).inflate(R.layout.guide_item_layout, null)
        )
    }

    override fun convertStar(holder: GuideViewHolder, position: Int, item: Boolean?) {
        // The star image follows currentList at this position, so it matches the last list
        // submitted.
        holder.itemBinding.imageView.setImageResource(if (currentList[position]) R.drawable.guide_star else R.drawable.guide_unstar)
    }

    inner class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is created from itemView the first time it is used and then reused.
         */
        val itemBinding: GuideItemLayoutBinding by LazyViewBindingProperty(
            { holder: RecyclerView.ViewHolder -> GuideItemLayoutBinding.bind(holder.itemView) }
        )
    }

}
