/*
 * Shows FeedItem entries as toggleable rows, each with a title and a checked or unchecked icon. A
 * click flips the row's isChecked flag, rebinds that row, and then calls the listener set through
 * setOnSelectionChanged. Because of that order, the listener already sees the updated flag. Each
 * view holder binds its row layout lazily through a delegate.
 */
package app.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.LazyViewBindingProperty
import com.bribevel.joypaintingcolorbynumbers.R
import com.chad.library.adapter.base.BaseQuickAdapter
import app.binding.TitleBinding as FeedbackItemLayoutBinding
import feedbackdata.FeedItem

class FeedAdapter(list: List<FeedItem>) : BaseQuickAdapter<FeedItem, FeedAdapter.FeedbackViewHolder>(list) {

    private var onSelectionChanged: (() -> Unit)? = null

    fun setOnSelectionChanged(onSelectionChanged: (() -> Unit)?) {
        this.onSelectionChanged = onSelectionChanged
    }

    /**
     * Registered once, at construction. The selection listener is read at click time, so it may be
     * set or replaced later.
     */
    init{
        setOnItemClickListener { _, _, position ->
            items[position].isChecked = !items[position].isChecked
            notifyItemChanged(position)
            onSelectionChanged?.invoke()
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.feedback_item_layout, parent, false)
        return FeedbackViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int, item: FeedItem?) {
        val binding = holder.itemBinding
        binding.title.text = item?.title
        // The icon comes from items[position] and goes in the start slot. The zeros leave the top,
        // end and bottom slots without a drawable.
        binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (items[position].isChecked) R.drawable.feedback_checked else R.drawable.feedback_unchecked,
            0,0,0)
    }

    inner class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val itemBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            FeedbackItemLayoutBinding.bind(holder.itemView)
        }

    }
}
