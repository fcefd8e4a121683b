/*
 * Turns each CollectionInfo into one banner page built from explore_collection_set_item_layout:
 * name and description as titles, total as the count, and a Glide-loaded cover with loading and
 * failure placeholders. Page taps go to the single listener set through setItemClickListener.
 */
package app.explore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ExploreItemBinding
import com.alsalix.joypainting.explore.model.CollectionInfo
import com.bribevel.joypaintingcolorbynumbers.R
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

/** The collections of a collection set, one banner page each: cover, name, description, count. */
class SetBannerAdapter(list: List<CollectionInfo>) :
    BannerAdapter<CollectionInfo, SetBannerAdapter.PageHolder>(list) {

    class PageHolder(val binding: ExploreItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Nullable so a caller can pass null to stop reacting to taps.
     */
    private var itemClickListener: ((CollectionInfo) -> Unit)? = null

    fun setItemClickListener(listener: ((CollectionInfo) -> Unit)?) {
        itemClickListener = listener
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(ExploreItemBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.explore_collection_set_item_layout, parent, false)))

    override fun onBindView(holder: PageHolder, data: CollectionInfo, position: Int, size: Int) {
        holder.binding.firstTitle.text = data.name
        holder.binding.secondTitle.text = data.description
        // The count is shown as plain decimal text, so a total of 12 reads "12".
        holder.binding.num.text = "${data.total}"
        Glide.with(holder.binding.image).load(data.coverPic)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_load_fail)
            .into(holder.binding.image)
        // The handler is replaced on every bind and reads itemClickListener only when tapped, so a
        // listener set after the pages were bound still gets their taps.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(data) }
    }
}
