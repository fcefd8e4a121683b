/*
 * Shows the player's saved works in a RecyclerView. ListAdapter diffs each submitted list through
 * WorksDiff. Each holder inflates paint_item_layout and rounds its root and thumbnail corners
 * once, when it is created. Binding loads the thumbnail through ImageLoaderProvider and sets a
 * click handler. Taps go to the one listener stored by setOnItemClickListener, and the item is
 * looked up at the moment of the tap.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ThumbItemBinding
import app.image.ImageLoaderProvider
import app.ui.setRoundOutline
import com.bribevel.joypaintingcolorbynumbers.R
import com.bumptech.glide.signature.ObjectKey
import com.alsalix.joypainting.model.db.MyWorks

/**
 * The grid of saved works: each cell shows the work's thumbnail (the coloured one once finished).
 * The thumbnail's file time is the cache key, so a repainted work shows its new picture.
 */
class MyWorksAdapter : ListAdapter<MyWorks, MyWorksAdapter.WorksHolder>(WorksDiff) {

    /**
     * Only one listener is kept, so a later call replaces the earlier one; while it is null, taps
     * do nothing.
     */
    private var itemClickListener: ((View, MyWorks, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, MyWorks, Int) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorksHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.paint_item_layout, parent, false)
        val binding = ThumbItemBinding.bind(view)
        return WorksHolder(binding)
    }

    override fun onBindViewHolder(holder: WorksHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so the click handler can reach the adapter's itemClickListener and getItem.
     */
    inner class WorksHolder(private val binding: ThumbItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            val res = binding.root.resources
            binding.root.setRoundOutline(res.getDimensionPixelSize(R.dimen.paint_item_round_radius))
            binding.thumbView.setRoundOutline(res.getDimensionPixelSize(R.dimen.paint_item_thumb_round_radius))
        }

        fun bind(works: MyWorks) {
            binding.root.setOnClickListener { view ->
                val position = bindingAdapterPosition
                // The position is read on each tap rather than captured at bind, so after list
                // changes the tap reports the row's current item; NO_POSITION drops the tap.
                if (position != RecyclerView.NO_POSITION) itemClickListener?.invoke(view, getItem(position), position)
            }
            // When ImageLoaderProvider returns null, the safe calls skip the whole load and the
            // view keeps its old image.
            ImageLoaderProvider.with(binding.thumbView)
                ?.load(works.getThumbUrl())
                ?.signature(ObjectKey(works.getThumbModifyTime()))
                ?.into(binding.thumbView)
        }
    }

    private object WorksDiff : DiffUtil.ItemCallback<MyWorks>() {
        /**
         * Rows match by id first; a matched row is rebound only when MyWorks.equals reports a
         * difference.
         */
        override fun areItemsTheSame(oldItem: MyWorks, newItem: MyWorks) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MyWorks, newItem: MyWorks) = oldItem == newItem
    }
}
