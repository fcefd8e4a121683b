/*
 * Shows the explore list in a vertical RecyclerView, drives a loading layout from the view model's
 * list state, and opens other pages when a collection or collection set is tapped. onViewCreated
 * registers for paint-change events, sets up the adapter, spacing and scroll tracking, collects
 * uiState while the view is at least STARTED, and then asks the view model to load. The scroll
 * listener keeps the last fully visible position, which showItems and onHiddenChanged use to
 * restore the scroll after new data arrives or the fragment is shown again. onDestroyView undoes
 * the event registration.
 */
package app.explore.collection

import app.state.ListState
import app.state.RetryEvent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListPageBinding
import app.util.PaintEventBus
import app.explore.ExploreAdapter as MeshLayer
import app.explore.SpacingItemDecoration as SpaceDecoration
import app.fragment.nav.FragmentLauncher
import app.fragment.nav.PageRouter
import app.base.BaseFragment
import app.ui.collectOnViewLifecycle
import app.ui.getDimensionPixelSizeOf
import app.ui.getParentFragmentManagerOrNull
import app.ui.isViewLifecycleActive
import app.ui.setStatusBarMarginListener
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import com.alsalix.joypainting.explore.model.ExploreInfo
import com.alsalix.joypainting.explore.model.ExploreViewModel
import com.alsalix.joypainting.model.PaintChanged
import com.alsalix.joypainting.widget.LoadingLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExploreFragment : BaseFragment(R.layout.fragment_explore) {
    private val binding by ViewBindingDelegate(true) { ListPageBinding.bind(it.requireView()) }

    private val viewModel: ExploreViewModel by viewModels()

    private lateinit var exploreAdapter: MeshLayer
    /**
     * Last completely visible adapter position, rewritten on every scroll. It is -1
     * (RecyclerView.NO_POSITION) when no item is fully visible.
     */
    private var lastVisiblePosition = 0

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so each created view registers once and
        // unregisters once.
        PaintEventBus.unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        with(binding.recyclerView) {
            if (exploreAdapter.hasItems) {
                val currentLastVisible =
                    (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                // Skips when no position was saved (-1) or the list already shows it. For example,
                // a saved 7 with a current 7 causes no jump.
                if (lastVisiblePosition < 0 || currentLastVisible == lastVisiblePosition) return
                // Keeps the jump inside the adapter's data. For example, a saved 12 with a
                // dataCount of 10 leaves the list where it is.
                if (lastVisiblePosition >= exploreAdapter.dataCount) return
                scrollToPosition(lastVisiblePosition)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintItemChanged(event: PaintChanged) {
        // Events can arrive while the view is gone, so this returns before touching the adapter
        // unless the view lifecycle is active.
        if (!isViewLifecycleActive()) return
        "explore fragment paint item changed source:${event.source},id:${event.id}"
        // Only sources 2, 3, 4 and -1 update an item's progress in the adapter; any other source
        // is ignored.
        when (event.source) {
            2, 3, 4, -1 -> {
                exploreAdapter.setPaintQuality(event.id, event.progress)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PaintEventBus.register(this)
        exploreAdapter = MeshLayer().apply {
            setOnCollectionClickListener { collection ->
                PageRouter.showThemeEntity(bean = collection)
            }
            setOnCollectionSetClickListener {
                val args = Bundle().apply {
                    putString("id", it.id)
                    putString("name", it.name)
                }

                // Navigates only when a parent fragment manager exists; otherwise the tap does
                // nothing. The set's id and name travel under the keys "id" and "name".
                getParentFragmentManagerOrNull()?.let {
                    FragmentLauncher(it).apply {
                        putArguments(args)
                        setTargetClass(CollectionSetFragment::class.java)
                    }.navigate()
                }
            }
        }
        binding.titleView.setStatusBarMarginListener()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration(SpaceDecoration().apply {
            setSpace(getDimensionPixelSizeOf(R.dimen.dp_30))
        })
        binding.recyclerView.adapter = exploreAdapter
        // With no item animator, progress updates from setPaintQuality redraw their rows without
        // RecyclerView's default change animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                with(recyclerView.layoutManager as LinearLayoutManager) {
                    // 更新滑动到的位置信息
                    lastVisiblePosition = findLastCompletelyVisibleItemPosition()
                }
            }
        })
        binding.loadingLayout.setEnableRetry(true)
        binding.loadingLayout.setRetryListener {
            viewModel.handleIntent(RetryEvent.Retry)
        }
        // Collection runs only while the view is at least STARTED and restarts when it returns to
        // that state. Idle draws nothing.
        collectOnViewLifecycle(Lifecycle.State.STARTED) {
            viewModel.uiState.collect { state ->
                when (state) {
                    is ListState.Idle -> {
                    }
                    is ListState.Loading -> {
                        showLoading()
                    }
                    is ListState.Success -> {
                        val data = state.list
                        showItems(data)
                    }
                    is ListState.Error -> {
                        showError()
                    }
                }
            }
        }
        // The first load sends the same Retry intent that the loading layout's retry button sends.
        viewModel.handleIntent(RetryEvent.Retry)
    }

    private fun showLoading() {
        binding.loadingLayout.setState(LoadingLayout.State.Loading)
    }

    private fun showError() {
        binding.loadingLayout.setState(LoadingLayout.State.Error)
    }

    private fun showItems(data: List<ExploreInfo>) {
        binding.loadingLayout.setState(LoadingLayout.State.Gone)
        exploreAdapter.submitList(data)
        with(binding.recyclerView) {
            // Restores the saved scroll after submitList only when the position fits the new list.
            // For example, 5 with 20 items scrolls, while 25 with 20 items does not.
            if (lastVisiblePosition < data.size) {
                scrollToPosition(lastVisiblePosition)
            }
        }
    }

}
