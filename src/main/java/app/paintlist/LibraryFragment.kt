/*
 * Shows the library screen: a banner that fades and stops auto-looping as the app bar collapses,
 * above tabs tied to a view pager of categories. Config states collected from the shared
 * ConfigViewModel go through updateConfig, which binds a config only when it differs from the last
 * one. bindConfig sends paintings to LibraryViewModel, fills the banner, rebuilds the tabs and
 * moves to the remembered category. The selected category id survives instance-state saves.
 * Event-bus registration runs from onViewCreated to onDestroyView and forwards subscription status
 * to the banner.
 */
package app.paintlist

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.LibraryBinding
import app.config.ConfigViewModel
import app.configstate.ConfigState
import app.configstate.InitLimit
import app.base.BaseFragment
import app.prompt.RateUsPrompt
import app.ui.collectOnViewLifecycle
import app.ui.getDimensionPixelSizeOf
import app.ui.isViewLifecycleActive
import app.ui.loadmore.TabSelectedListener
import app.ui.setStatusBarPaddingListener
import app.util.DataComparator
import app.util.PaintEventBus
import billing.SubsStatus
import com.bribevel.joypaintingcolorbynumbers.R
import com.google.android.material.tabs.TabLayout
import com.alsalix.extention.ViewBindingDelegate
import com.alsalix.joypainting.beans.ConfigInitBean
import com.alsalix.joypainting.library.model.LibraryViewModel
import com.alsalix.joypainting.library.widget.LibraryPagerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.DensityUtils
import kotlin.math.abs

class LibraryFragment : BaseFragment(R.layout.fragment_library) {

    /**
     * Built from requireView(), so it can only be used while the fragment has a view.
     */
    private val binding by ViewBindingDelegate(eager = true) { LibraryBinding.bind(requireView()) }
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    private val exploreViewModel: ConfigViewModel by activityViewModels()

    /**
     * The last config handed to the UI, compared against in updateConfig; cleared in onDestroyView
     * so a recreated view binds the next config again.
     */
    private var config: ConfigInitBean? = null
    /**
     * The selected category id, restored from saved state and used by bindConfig to pick the
     * starting tab.
     */
    private var categoryId: String? = null

    private var adapter: LibraryPagerAdapter? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSubscriptionStatus(subsStatus: SubsStatus) {
        // Events may arrive while no view exists, and touching the binding then would fail.
        if (isViewLifecycleActive()) {
            binding.banner.refreshBanners(subsStatus.subscribed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in onViewCreated, so no events reach a destroyed view.
        PaintEventBus.unregister(this)
        config = null
    }

    /**
     * Hiding a fragment does not call onResume, so the OnResume dispatch is repeated here when it
     * is shown; showing restarts the banner only if its alpha allows it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            binding.banner.isAutoLoop(false)
            binding.banner.stop()
        } else {
            updateBannerLoop()
            exploreViewModel.dispatch(InitLimit.OnResume())
        }
        adapter?.notifyHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        exploreViewModel.dispatch(InitLimit.OnResume())
        RateUsPrompt.track("enter")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        categoryId?.let { outState.putString(KEY_CATEGORY_ID, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PaintEventBus.register(this)
        // Restored before any config is bound, so bindConfig can select the same tab again.
        savedInstanceState?.let { categoryId = it.getString(KEY_CATEGORY_ID) }

        binding.appBarLayout.setStatusBarPaddingListener()
        // Fade the banner out as the header collapses
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val headerHeight = appBarLayout.height - appBarLayout.paddingTop
            val tabLayoutHeight = binding.tabLayoutContainer.height
            onHeaderAlphaChanged(
                (headerHeight - tabLayoutHeight - abs(verticalOffset)) / DensityUtils.getStatusBarHeight().toFloat()
            )
        }
        // Only non-tablets get the horizontal margin; tablets keep the layout's own margins.
        if (!DensityUtils.isTablet()) {
            with(binding.banner.layoutParams as LinearLayout.LayoutParams) {
                val padding = getDimensionPixelSizeOf(R.dimen.library_margin_horizontal)
                leftMargin = padding
                rightMargin = padding
            }
        }
        binding.banner.addBannerLifecycleObserver(this)

        adapter = LibraryPagerAdapter(childFragmentManager)
        // Keeps two pages on each side of the current one alive.
        binding.viewPager.setOffscreenPageLimit(2)
        binding.viewPager.setAdapter(adapter)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(object : TabSelectedListener() {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab parameter is nullable, so a null tab falls back to the tab layout's
                // current selection.
                val position = if (tab != null) {
                    tab.position
                } else {
                    binding.tabLayout.selectedTabPosition
                }
                onCategorySelected(position)
            }
        })

        // Collection runs only while the view is at least STARTED.
        collectOnViewLifecycle(state = Lifecycle.State.STARTED) {
            exploreViewModel.effects.collect { state ->
                when (state) {
                    is ConfigState.Loading -> {
                        // Loading and Failure both bind the cached config with refresh true, so
                        // cached content shows while loading or after an error.
                        onCachedLoaded(state.cachedBean)
                    }

                    is ConfigState.Success -> {
                        onLoadSuccess(state.configBean)
                    }

                    is ConfigState.Failure -> {
                        onLoadFailed(state.cachedBean)
                    }

                    is ConfigState.Idle -> {
                    }
                }
            }
        }
    }

    private fun onCategorySelected(index: Int) {
        // Indexes outside the adapter's current page count are ignored.
        adapter?.takeIf { index in 0..<it.count }?.let {
            it.getCategory(index)?.let { category ->
                categoryId = category.category_id
            }
        }
    }

    private fun onHeaderAlphaChanged(alpha: Float) {
        binding.banner.alpha = alpha
        updateBannerLoop()
    }

    private fun updateBannerLoop() {
        // Below 0.05 alpha the banner counts as hidden and stops looping; it restarts only while
        // the fragment is not hidden.
        if (binding.banner.alpha < 0.05f) {
            binding.banner.isAutoLoop(false)
            binding.banner.stop()
        } else if (!isHidden) {
            binding.banner.isAutoLoop(true)
            binding.banner.start()
        }
    }

    private fun onLoadSuccess(bean: ConfigInitBean) {
        // Only fresh network data binds with refresh false.
        updateConfig(bean, false)
    }

    private fun onLoadFailed(bean: ConfigInitBean?) {
        bean?.let { updateConfig(it, true) }
    }

    private fun onCachedLoaded(bean: ConfigInitBean?) {
        bean?.let { updateConfig(it, true) }
    }

    private fun updateConfig(newConfig: ConfigInitBean, refresh: Boolean) {
        // The same config instance or an equal one is skipped at once.
        if (config == newConfig) return
        val oldConfig = config
        // The first config binds synchronously. Later ones are compared on Dispatchers.Default
        // inside the view's lifecycle scope, so a pending comparison is cancelled with the view.
        // config is replaced either way, but bindConfig runs only when compareConfig returns
        // false.
        if (oldConfig == null) {
            config = newConfig
            bindConfig(newConfig, refresh)
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                val compareConfigBean = compareConfigs(newConfig, oldConfig)
                config = newConfig
                if (!compareConfigBean) {
                    bindConfig(newConfig, refresh)
                }
            }
        }
    }

    private suspend fun compareConfigs(newConfigBean: ConfigInitBean?, oldConfigBean: ConfigInitBean?): Boolean =
        withContext(Dispatchers.Default) {
            DataComparator.compareConfig(newConfigBean, oldConfigBean)
        }

    /**
     * Paintings go first, then the banner, then the default category, then the tabs and pages.
     */
    private fun bindConfig(bean: ConfigInitBean, refresh: Boolean) {
        updatePaintings(bean, refresh)
        bean.banner_data?.let {
            with(binding.banner) {
                // The collection map is set before setAllList, so the banner list is added after
                // it.
                bean.collection_data?.let { collections -> setBannerCollectionMap(collections) }
                setAllList(it)
            }
        }
        // A saved or user-chosen category wins; otherwise the first current category becomes the
        // default.
        if (categoryId == null && !bean.current_category.isNullOrEmpty()) {
            categoryId = bean.current_category.first().category_id
        }
        bean.category_data?.let {
            with(binding) {
                tabLayout.removeAllTabs()
                // Stays 0 when categoryId matches no category, so the pager then opens on the
                // first page.
                var postionCategory = 0
                it.forEach { category ->
                    val tab = tabLayout.newTab()
                    with(tab) {
                        text = category.name
                    }
                    tabLayout.addTab(tab)
                    categoryId?.let { id ->
                        if (category.category_id == id) {
                            postionCategory = it.indexOf(category)
                        }
                    }
                }
                adapter?.setupAdapter(it)
                postionCategory.takeIf { position -> position >= 0 }?.let { position ->
                    root.postDelayed({
                        viewPager.setCurrentItem(position, false)
                        if (position <= 1) {
                            tabLayout.scrollTo(0, 0)
                        }
                    }, 150)
                }
            }
        }
    }

    private fun updatePaintings(bean: ConfigInitBean, refresh: Boolean) {
        // Nothing is sent without painting data or a non-null id on the first current category;
        // paintings always go under that first category's id.
        val paintings = bean.painting_data ?: return
        val categories = bean.current_category
        if (categories.isNullOrEmpty()) {
            return
        }
        val categoryId = categories[0].category_id ?: return
        libraryViewModel.updateCategoryPaintings(categoryId, paintings, refresh)
    }

    companion object {
        private const val KEY_CATEGORY_ID = "key_category_id"
    }
}
