/*
 * Shows one collection of paintings from a CollectionInfo read from the arguments or the saved
 * state. It paints the header, toolbar and grid in the collection's background color and asks the
 * activity-scoped view model to load the list by specialId. While the view is at least STARTED,
 * view model events go to handlers that drop any event whose id differs from the current
 * specialId. Scrolling the app bar fades the header and swaps the toolbar title, and paint-change
 * bus events update item progress. Without a specialId, the page only shows an error with retry
 * disabled.
 */
package app.explore.collection

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.bribevel.joypaintingcolorbynumbers.R
import com.google.android.material.appbar.AppBarLayout
import com.alsalix.extention.ViewBindingDelegate
import com.alsalix.joypainting.explore.model.CollectionInfo
import com.alsalix.joypainting.explore.model.CollectionViewModel
import com.alsalix.joypainting.model.PaintChanged
import com.alsalix.joypainting.widget.LoadingLayout
import app.state.CollectionIntent
import app.state.ListEvent
import app.binding.ExploreDetailBinding
import app.fragment.nav.FragmentLauncher
import app.ui.getColorCompat
import app.ui.getDimensionPixelSizeOf
import app.ui.getIntegerResource
import app.ui.isViewLifecycleActive
import app.ui.collectOnViewLifecycle
import app.ui.getParentFragmentManagerOrNull
import app.ui.parseColorOrZero
import app.ui.resolveText
import app.image.ImageLoaderProvider
import decoration.GridSpaceDecoration
import app.base.BaseFragment
import app.paint3.PaintItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.PaintEventBus

/**
 * Acts as its own app bar offset listener; setupViews adds it to barLayout.
 */
class CollectionFragment : BaseFragment(R.layout.fragment_explore_collection), AppBarLayout.OnOffsetChangedListener {
    private val binding: ExploreDetailBinding by ViewBindingDelegate(true) { ExploreDetailBinding.bind(it.requireView()) }
    /**
     * Scoped to the activity, so other screens can share this view model; that is why every list
     * handler compares ids.
     */
    private val viewModel: CollectionViewModel by activityViewModels()

    // 集合页背景颜色
    private val backgroundColor: Int
        get() = collectionInfo?.bgColor?.let { it.parseColorOrZero() } ?: Color.WHITE

    // 头图
    private val coverUrl: String
        get() = collectionInfo?.coverPic?.resolveText() ?: ""

    // 描述文本
    private val description: String
        get() = collectionInfo?.description ?: ""

    // 集合名字
    private val collectionName: String
        get() = collectionInfo?.name ?: ""

    // 数量
    private val num: Int
        get() = collectionInfo?.total ?: 0

    /**
     * Null until readArguments runs; the getters above then fall back to white, empty text or 0.
     */
    private var collectionInfo: CollectionInfo? = null
    /**
     * True while the toolbar shows the title; only onOffsetChanged changes it, and only when the
     * bar crosses the fully collapsed point.
     */
    private var titleShown: Boolean = false

    private fun hasSpecialId(): Boolean = collectionInfo?.specialId != null

    private fun showSpecialError(id: String?) {
        if (id != collectionInfo?.specialId) return
        binding.loadingLayout.setState(LoadingLayout.State.Error)
    }

    private fun showLoadingState() {
        binding.loadingLayout.setState(LoadingLayout.State.Loading)
    }

    /**
     * Keeps only PaintItem entries, then hides the loading layout 250 ms later; the local binding
     * is what the delayed runnable uses.
     */
    private fun setupCollectionList(id: String?, items: List<Any>) {
        if (id != collectionInfo?.specialId) return
        val binding = binding
        binding.recyclerView.setupLayout(items.filterIsInstance<PaintItem>())
        binding.loadingLayout.postDelayed({ hideLoadingLayout(binding) }, 250)
    }

    private fun showFetchError(id: String?) {
        if (id != collectionInfo?.specialId) return
        binding.loadingLayout.setState(LoadingLayout.State.Error)
    }

    /**
     * Load-more results are appended to the grid; the loading layout is left as it is.
     */
    private fun showCollectionItems(id: String?, items: List<Any>) {
        if (id != collectionInfo?.specialId) return
        binding.recyclerView.appendItems(items.filterIsInstance<PaintItem>())
    }

    /**
     * Arguments take priority; the saved state is only read when the arguments give no
     * CollectionInfo. On TIRAMISU and later the typed getParcelable overload is used.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            // get info from arguments
            collectionInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("themeEntity", CollectionInfo::class.java)
            } else {
                bundle.getParcelable("themeEntity")
            }
        }
        if (collectionInfo == null) {
            // get info from savedInstance
            collectionInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState?.getParcelable("themeEntity", CollectionInfo::class.java)
            } else {
                savedInstanceState?.getParcelable("themeEntity")
            }
        }
    }

    /**
     * Must run after readArguments, since every getter used here reads collectionInfo.
     */
    private fun setupViews() {
        val binding = binding
        binding.barLayout.addOnOffsetChangedListener(this)

        val bgColor = backgroundColor
        val collectionName = collectionName
        val description = description
        binding.barLayout.setBackgroundColor(bgColor)
        binding.recyclerView.setBackgroundColor(bgColor)
        binding.headerBottomContent.setFirstTitleText(collectionName)
        binding.headerBottomContent.setSecondTitleText(description)
        binding.headerBottomContent.setNum(num)

        // layout
        val toolTitleLayoutParams = binding.toolBarContent.title.layoutParams as ConstraintLayout.LayoutParams
        // The title loses its left margin and its right edge is tied to the parent.
        toolTitleLayoutParams.leftMargin = 0
        toolTitleLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        binding.toolBarContent.setBackgroundColor(getColorCompat(R.color.transparent))
        binding.toolBarContent.setTitleText(collectionName)
        binding.toolBarContent.setBackClickListener(::onBackClickListener)

        // load cover image
        ImageLoaderProvider.imageLoader(requireContext())?.load(coverUrl)?.into(binding.image)

        // set gradient color
        val gradientColors = intArrayOf(
            Color.argb(0, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)),
            Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor))
        )
        // The top is fully transparent and the bottom opaque, with the same RGB; bgColor
        // 0xFF336699 gives 0x00336699 down to 0xFF336699, so the cover fades into the bar
        // background.
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
        binding.cover.setImageDrawable(gradientDrawable)

        // recycler view
        val columnCnt = getIntegerResource(R.integer.explore_collection_page_span_count)
        val layoutManager = GridLayoutManager(requireContext(), columnCnt)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.themeName = collectionName
        // add item decoration
        if (binding.recyclerView.itemDecorationCount == 0) {
            val spaceDecoration = GridSpaceDecoration(columnCnt)
            spaceDecoration.setSpacing(getDimensionPixelSizeOf(R.dimen.explore_collection_item_decoration))
            binding.recyclerView.addItemDecoration(spaceDecoration)
        }
        // Load-more requests carry the specialId; nothing is sent when it is null.
        binding.recyclerView.loadMoreListener = {
            collectionInfo?.specialId?.let { viewModel.onIntent(CollectionIntent.LoadMoreIntent(it)) }
        }
    }

    private fun hideLoadingLayout(binding: ExploreDetailBinding) {
        binding.loadingLayout.setState(LoadingLayout.State.Gone)
    }

    private fun onBackClickListener(view: View) {
        this.popSelf()
    }

    override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        layout?.let {
            // The ratio of collapse: offset 0 gives 0 and a fully visible header; offset -300 with
            // range 600 gives 0.5; full collapse gives 1.
            val alpha = Math.abs(verticalOffset.toFloat() / it.totalScrollRange)
            binding.image.alpha = 1 - alpha
            binding.cover.alpha = 1 - alpha
            binding.headerBottomContent.alpha = 1 - alpha
            val binding = binding.toolBarContent
            // The title appears only at exactly 1 and hides as soon as the bar opens below 1. The
            // else branch returns, so titleShown flips only on these two changes.
            if (titleShown && alpha < 1f) {
                binding.setToolTitleVisibility(false)
                binding.applyTransparentBackground()
            } else if (!titleShown && alpha == 1f) {
                binding.setToolTitleVisibility(true)
                binding.setBackground(backgroundColor)
            } else {
                return
            }
            titleShown = !titleShown
        }
    }

    /**
     * Pairs with the register call in onViewCreated, which only happens when a specialId exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        PaintEventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintItemChanged(paintChanged: PaintChanged) {
        // Events that arrive while the view lifecycle is not active are dropped.
        if (!isViewLifecycleActive()) return

        "paint item changed source:${paintChanged.source},id:${paintChanged.id}"
        // Only these three source values are handled. The view model is told only when a category
        // is set, but the grid's progress is updated in all three cases.
        if (paintChanged.source == 3 ||
            paintChanged.source == 4 ||
            paintChanged.source == -1
        ) {
            if (paintChanged.category != null) {
                viewModel.onIntent(CollectionIntent.PaintItemChanged(paintChanged.id, paintChanged.progress))
            }
            binding.recyclerView.updateItemProgress(paintChanged.id, paintChanged.progress)
        }
    }

    /**
     * Keeps the CollectionInfo so readArguments can restore it when the arguments lack one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        collectionInfo?.let { outState.putParcelable("themeEntity", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments(savedInstanceState)
        // In order, it registers on the bus, starts collecting state, builds the views, then sends
        // InitListIntent for the specialId.
        if (hasSpecialId()) {
            PaintEventBus.register(this)
            this.collectOnViewLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { event ->
                    when (event) {
                        is ListEvent.InitError -> showSpecialError(event.id)
                        is ListEvent.Loading -> showLoadingState()
                        is ListEvent.InitSuccess -> setupCollectionList(event.id, event.list)
                        is ListEvent.LoadMoreError -> showFetchError(event.id)
                        is ListEvent.LoadMoreSuccess -> showCollectionItems(event.id, event.list)
                        // Empty starts a load of more: the grid's footer shows it, the page stays as it is.
                        is ListEvent.Empty, is ListEvent.Idle -> {}
                    }
                }
            }
            setupViews()
            collectionInfo?.specialId?.let { viewModel.onIntent(CollectionIntent.InitListIntent(it)) }
        } else {
            // Retry is disabled because, without a specialId, there is nothing to load again.
            binding.loadingLayout.setEnableRetry(false)
            binding.loadingLayout.setState(LoadingLayout.State.Error)
        }
    }

    fun popSelf() {
        // Passes this class's name and true to FragmentLauncher.popTo; nothing happens when there
        // is no parent fragment manager.
        this.getParentFragmentManagerOrNull()?.let { FragmentLauncher(it).popTo(CollectionFragment::class.java.name, true) }
    }
}
