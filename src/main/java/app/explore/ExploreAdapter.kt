/*
 * Lays out a RecyclerView list with two row kinds, where each ExploreInfo becomes either a single
 * collection card or a collection set shown in a banner. The init block registers one create/bind
 * listener per view type and a selector that picks the type from the row's data. The inner view
 * holders read the adapter's two click callbacks, so callers set them through the setters.
 * setPaintQuality updates a nested paint item in place and asks for its row to be re-bound, and
 * payload bundles can refresh a single inner cell instead.
 */
package app.explore

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppGlobals
import app.ui.LazyViewBindingProperty
import app.ui.ViewUtils
import app.net.NetworkUtils
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.beans.ExploreCollectionBean
import app.binding.ExploreSectionBinding as ExploreCollectionLayoutBinding
import app.binding.YouthBannerBinding as ExploreCollectionSetLayoutBinding
import decoration.GridSpaceDecoration
import com.alsalix.joypainting.explore.model.CollectionInfo
import com.alsalix.joypainting.explore.model.CollectionSetInfo
import com.alsalix.joypainting.explore.model.ExploreInfo
import com.chad.library.adapter.base.BaseMultiItemAdapter as BaseItemAdapter
import com.bumptech.glide.Priority as ImagePriority
import app.image.ImageLoaderProvider
import util.ResourceUtils
import util.DensityUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ExploreAdapter : BaseItemAdapter<ExploreInfo>() {


    /**
     * View type ids passed to addItemType; the selector in init returns one of these two for every
     * row.
     */
    companion object {
        const val ITEM_VIEW_TYPE_COLLECTION = 0
        const val ITEM_VIEW_TYPE_COLLECTION_SET = 1
    }

    /**
     * Held on the adapter so both inner holder classes can reach them; null means clicks do
     * nothing.
     */
    private var collectionClickListener: ((CollectionInfo) -> Unit)? = null
    private var collectionSetClickListener: ((CollectionSetInfo) -> Unit)? = null

    init {
        addItemType(ITEM_VIEW_TYPE_COLLECTION, object : BaseItemAdapter.OnMultiItemAdapterListener<ExploreInfo, CollectionViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): CollectionViewHolder {
                val view = LayoutInflater.from(context).inflate(R.layout.explore_collection_layout, parent, false)
                return CollectionViewHolder(view)
            }

            override fun onBind(holder: CollectionViewHolder, position: Int, item: ExploreInfo?) {
                item?.collectionInfo?.run {
                    holder.bind(this)
                }
            }

            // Only the first payload is used, and only when it is a Bundle; any other payload
            // leaves the holder as it was, with no full rebind.
            override fun onBind(holder: CollectionViewHolder, position: Int, item: ExploreInfo?, payloads: List<Any>) {
                item ?: return
                if (payloads.isEmpty()) {
                    onBind(holder, position, item)
                } else {
                    val bundle = payloads[0] as? Bundle
                    bundle ?: return
                    holder.refreshFromPayload(bundle)
                }
            }
        })

        addItemType(ITEM_VIEW_TYPE_COLLECTION_SET, object : BaseItemAdapter.OnMultiItemAdapterListener<ExploreInfo, CollectionSetViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): CollectionSetViewHolder {
                val view = LayoutInflater.from(context).inflate(R.layout.explore_collection_set_layout, parent, false)
                return CollectionSetViewHolder(view)
            }

            // No payload overload is given for this type, so set rows are bound only through this
            // full bind.
            override fun onBind(holder: CollectionSetViewHolder, position: Int, item: ExploreInfo?) {
                item?.collectionSetInfo?.run {
                    holder.bind(this)
                }
            }
        })

        // A row with collectionInfo becomes a card and every other row a set, so a row with
        // neither value gets the set type and its onBind then draws nothing.
        onItemViewType { position: Int, list: List<ExploreInfo> ->
            if (list[position].collectionInfo != null) ITEM_VIEW_TYPE_COLLECTION else ITEM_VIEW_TYPE_COLLECTION_SET
        }
    }

    /**
     * Both values come straight from the adapter's current items list.
     */
    val dataCount: Int
        get() = items.size

    val hasItems: Boolean
        get() = items.isNotEmpty()

    /**
     * Declared inner so that bind and click handlers can read the adapter's listener fields.
     */
    inner class CollectionSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding: ExploreCollectionSetLayoutBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            ExploreCollectionSetLayoutBinding.bind(holder.itemView)
        }

        // setCompoundDrawables draws a drawable at its own bounds, so the 10dp square must be set
        // first or the icon would not appear at the intended size.
        init {
            val dr = ResourceUtils.getDrawable(R.drawable.icon_more_grey)
            dr.setBounds(Rect(0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)))
            binding.seeAll.setCompoundDrawables(null, null, dr, null)
        }

        fun bind(collectionSetInfo: CollectionSetInfo) {
            val collectionSetBean = collectionSetInfo.exploreCollectionSetBean

            binding.title.text = collectionSetBean.name
            binding.seeAll.setOnClickListener { v -> onItemClick(collectionSetInfo, v) }
            // A null collection list skips the whole banner setup, which leaves whatever banner
            // adapter the reused view had before.
            val collectionBeanList: List<ExploreCollectionBean>? = collectionSetBean.collectionList
            collectionBeanList?.run {
                val list = mutableListOf<CollectionInfo>()
                collectionBeanList.forEach { bean -> list.add(CollectionInfo(bean)) }
                val adapter = SetBannerAdapter(list)
                // The listener is copied at bind time, so a listener set later reaches existing
                // banners only after the row is bound again.
                adapter.setItemClickListener(collectionClickListener)
                // Half of the screen width left over after taking out the set dimension, for
                // example (1080 − 600) / 2 = 240 px, passed as the first gallery-effect argument.
                val pageMargin = (DensityUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.explore_collection_set_height)) * 1f / 2
                binding.youthBanner
                        .setBannerGalleryEffect(pageMargin.toInt(), 20)
                        .addBannerLifecycleObserver(AppGlobals.getActivity())
                        .isAutoLoop(false)
                        .setAdapter(adapter)
            }
        }

        private fun onItemClick(collectionSetInfo: CollectionSetInfo, v: View?) {
            collectionSetClickListener?.invoke(collectionSetInfo)
        }
    }

    /**
     * Inner for the same reason as the set holder: its click lambdas read collectionClickListener
     * when a click happens.
     */
    inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding: ExploreCollectionLayoutBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            ExploreCollectionLayoutBinding.bind(holder.itemView)
        }

        /**
         * Rounds the card corners by 10dp and the cover image by 8dp once per holder, and sets up
         * the 8dp "see all" arrow the same way as the set holder.
         */
        init {
            ViewUtils.setRoundOutline(binding.layout, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10))
            ViewUtils.setRoundOutline(binding.topImage, ResourceUtils.getDimensionPixelSize(R.dimen.dp_8))
            val dr = ResourceUtils.getDrawable(R.drawable.icon_more_white)
            dr.setBounds(Rect(0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.dp_8), ResourceUtils.getDimensionPixelSize(R.dimen.dp_8)))
            binding.seeAll.setCompoundDrawables(null, null, dr, null)
        }

        fun bind(collectionInfo: CollectionInfo) {
            binding.run {
                val exploreCollectionBean = collectionInfo.exploreCollectionBean
                firstTitle.text = exploreCollectionBean.name
                secondTitle.text = exploreCollectionBean.description
                num.text = "${exploreCollectionBean.total}"
                layout.setBackgroundColor(Color.parseColor(exploreCollectionBean.bgColor!!))
                val thumbUrl: String? = collectionInfo.thumbUrl
                // URLs that NetworkUtils.isNetworkUrl accepts load at HIGH priority and all others
                // at LOW.
                val loadPriority = if (NetworkUtils.isNetworkUrl(thumbUrl)) ImagePriority.HIGH else ImagePriority.LOW
                // Each step of the chain is null-safe, so if the provider returns null for this
                // view no image request is made.
                ImageLoaderProvider.with(topImage)?.load(thumbUrl)
                        ?.priority(loadPriority)
                        ?.error(R.drawable.image_load_fail)
                        ?.placeholder(R.drawable.image_loading)
                        ?.centerCrop()
                        ?.transition(DrawableTransitionOptions.withCrossFade())
                        ?.into(topImage)

                recyclerView.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
                // Holders are reused, so without this check every rebind would add another spacing
                // decoration and the gaps would grow.
                if (binding.recyclerView.itemDecorationCount == 0) {
                    val spacing = ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)
                    binding.recyclerView.addItemDecoration(GridSpaceDecoration(1).apply {
                        setFlags(GridSpaceDecoration.FLAG_ROWS or GridSpaceDecoration.FLAG_LEFT)
                        setHorizontalMargin(spacing)
                        setVerticalMargin(spacing)
                    })
                }
                // A new inner adapter is made on each bind, which drops the old inner state and
                // shows paintList as it is now.
                val adapter = ExploreCollectionAdapter()
                binding.recyclerView.adapter = adapter
                adapter.submitList(collectionInfo.paintList)
                // The "see all" label and the cover image both report the same collectionInfo to
                // collectionClickListener.
                seeAll.setOnClickListener { v: View -> onItemClick(collectionInfo, v) }
                topImage.setOnClickListener { v: View -> onThumbClick(collectionInfo, v) }
            }
        }

        /**
         * Refreshes one cell of the inner list from a payload bundle, for example key_index = 2
         * with 5 inner items calls notifyItemChanged(2).
         */
        fun refreshFromPayload(bundle: Bundle) {
            try {
                val binding = binding
                // A missing key gives -1, which fails the range check below, so nothing is
                // refreshed.
                val pos = bundle.getInt("key_index", -1)
                val itemCount = binding.recyclerView.adapter?.itemCount ?: 0
                if (pos in 0 until itemCount) {
                    binding.recyclerView.adapter?.notifyItemChanged(pos)
                }
            } catch (ignored: Throwable) {
            }

        }

        private fun onItemClick(collectionInfo: CollectionInfo, view: View) {
            collectionClickListener?.invoke(collectionInfo)
        }

        private fun onThumbClick(collectionInfo: CollectionInfo, view: View) {
            collectionClickListener?.invoke(collectionInfo)
        }
    }

    /**
     * Scans rows in order and stops at the first paint item whose bean id matches, so only that
     * one item and its row are changed.
     */
    fun setPaintQuality(id: String, quality: Int) {
        for (index in 0 until items.size) {
            items[index].collectionInfo?.run {
                this.paintList
            }?.forEach { paintItem ->
                if (paintItem.paintBean.id == id) {
                    paintItem.quality = quality
                    // No payload is given, so the whole row is bound again, which also builds a
                    // fresh inner adapter from the updated paintList.
                    notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /**
     * Passing null clears the callback.
     */
    fun setOnCollectionClickListener(listener: ((CollectionInfo) -> Unit)?) {
        collectionClickListener = listener
    }

    fun setOnCollectionSetClickListener(listener: ((CollectionSetInfo) -> Unit)?) {
        collectionSetClickListener = listener
    }

}
