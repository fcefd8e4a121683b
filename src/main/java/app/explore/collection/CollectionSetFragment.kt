/*
 * Shows a grid of items for one collection, identified by an id and name taken from the fragment
 * arguments or, failing those, the saved state. onViewCreated restores those values, sets up the
 * toolbar and grid, collects the view model's state flow while the view is at least STARTED, then
 * sends a Load intent. Reaching the end of the list sends LoadMore. Each state goes through
 * CollectionSetEmitter to a handler, and handlers that receive an id skip states for another
 * collection. Item clicks open the item through PageRouter.
 */
package app.explore.collection

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import app.binding.CollectionSetBinding
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import com.alsalix.joypainting.explore.model.CollectionInfo
import com.alsalix.joypainting.explore.model.CollectionSetViewModel
import com.alsalix.joypainting.widget.LoadingLayout
import contract.CollectionSetIntent
import contract.CollectionSetState
import decoration.GridSpaceDecoration
import app.globals.AppGlobals
import kotlinx.coroutines.flow.FlowCollector
import app.fragment.nav.FragmentLauncher
import app.fragment.nav.PageRouter
import app.ui.ViewUtils
import app.ui.collectOnViewLifecycle
import app.ui.getColorCompat
import app.ui.getDimensionPixelSizeOf
import app.ui.getIntegerResource
import app.ui.getParentFragmentManagerOrNull

class CollectionSetFragment : BaseFragment(
    R.layout.fragment_explore_collection_set
) {
    private val binding by ViewBindingDelegate(true) {
        CollectionSetBinding.bind(it.requireView())
    }
    /**
     * The view model comes from the activity's store, so it outlives this fragment and is the same
     * instance for every CollectionSetFragment in that activity. Its states can therefore carry
     * another collection's id, which is why the handlers compare ids.
     */
    private val viewModel by createViewModelLazy(
        CollectionSetViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    private var collectionId: String? = null
    private var collectionName: String? = null

    private fun onIdle() {
        // Nothing to do for this state.
    }

    private fun showError(id: String?) {
        // A failure reported for a different collection leaves this page's overlay untouched.
        if (this.collectionId != id) return
        binding.loadingLayout.setState(
            LoadingLayout.State.Error
        )
    }

    private fun showLoading() {
        binding.loadingLayout.setState(
            LoadingLayout.State.Loading
        )
    }

    private fun showContent(id: String?, items: List<CollectionInfo>) {
        if (this.collectionId != id) return
        // The grid is filled at once, but the loading overlay is hidden 250 ms later.
        binding.loadingLayout.postDelayed({ hideLoadingLayout(binding) }, 250)
        binding.recyclerView.setupLayout(items)
    }

    private fun hideLoadingLayout(binding: CollectionSetBinding) {
        binding.loadingLayout.setState(
            LoadingLayout.State.Gone
        )
    }

    private fun updateItems(id: String?, items: List<CollectionInfo>) {
        if (this.collectionId != id) return
        binding.recyclerView.appendItems(items)
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        arguments?.let {
            collectionId = it.getString("id")
            collectionName = it.getString("name")
        }
        // Arguments take priority over saved state. The name falls back to an empty string so the
        // title always gets a value, while the id may stay null.
        collectionId = collectionId ?: savedInstanceState?.getString("id")
        collectionName = collectionName ?: savedInstanceState?.getString("name") ?: ""
    }

    private fun setupViews() {
        binding.toolBar.root.let {
            ViewUtils.setStatusBarMarginListener(it)
            it.setBackgroundColor(getColorCompat(R.color.white))
        }
        binding.toolBar.toolTitle.text = collectionName
        binding.toolBar.toolBack.setOnClickListener { navigateBack() }
        val spanCount = getIntegerResource(R.integer.explore_collection_set_page_span_count)
        val layoutManager = GridLayoutManager(AppGlobals.getActivity(), spanCount)
        binding.recyclerView.itemClickListener = ItemClickHandler
        binding.recyclerView.layoutManager = layoutManager
        // The spacing decoration is added only when none is present, so running this setup again
        // does not double the gaps.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                GridSpaceDecoration(spanCount).apply {
                    setSpacing(getDimensionPixelSizeOf(R.dimen.explore_item_gap))
                }
            )
        }
        // setupViews runs only after onViewCreated has returned early for a null id, so
        // checkNotNull holds here.
        binding.recyclerView.loadMoreListener = {
            viewModel.handleIntent(CollectionSetIntent.LoadMore(checkNotNull(collectionId)))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Values are written only when set, so restoreArguments reads null for anything missing
        // and applies its fallbacks.
        collectionId?.let { outState.putString("id", it) }
        collectionName?.let { outState.putString("name", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreArguments(savedInstanceState)
        if (collectionId == null) {
            // Without a collection id there is nothing to load, so retrying is disabled.
            binding.loadingLayout.setEnableRetry(false)
            binding.loadingLayout.setState(
                LoadingLayout.State.Error
            )
            return
        }
        setupViews()
        // States are handled only while the view is at least STARTED. Collection is tied to the
        // view lifecycle, not the fragment's.
        collectOnViewLifecycle(Lifecycle.State.STARTED) {
            viewModel.uiState.collect(CollectionSetEmitter())
        }
        // Load is sent on every view creation, including after the view is recreated.
        viewModel.handleIntent(CollectionSetIntent.Load(checkNotNull(collectionId)))
    }

    fun navigateBack() {
        // Nothing happens when no parent fragment manager is found.
        getParentFragmentManagerOrNull()?.let { fragmentManager ->
            FragmentLauncher(fragmentManager).popTo(CollectionSetFragment::class.java.name, true)
        }
    }

    private inner class CollectionSetEmitter : FlowCollector<CollectionSetState> {
        override suspend fun emit(state: CollectionSetState) {
            handleEvent(state)
        }

        private suspend fun handleEvent(state: CollectionSetState) {
            // Loading is shown whatever collection it concerns, while Loaded, Failed and
            // MoreLoaded are filtered by id. Idle and LoadingMore change nothing on screen.
            when (state) {
                is CollectionSetState.Loading -> showLoading()
                is CollectionSetState.Loaded -> showContent(state.id, state.items)
                is CollectionSetState.Failed -> showError(state.id)
                is CollectionSetState.Idle, is CollectionSetState.LoadingMore -> onIdle()
                is CollectionSetState.MoreLoaded -> updateItems(state.id, state.items)
            }
        }
    }

    /**
     * As a stateless object it holds no reference to the fragment, and the same handler is reused
     * on each view setup.
     */
    private object ItemClickHandler : Function1<CollectionInfo, Unit> {
        override fun invoke(collectionInfo: CollectionInfo) {
            PageRouter.showThemeEntity(bean = collectionInfo)
        }
    }
}
