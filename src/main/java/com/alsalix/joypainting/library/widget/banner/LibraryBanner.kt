/*
 * Shows a paging, looping image banner for the library screen and sends taps and page views to
 * tracking and navigation. setAllList stores the full list, and refreshBanners re-filters that
 * stored list; both drop type-3 banners for VIP users and hand the result to setupBanner.
 * setupBanner diffs the result against visibleBanners, refills that shared list in place, rebinds
 * the adapter and then jumps back to the first banner. A tap reaches the click listener through
 * BannerAdapter and is routed by banner type. Type-4 taps also need setBannerCollectionMap to have
 * been called.
 */
package com.alsalix.joypainting.library.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.beans.BannerBean
import com.alsalix.joypainting.beans.ExploreCollectionBean
import com.alsalix.joypainting.explore.model.CollectionInfo
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.ScaleInTransformer
import billing4.BillingController
import util.DensityUtils
import app.paintlist.StatisticsTracker
import app.ui.getDimensionPixelSize2
import app.ui.setRoundOutline
import app.fragment.nav.PageRouter

class LibraryBanner @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defType: Int = 0,
) : Banner<BannerBean, BannerAdapter>(context, attrSet, defType) {

    /**
     * The unfiltered list from setAllList. refreshBanners filters a copy of it, so it can
     * re-filter later without fetching again.
     */
    val allBanners = arrayListOf<BannerBean>()

    /**
     * What the pager shows. The click and page listeners use it to turn a banner into an index, or
     * an index into a banner.
     */
    private val visibleBanners = arrayListOf<BannerBean>()
    /**
     * The adapter keeps this same list, so setupBanner refills it in place rather than replacing
     * it.
     */
    private val adapter = BannerAdapter(visibleBanners).apply {
        setItemClickListener(object : BannerClickListener {
            override fun onBannerClick(bannerBean: BannerBean) {
                // indexOf gives the first matching entry in the current list, or -1 if the list
                // was refilled without it.
                StatisticsTracker.trackBannerClick(bannerBean, visibleBanners.indexOf(bannerBean))
                when (bannerBean.type) {
                    4 -> {
                        // Until setBannerCollectionMap has supplied data, a type-4 tap is tracked
                        // but opens nothing.
                        if (bannerCollectionMap.isEmpty()) {
                            return
                        }
                        // A special_id with no matching collection likewise opens nothing.
                        bannerCollectionMap[bannerBean.special_id]?.let {
                            PageRouter.showThemeEntity(
                                bean = CollectionInfo(it),
                            )
                        }
                    }

                    3 -> {
                        PageRouter.showOriginFragment(origin = 2)
                    }

                    5 -> {
                        PageRouter.refreshMainActivity()
                    }
                }
            }

        })
    }

    /**
     * Keyed by collection specialId and looked up by a tapped type-4 banner's special_id.
     */
    private val bannerCollectionMap = mutableMapOf<String, ExploreCollectionBean>()

    /**
     * Uses the VIP state passed in. For example, allBanners of types 3, 4 and 5 with isVip true
     * shows types 4 and 5.
     */
    fun refreshBanners(isVip: Boolean) {
        // A copy, so removing entries leaves allBanners whole for a later call with isVip false.
        val shownBanners = ArrayList(allBanners)
        if (isVip) {
            // banners of type 3 are not shown in this state
            shownBanners.removeAll {
                it.type == 3
            }
        }
        setupBanner(shownBanners)
    }

    /**
     * Filters the same way as refreshBanners, but reads the VIP state from BillingController at
     * call time.
     */
    fun setAllList(newList: List<BannerBean>) {
        allBanners.clear()
        allBanners.addAll(newList)
        val shownBanners = ArrayList(allBanners)
        if (BillingController.isVip()) {
            shownBanners.removeAll {
                it.type == 3
            }
        }
        setupBanner(shownBanners)
    }

    fun setBannerCollectionMap(list: List<ExploreCollectionBean>) {
        bannerCollectionMap.clear()
        list.forEach {
            // Collections without an id cannot be looked up, so they are skipped; of two with the
            // same id, the later one wins.
            if (it.specialId != null) {
                bannerCollectionMap[it.specialId] = it
            }
        }
    }

    init {
        // With the looping page at each end, pager position 1 is the first banner.
        setStartPosition(1)
        setIndicator(CircleIndicator(context))


        setBannerGalleryEffect(
            getDimensionPixelSize2(
                R.dimen.library_banner_page_item_width,
            ),
            getDimensionPixelSize2(
                R.dimen.library_banner_page_margin,
            ),
        )

        setAdapter(adapter)


        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Skips positions at or past the list's end. For example, position 3 with 3
                // banners is not tracked.
                if (position < visibleBanners.size) {
                    StatisticsTracker.trackBannerShow(visibleBanners[position], position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * On large screens this replaces the base gallery effect and ignores leftItemWidth and
     * rightItemWidth. It adds a margin transformer and, for a scale strictly between 0 and 1, a
     * scale-in transformer, then pads the pages sideways. On other screens the base behaviour
     * applies.
     */
    override fun setBannerGalleryEffect(
        leftItemWidth: Int,
        rightItemWidth: Int,
        pageMargin: Int,
        scale: Float,
    ): Banner<BannerBean, BannerAdapter> {
        return if (DensityUtils.isLargeScreen()) {
            val standardMargin = getDimensionPixelSize2(R.dimen.library_margin_horizontal)
            // pageMargin only decides whether a margin is added; the size comes from
            // library_margin_horizontal.
            if (pageMargin > 0) {
                addPageTransformer(MarginPageTransformer(standardMargin))
            }
            if (scale < 1f && scale > 0f) {
                addPageTransformer(ScaleInTransformer(scale))
            }

            // ViewPager2's first child is its inner RecyclerView. Padding it and turning off
            // clipToPadding lets the neighbouring pages show in the padded area.
            val recyclerView = viewPager2.getChildAt(0) as RecyclerView
            val recyclerViewPadding = getDimensionPixelSize2(R.dimen.dp_30)
            recyclerView.setPadding(
                recyclerViewPadding,
                0,
                recyclerViewPadding,
                0,
            )
            recyclerView.setClipToPadding(false)
            this
        } else {
            super.setBannerGalleryEffect(
                leftItemWidth,
                rightItemWidth,
                pageMargin,
                scale,
            ) as Banner<BannerBean, BannerAdapter>
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setupBanner(newList: List<BannerBean>) {
        // The diff reads the old visibleBanners, so it must be computed before the list is cleared
        // below.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return visibleBanners.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val itemBanner = visibleBanners[oldItemPosition]
                val newItemBanner = newList[newItemPosition]
                // Two banners count as the same item when both image and type are equal.
                return itemBanner.image == newItemBanner.image && itemBanner.type == newItemBanner.type
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val itemBanner = visibleBanners[oldItemPosition]
                val newItemBanner = newList[newItemPosition]
                // This is called only for pairs that areItemsTheSame accepted, and it uses the
                // same test, so it always returns true.
                return itemBanner.image == newItemBanner.image && itemBanner.type == newItemBanner.type
            }

        })
        // The adapter reads visibleBanners, so it holds the new list before the changes reach it.
        visibleBanners.clear()
        visibleBanners.addAll(newList)
        // The pager adds a looping page at each end, so its positions are not the list's: any
        // change rebinds every page.
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = adapter.notifyDataSetChanged()
            override fun onRemoved(position: Int, count: Int) = adapter.notifyDataSetChanged()
            override fun onMoved(fromPosition: Int, toPosition: Int) = adapter.notifyDataSetChanged()
            override fun onChanged(position: Int, count: Int, payload: Any?) = adapter.notifyDataSetChanged()
        })

        // With zero or one banner nothing is moved. With two or more, after 100 ms the pager jumps
        // without animation to position 1, and setIndicatorPageChange runs after the jump.
        if (visibleBanners.size > 1) {
            postDelayed({
                setCurrentItem(1, false)
                setIndicatorPageChange()
            }, 100)
        }
    }

}

/** Told which banner the user tapped. */
interface BannerClickListener {
    fun onBannerClick(bannerBean: BannerBean)
}

/**
 * The library banner's pages: each banner's image with rounded corners; a tap goes to the
 * listener. It shows the list it is given, so refilling that list and dispatching the changes
 * updates the pages.
 */
class BannerAdapter(banners: List<BannerBean>) : BannerImageAdapter<BannerBean>(banners) {

    init {
        // The base class copies the list it is given: read the caller's list itself instead.
        mDatas = banners
    }

    /**
     * While this is null, taps on pages do nothing.
     */
    private var itemClickListener: BannerClickListener? = null

    fun setItemClickListener(listener: BannerClickListener?) {
        itemClickListener = listener
    }

    override fun onBindView(holder: BannerImageHolder, data: BannerBean, position: Int, size: Int) {
        val imageView = holder.imageView
        // Rounds the image's outline with the library_banner_round_radius size on every bind.
        imageView.setRoundOutline(imageView.getDimensionPixelSize2(R.dimen.library_banner_round_radius))
        Glide.with(imageView)
            .load(data.image)
            .placeholder(R.drawable.library_banner_bg)
            .error(R.drawable.library_banner_error)
            .centerCrop()
            .into(imageView)
        // The listener is read when the tap happens, so one set after binding still receives it;
        // data is the banner this page was bound to.
        imageView.setOnClickListener { itemClickListener?.onBannerClick(data) }
    }
}
