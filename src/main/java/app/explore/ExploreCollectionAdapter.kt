/*
 * Binds each PaintItem of the strip to explore_collection_item_layout: Glide loads its filePath
 * with loading and failure placeholders, and a corner badge shows its progress.
 */
package app.explore

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RightBottomBinding
import app.paint3.PaintItem
import app.ui.setVisible
import com.bribevel.joypaintingcolorbynumbers.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The pictures of one collection row on the explore page, in a horizontal strip.
 */
class ExploreCollectionAdapter : BaseQuickAdapter<PaintItem, ExploreCollectionAdapter.PaintHolder>() {

    class PaintHolder(val binding: RightBottomBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): PaintHolder =
        PaintHolder(RightBottomBinding.bind(LayoutInflater.from(context).inflate(R.layout.explore_collection_item_layout, parent, false)))

    /**
     * BaseQuickAdapter passes the item as nullable; for a null item the holder keeps whatever it
     * last showed.
     */
    override fun onBindViewHolder(holder: PaintHolder, position: Int, item: PaintItem?) {
        item ?: return
        Glide.with(holder.binding.image).load(item.filePath)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_load_fail)
            .into(holder.binding.image)
        /**
         * The badge shows only for a started but unfinished picture: quality 50 shows "50%", while
         * 0 or 100 hide it. The text is still set in those cases.
         */
        holder.binding.rightBottom.setVisible(item.quality in 1..99)
        holder.binding.rightBottom.text = "${item.quality}%"
    }
}
