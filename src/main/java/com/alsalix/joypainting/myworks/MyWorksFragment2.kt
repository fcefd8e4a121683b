/*
 * Shows one page of saved works, selected by pageType, as a grid that switches among loading,
 * empty and list views. The activity-scoped WorksViewModel sends states through two flows to
 * collectors that call showLoading and showData. PaintEventBus events become removeWork or
 * saveWork calls. The page reloads on resume and whenever it is shown again.
 */
package com.alsalix.joypainting.myworks

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import com.alsalix.joypainting.model.PaintChanged
import com.alsalix.joypainting.model.db.MyWorks
import com.alsalix.joypainting.widget.LoadingLayout
import util.ResourceUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.binding.MyWorksBinding
import app.fragment.nav.PageRouter
import app.analytics3.GalleryEventLogger
import app.works.WorksViewModel
import app.base.BaseFragment
import app.ui.collectOnViewLifecycle
import app.ui.getIntegerResource
import app.ui.hide
import app.ui.invisible
import app.ui.show
import decoration.GridSpaceDecoration
import adapters.MyWorksAdapter
import app.util.PaintEventBus

class MyWorksFragment2 : BaseFragment(R.layout.fragment_item_myworks) {
    private var adapter: MyWorksAdapter? = null
    /**
     * The store, extras and factory all come from the host activity, so every fragment in it
     * shares one WorksViewModel. That is why each update carries a pageType.
     */
    private val viewModel by createViewModelLazy(
        WorksViewModel::class,
        ActivityStoreProvider(this),
        CreationExtrasProvider(null, this),
        ViewModelFactoryProvider(this)
    )
    private val binding: MyWorksBinding by ViewBindingDelegate(true, ViewBindingFactory())
    /**
     * Starts at 1. restoreState overwrites it before the click handler and the collectors read it.
     */
    private var pageType = 1

    override fun onDestroyView() {
        super.onDestroyView()
        PaintEventBus.unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.reloadWorks(pageType)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintItemChanged(event: PaintChanged) {
        // Message is built but not logged anywhere
        "paint item changed source:${event.source},id:${event.id}"
        // Events for another page are ignored; for example, an event with state 2 is dropped when
        // this page has pageType 1.
        if (event.state != pageType) return

        // Type 3 removes a MyWorks built from the event's id, type and source plus this pageType.
        // Any other type saves the work with its progress.
        if (event.type == 3) {
            viewModel.removeWork(
                MyWorks(
                    event.id,
                    "",
                    event.type,
                    pageType,
                    0L,
                    event.source,
                    0
                )
            )
        } else {
            viewModel.saveWork(event.id, event.category, event.type, event.progress, event.source)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.reloadWorks(pageType)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("key_state", pageType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so main-thread events arrive only while
        // this view exists.
        PaintEventBus.register(this)
        restoreState(savedInstanceState)
        adapter = MyWorksAdapter().apply {
            // Page 2 opens the painter directly with paint source 4; other pages go through
            // showMyWorks.
            setOnItemClickListener { _, item, position ->
                if (pageType == 2) {
                    PageRouter.showPaintWithTransition(
                        paintBean = PaintBeans.toPaintBean(item),
                        paintSource = 4,
                        paintPosition = position
                    )
                } else {
                    PageRouter.showMyWorks(myWorks = item, position = position)
                }

                GalleryEventLogger.logPicGalleryClick(item.id, isReward = false, sourceType = 4, position = position)
            }
        }
        // One span count drives both the spacing decoration and the GridLayoutManager, so the gaps
        // line up with the columns.
        val column = getIntegerResource(R.integer.myworks_page_span_count)
        binding.recyclerView.apply {
            addItemDecoration(GridSpaceDecoration(column).apply {
                setSpacing(ResourceUtils.getDimensionPixelSize(R.dimen.myworks_recyclerview_division))
            })
            layoutManager = GridLayoutManager(requireContext(), column).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = this@MyWorksFragment2.adapter
        }

        binding.emptyLayout.setGoButtonListener(GoButtonListener)
        // 观察
        collectOnViewLifecycle(Lifecycle.State.STARTED) {
            // Both flows end in showData, so either ListState.Success or UiState.StateUpdate can
            // replace the grid.
            viewModel.stateFlow.collect(PaintEventCollector(this@MyWorksFragment2))
        }

        collectOnViewLifecycle(Lifecycle.State.STARTED) {
            viewModel.eventFlow.collect(PaintStateCollector(this@MyWorksFragment2))
        }
    }

    fun showLoading(pageType: Int) {
        // The shared view model also emits for the other page, and without this check a sibling's
        // load would blank this grid.
        if (this.pageType != pageType) return

        binding.recyclerView.invisible()
        binding.emptyLayout.invisible()
        binding.loadingLayout.show()
        binding.loadingLayout.setState(LoadingLayout.State.Loading)
    }

    fun showData(pageType: Int, data: List<MyWorks>) {
        if (this.pageType != pageType) return

        binding.loadingLayout.hide()
        // Empty data only changes visibility; the adapter keeps its previous list, hidden behind
        // the empty layout.
        if (data.isEmpty()) {
            binding.recyclerView.invisible()
            binding.emptyLayout.show()
        } else {
            binding.emptyLayout.hide()
            binding.recyclerView.show()
            adapter?.submitList(data)
        }
    }

    /**
     * Arguments set the first value, then saved state overrides it. A bundle without key_state
     * gives 0, not 1.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        arguments?.apply {
            pageType = getInt("key_state")
        }
        savedInstanceState?.apply {
            pageType = getInt("key_state")
        }
    }
}
